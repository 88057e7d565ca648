/*
 * Starts an in-app ("inapp") purchase of the stored product on the current player activity, which
 * must be set.
 */
package com.alralor.sim.game.box;

final class PurchaseRunnable implements Runnable {
    final String productId;

    PurchaseRunnable(String str) {
        this.productId = str;
    }

    public void run() {
        UnityPlayerActivity.sPlayerActivity.purchase(this.productId, "inapp");
    }
}
