// Stand-in for the maker's SDK top-ad info (ad service not rebuilt): the ids of the ads loaded now.
package com.common.sdk.ads.info;

import android.content.Context;

import base.sdk.ads.cache.AdCache;

import org.json.JSONArray;

import java.util.List;

public class TopAdProvider {
    private static final TopAdProvider INSTANCE = new TopAdProvider();

    public static TopAdProvider getInstance() {
        return INSTANCE;
    }

    /** A JSON array of up to {@code number} ids of loaded ads, oldest load first. */
    public String getTopAdInfo(Context context, int number) {
        JSONArray array = new JSONArray();
        List<Integer> ids = AdCache.ids();
        for (int i = 0; i < ids.size() && i < number; i++) {
            array.put(ids.get(i));
        }
        return array.toString();
    }
}
