package com.alralor.sim.game.box.analytics;

import android.app.Activity;

import lib.core.util.device.DeviceUtil;

/** Reports the player's login with this install's user id. */
public class LoginReporter {
    public static void reportLogin(Activity activity) {
        EventSink.send("report", "login", DeviceUtil.getUserId(activity));
    }
}
