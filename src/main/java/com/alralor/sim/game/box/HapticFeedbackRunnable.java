package com.alralor.sim.game.box;

final class HapticFeedbackRunnable implements Runnable {
    @Override
    public void run() {
        try {
            if (!(UnityPlayerActivity.sPlayerActivity == null
                    || UnityPlayerActivity.sPlayerActivity.hiddenView == null)) {
                try {
                    UnityPlayerActivity.sPlayerActivity.hiddenView.performHapticFeedback(1, 3);
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
    }
}
