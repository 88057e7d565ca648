package com.alralor.sim.game.box.analytics;

import android.util.Log;

/** The one place every analytics event goes: one line each in the log, under the tag "Analytics". */
final class EventSink {
    static final String TAG = "Analytics";

    static void send(String channel, String name, String detail) {
        Log.i(TAG, channel + " " + name + (detail == null || detail.isEmpty() ? "" : " " + detail));
    }
}
