// Stand-in for the Vungle ad SDK (ad service not served): init marks it initialized and reports success to the callback.
package com.vungle.warren;

import android.content.Context;

public class Vungle {
    private static volatile boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        sInitialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
