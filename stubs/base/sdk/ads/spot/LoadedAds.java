// Stand-in for the maker's ad SDK registry of loaded ads (ad service not rebuilt): reads AdCache.
package base.sdk.ads.spot;

import base.sdk.ads.cache.AdCache;
import base.sdk.ads.spot.item.AdItem;

public class LoadedAds {
    private static final LoadedAds INSTANCE = new LoadedAds();

    public static LoadedAds getInstance() {
        return INSTANCE;
    }

    /** The loaded ad for this id, or null. */
    public AdItem get(int id) {
        return AdCache.get(id);
    }
}
