package com.alralor.sim.game.box.analytics;

import android.content.Context;

/** Reports that the app is alive, from the background sync. */
public class AnalyticsReporter {
    public static void report(Context context) {
        report(context, null);
    }

    public static void report(Context context, String extra) {
        EventSink.send("report", "online", extra);
    }
}
