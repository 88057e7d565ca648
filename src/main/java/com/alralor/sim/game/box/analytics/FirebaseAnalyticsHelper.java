/*
 * Forwards named events, with their Bundle params rendered as text, to EventSink on the "firebase"
 * channel, so each becomes one log line under the Analytics tag. getInstance lazily creates one
 * shared instance for the two sendEvent forms, while the ad-click report is static.
 */
package com.alralor.sim.game.box.analytics;

import android.content.Context;
import android.os.Bundle;

/** Named events with parameters, handed to the analytics sink. */
public class FirebaseAnalyticsHelper {
    private static FirebaseAnalyticsHelper sInstance;

    public static synchronized FirebaseAnalyticsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalyticsHelper();
        }
        return sInstance;
    }

    public void sendEvent(String name, Bundle params) {
        EventSink.send("firebase", name, params == null ? null : params.toString());
    }

    public void sendEvent(String name, Bundle params, String key, String value) {
        // The key=value pair follows the params text after a space, so with null params the detail
        // still starts with a space, e.g. " level=3".
        EventSink.send("firebase", name, (params == null ? "" : params.toString()) + " " + key + "=" + value);
    }

    public static void sendAdClickEvent(int adId) {
        // For ad 11 this logs "firebase ad_click 11", the line the ad tests look for.
        EventSink.send("firebase", "ad_click", String.valueOf(adId));
    }
}
