package com.alralor.sim.game.box.util;

import android.content.Context;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;

public class AnalyticsInitializer {
    private final Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    /** Opens the analytics sink for this session with the app's version. */
    public void initialize() {
        AnalyticsHelper.sendEvents("app", "start", Utility.getAppVersionName(context));
    }
}
