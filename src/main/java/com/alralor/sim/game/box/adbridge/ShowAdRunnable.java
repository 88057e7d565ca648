/*
 * Defers AdManager.showAd for one ad id; the boolean result of the show is discarded.
 */
package com.alralor.sim.game.box.adbridge;

final class ShowAdRunnable implements Runnable {
    final int adId;
    ShowAdRunnable(int adId) {
        this.adId = adId;
    }

    @Override
    public void run() {
        AdManager.showAd(adId);
    }
}
