// Stand-in for the maker's ad SDK cache (ad service not rebuilt): the ads loaded and not yet shown, by spot id.
package base.sdk.ads.cache;

import base.sdk.ads.spot.item.AdItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
    private static final Map<Integer, AdItem> sItems = new LinkedHashMap<>();
    private static volatile boolean sFill = true;
    private static volatile AdItem sLastShown;

    /** For tests and runs: false makes every later load fail with no fill. On by default. */
    public static void setFill(boolean fill) {
        sFill = fill;
    }

    public static boolean isFill() {
        return sFill;
    }

    /** The loaded ad for this id, or null. */
    public static synchronized AdItem get(int id) {
        return sItems.get(id);
    }

    public static synchronized void put(AdItem item) {
        sItems.put(item.getId(), item);
    }

    /** Removes the loaded ad for this id to show it; it becomes {@link #lastShown()}. */
    public static synchronized AdItem take(int id) {
        AdItem item = sItems.remove(id);
        if (item != null) {
            sLastShown = item;
        }
        return item;
    }

    /** The ids loaded, oldest load first. */
    public static synchronized List<Integer> ids() {
        return new ArrayList<>(sItems.keySet());
    }

    /** The ad shown last, so a run can click it; null before any show. */
    public static AdItem lastShown() {
        return sLastShown;
    }
}
