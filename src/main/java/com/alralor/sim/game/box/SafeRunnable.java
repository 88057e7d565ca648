/*
 * Wraps a runnable so that any Exception it throws is printed and swallowed instead of
 * propagating. Errors still propagate.
 */
package com.alralor.sim.game.box;

final class SafeRunnable implements Runnable {
    final Runnable delegate;

    SafeRunnable(Runnable runnable) {
        this.delegate = runnable;
    }

    public void run() {
        try {
            this.delegate.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
