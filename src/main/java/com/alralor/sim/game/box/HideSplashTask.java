/*
 * Runnable that asks the activity to hide its splash and ignores any exception that call throws.
 */
package com.alralor.sim.game.box;

class HideSplashTask implements Runnable {

	final UnityPlayerActivity activity;

	HideSplashTask(UnityPlayerActivity a) {
		activity = a;
	}

	public void run() {
		try {
			activity.onHideSplash();
		} catch (Exception e) {
		}
	}
}
