/*
 * Reports a login once per process, from the first task-root activity to be created, through both
 * the login reporter and the analytics helper.
 */
package com.alralor.sim.game.box;

import android.app.Activity;
import android.os.Bundle;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.analytics.LoginReporter;

public abstract class LoginTrackingActivity extends Activity {
    private static boolean isSentLogin = false;

    private void sendLoginLog() {
        // The static flag is set before reporting, so later or recreated activities never report
        // again within the same process.
        if (isTaskRoot() && !isSentLogin) {
            isSentLogin = true;
            LoginReporter.reportLogin(this);
            AnalyticsHelper.getInstance(this).sendLoginAnalytics();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendLoginLog();
    }
}
