/*
 * Defers AdManager.loadAd for one ad id, so UnityAdBridge can post the call to the UI thread.
 */
package com.alralor.sim.game.box.adbridge;

final class LoadAdRunnable implements Runnable {
    final int adId;
    LoadAdRunnable(int adId) {
        this.adId = adId;
    }

    @Override
    public void run() {
        AdManager.loadAd(adId);
    }
}
