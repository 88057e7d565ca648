/*
 * Runnable that calls playSound on the activity it was built with.
 */
package com.alralor.sim.game.box;

class PlaySoundTask implements Runnable {

	final UnityPlayerActivity activity;

	PlaySoundTask(UnityPlayerActivity a) {
		activity = a;
	}

	public void run() {
		activity.playSound();
	}
}
