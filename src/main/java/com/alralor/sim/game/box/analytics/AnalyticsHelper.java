package com.alralor.sim.game.box.analytics;

import android.content.Context;

import org.json.JSONObject;

/** The game's own analytics: events, real-time events and the login and reach reports. */
public class AnalyticsHelper {
    private static AnalyticsHelper sInstance;

    /** The player's user groups, sent as "tags" in the device info header when set. */
    public static JSONObject mUserGroupJson;

    private final Context context;

    private AnalyticsHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsHelper(context);
        }
        return sInstance;
    }

    public static void sendEvents(String category, String action, String label) {
        EventSink.send("event", category + "/" + action, label);
    }

    public static void sendRealTimeEvents(String category, String action, String label) {
        EventSink.send("realtime", category + "/" + action, label);
    }

    public void sendLoginAnalytics() {
        EventSink.send("event", "login", context.getPackageName());
    }

    public void sendReachAnalytics() {
        EventSink.send("event", "reach", context.getPackageName());
    }
}
