package com.alralor.sim.game.box;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UnityPlayerActivity activity;

    ProgressUpdateListener(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.progressbar.setProgress(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.activity.progressText.setText(String.format("%d%%", new Object[]{Integer.valueOf(((Integer) valueAnimator.getAnimatedValue()).intValue())}));
    }
}
