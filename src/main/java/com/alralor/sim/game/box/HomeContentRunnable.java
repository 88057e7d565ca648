/*
 * Asks the current player activity to load home content; that activity must already be set.
 */
package com.alralor.sim.game.box;

final class HomeContentRunnable implements Runnable {
    HomeContentRunnable() {
    }

    public void run() {
        UnityPlayerActivity.sPlayerActivity.getHomeContent();
    }
}
