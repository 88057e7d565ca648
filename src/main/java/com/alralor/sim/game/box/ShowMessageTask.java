package com.alralor.sim.game.box;

import com.alralor.sim.game.box.util.VibrationHelper;

final class ShowMessageTask implements Runnable {

	final int duration;

	ShowMessageTask(int duration) {
		this.duration = duration;
	}

	/**
	 * duration goes unchanged to vibrate, together with the current player activity.
	 */
	public void run() {
		VibrationHelper.vibrate(UnityPlayerActivity.sPlayerActivity, duration);
	}
}
