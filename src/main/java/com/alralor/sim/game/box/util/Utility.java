package com.alralor.sim.game.box.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alralor.sim.game.box.MyApplication;

public class Utility {
    private static final String KEY_INSTALL_TIME = "app_install_time";

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens the mail app with the feedback subject filled in. */
    public static void sendEmailToOffical(Activity activity, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the time of the first launch; later launches leave it as it is. */
    public static void recordInstallTime() {
        if (getInstallTime() == 0L) {
            PreferencesHelper.setLong(MyApplication.instance, KEY_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    /** The first launch's time in ms, 0 before it is recorded. */
    public static long getInstallTime() {
        return PreferencesHelper.getLong(MyApplication.instance, KEY_INSTALL_TIME);
    }
}
