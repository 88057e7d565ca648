/*
 * Mirrors each frame of an integer ValueAnimator onto the activity's progress bar and its percent
 * label, so an animated value of 42 shows as "42%".
 */
package com.alralor.sim.game.box;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UnityPlayerActivity activity;

    ProgressUpdateListener(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.progressbar.setProgress((Integer) valueAnimator.getAnimatedValue());
        this.activity.progressText.setText(String.format("%d%%", valueAnimator.getAnimatedValue()));
    }
}
