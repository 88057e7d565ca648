package com.alralor.sim.game.box.receiver;

import android.content.Context;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;

import lib.core.util.referrer.ReferrerUtil;

/**
 * Hands the install referrer to the SDK, which sends it in the device info header ("rs"), and
 * reports it.
 */
class ReferrerThread extends Thread {
    final RftReceiver receiver;
    final Context context;
    final String referrer;

    ReferrerThread(RftReceiver receiver, Context context, String referrer) {
        this.receiver = receiver;
        this.context = context.getApplicationContext();
        this.referrer = referrer;
    }

    @Override
    public void run() {
        ReferrerUtil.saveReferrer(context, referrer);
        AnalyticsHelper.sendEvents("install", "referrer", referrer);
    }
}
