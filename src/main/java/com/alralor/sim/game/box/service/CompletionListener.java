/*
 * Callback handed to DeviceUtil.sendOnlineLog by SyncService; when the online log completes, it
 * runs AnalyticsReporter.report with the stored context.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;

import com.alralor.sim.game.box.analytics.AnalyticsReporter;

import lib.core.util.device.DeviceUtil;

final class CompletionListener implements DeviceUtil.OnCompleteListener {
    final Context context;
    CompletionListener(Context context){
        this.context=context;
    }
    @Override
    public void onComplete() {
        AnalyticsReporter.report(context);
    }
}
