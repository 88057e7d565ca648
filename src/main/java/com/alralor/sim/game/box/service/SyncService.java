/*
 * Runs the sync work, either as an IntentService on its worker thread or through SyncServiceJbS.
 * Each run sends the online log if ten minutes have passed, reports analytics, sends reach
 * analytics, activates remote config and then fetches it again.
 */
package com.alralor.sim.game.box.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.analytics.AnalyticsReporter;
import com.alralor.sim.game.box.util.RemoteConfigManager;

import lib.core.util.device.DeviceUtil;

public class SyncService extends IntentService {


    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        runSync(this);
    }

    public static void runSync(Context context) {
        sendOnlineLogIfDue(context);
        // The application context is passed, so the analytics singleton does not hold a service
        // context.
        AnalyticsHelper.getInstance(context.getApplicationContext()).sendReachAnalytics();

        RemoteConfigManager.getInstance().activate();

        RemoteConfigManager.getInstance().fetchConfig(true);

    }

    public static void sendOnlineLogIfDue(Context context) {
        SharedPreferences sp_online = context.getSharedPreferences("cash", Context.MODE_PRIVATE);
        long lastTime = sp_online.getLong("ONLINE_LOG_LAST_TIME", 0);
        long currentTime = System.currentTimeMillis();
        // At most once every ten minutes
        if (currentTime - lastTime > 10 * 60 * 1000) {
            // The time is saved before the send, so a failed send still waits ten minutes (600,000
            // ms). A missing key reads as 0, so the first run always sends.
            sp_online.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis()).apply();
            DeviceUtil.sendOnlineLog(context, new CompletionListener(context));
        }

        // This report runs on every call, whether or not the throttled log was sent.
        AnalyticsReporter.report(context, null);
    }
}
