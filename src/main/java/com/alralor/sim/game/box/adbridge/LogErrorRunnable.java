/*
 * Writes one message at error level under a fixed tag; UnityAdBridge.logMsg posts it to the UI
 * thread.
 */
package com.alralor.sim.game.box.adbridge;

import android.util.Log;

final class LogErrorRunnable implements Runnable {
    final String log;
    LogErrorRunnable(String log) {
        this.log = log;
    }

    @Override
    public void run() {
        Log.e("zf_bug", log);
    }
}
