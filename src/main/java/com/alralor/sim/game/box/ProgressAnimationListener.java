/*
 * Animation listener that copies each animated value into the activity's progress bar. Once the
 * value reaches 140, it stops the sound and hides the splash view.
 */
package com.alralor.sim.game.box;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	final ProgressAnimationTask owner;

	ProgressAnimationListener(ProgressAnimationTask o) {
		owner = o;
	}

	public void onAnimationUpdate(ValueAnimator va) {
		int val = (Integer) va.getAnimatedValue();
		// Values above 100 are clamped for the bar, e.g. 120 shows as 100, so the stretch from 100
		// to 140 keeps the bar full before the splash goes.
		int progress = val > 100 ? 100 : val;
		owner.activity.progressbar.setProgress(progress);
		owner.activity.progressText.setText("100%");
		if (val < 140) {
			return;
		}
		if (owner.activity.spView != null) {
			owner.activity.stopSound();
			owner.activity.spView.setVisibility(View.GONE);
			// Clearing spView lets this block run at most once, even though updates keep arriving
			// until the animation ends.
			owner.activity.spView = null;
		}
	}
}
