// Stand-in for the maker's ad SDK stats (ad service not rebuilt): counts kept in memory per slot, event and source.
package base.sdk.ads.stats;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdStats {
    private static final Map<String, Integer> sCounts = new HashMap<>();

    public static void track(Context context, String slot, String event, String source, int count, String extra) {
        String key = key(slot, event, source);
        int total;
        synchronized (sCounts) {
            Integer old = sCounts.get(key);
            total = (old == null ? 0 : old) + count;
            sCounts.put(key, total);
        }
        Log.i("AdStats", key + " +" + count + " = " + total + " " + extra);
    }

    public static int getCount(String slot, String event, String source) {
        synchronized (sCounts) {
            Integer n = sCounts.get(key(slot, event, source));
            return n == null ? 0 : n;
        }
    }

    private static String key(String slot, String event, String source) {
        return slot + "/" + event + "/" + source;
    }
}
