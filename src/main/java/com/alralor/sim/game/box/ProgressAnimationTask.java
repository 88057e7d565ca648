/*
 * Runnable that animates an integer from the activity's firstPoint to 140 over 800 ms.
 * ProgressAnimationListener gets every frame, fills the bar and removes the splash at the end.
 */
package com.alralor.sim.game.box;

import android.animation.ValueAnimator;

class ProgressAnimationTask implements Runnable {

	final UnityPlayerActivity activity;

	ProgressAnimationTask(UnityPlayerActivity a) {
		activity = a;
	}

	public void run() {
		ValueAnimator animator = ValueAnimator.ofInt(activity.firstPoint, 140).setDuration(800L);
		animator.addUpdateListener(new ProgressAnimationListener(this));
		animator.start();
	}
}
