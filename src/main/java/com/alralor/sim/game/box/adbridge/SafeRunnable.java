/*
 * Runs a wrapped task and prints any Exception instead of letting it escape into the UI thread's
 * message loop.
 */
package com.alralor.sim.game.box.adbridge;

final class SafeRunnable implements Runnable {
    final Runnable r;

    SafeRunnable(Runnable r) {
        this.r = r;
    }

    @Override
    public void run() {
        try {
            r.run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
