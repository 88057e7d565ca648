/*
 * Wraps a context so RftReceiver's executor can run MgBSS.handleReferrer with it on a background
 * thread.
 */
package com.alralor.sim.game.box.receiver;

import android.content.Context;

import com.yz.base.ptoes.MgBSS;

class ReferrerRunnable implements Runnable{
    final Context context;
    final RftReceiver receiver;
    ReferrerRunnable(RftReceiver receiver,Context context){
        this.receiver=receiver;
        this.context=context;
    }
    @Override
    public void run() {
        MgBSS.handleReferrer(context);
    }
}
