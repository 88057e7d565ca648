/*
 * Handles the Play Store install-referrer broadcast once per process. A static flag blocks
 * repeats, and an empty referrer ends handling. Otherwise the referrer goes to a ReferrerThread
 * and is saved as a backup in default shared preferences, and a background task is started.
 */
package com.alralor.sim.game.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RftReceiver extends BroadcastReceiver {
    private Handler handler = new Handler();
    public static boolean referrerHandled;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            if(referrerHandled){
                return;
            }
            // The flag is static and set before the empty check, so even an empty referrer blocks
            // later broadcasts until the process restarts.
            referrerHandled=true;
            String referrer = intent.getStringExtra("referrer");
			
			if (TextUtils.isEmpty(referrer)) {
				return;
			}
			new ReferrerThread(this, context, referrer).start();
            
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// apply() writes asynchronously, so the backup may land after the background work has
			// started.
			sharedPreferences.edit().putString("INSTALL_REFERRER_BACKUP", referrer).apply();
            scheduleBackgroundTask(context);
        }
    }

    private void scheduleBackgroundTask(Context context) {
        // Each call creates a new cached pool that runs just this one ReferrerRunnable.
        ExecutorService executorService= Executors.newCachedThreadPool();
        ReferrerRunnable r=new ReferrerRunnable(this,context);
        executorService.execute(r);
    }

}
