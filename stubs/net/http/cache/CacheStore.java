// Stand-in for the maker's network SDK (not served): caches messages with a time to live.
package net.http.cache;

import android.text.TextUtils;

import com.google.protobuf.micro.MessageMicro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entries are keyed by the request key and its params. The stand-in keeps every store ("temp"
 * and the others) in memory.
 */
public class CacheStore {
    private static final Map<String, CacheEntry> ENTRIES = new ConcurrentHashMap<>();

    public static void put(String store, long ttlMillis, MessageMicro message, String key, String... params) {
        ENTRIES.put(keyOf(key, params), new CacheEntry(message.toByteArray(), System.currentTimeMillis() + ttlMillis));
    }

    /** The live entry for key and params, or null when there is none or it has expired. */
    public static CacheEntry get(String key, String... params) {
        String k = keyOf(key, params);
        CacheEntry entry = ENTRIES.get(k);
        if (entry != null && entry.expiresAt < System.currentTimeMillis()) {
            ENTRIES.remove(k);
            return null;
        }
        return entry;
    }

    private static String keyOf(String key, String... params) {
        return key + "?" + TextUtils.join("&", params);
    }
}
