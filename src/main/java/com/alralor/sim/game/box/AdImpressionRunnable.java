/*
 * Forwards an ad impression's revenue to the Unity payment controller. MyApplication posts it two
 * seconds after any impression whose revenue is positive.
 */
package com.alralor.sim.game.box;

import com.unity3d.player.UnityPlayer;

import core.sdk.ads.event.AdImpressionEvent;

class AdImpressionRunnable implements Runnable {
    final MyApplication application;
    final AdImpressionEvent event;

    AdImpressionRunnable(MyApplication myApplication, AdImpressionEvent impressionEvent) {
        this.application = myApplication;
        this.event = impressionEvent;
    }

    public void run() {
        // Revenue is multiplied by 100 and truncated toward zero, so a revenue of 0.0375 is sent
        // as the string "3".
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "OnAdImpressionWithBid", "" + ((int) (this.event.revenue * 100.0d)));
    }
}
