/*
 * Vibrates the device for the given milliseconds through the system Vibrator, doing nothing when
 * the activity is null, the service is missing or the device has no vibrator.
 */
package com.alralor.sim.game.box.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibrate(Activity activity, int milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
