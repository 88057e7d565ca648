/*
 * Plays a key-press haptic tick on the activity's hidden view, ignoring both the view's and the
 * system's haptic settings. It does nothing when no activity or view exists, and it swallows any
 * exception.
 */
package com.alralor.sim.game.box;

import android.view.HapticFeedbackConstants;

final class HapticFeedbackRunnable implements Runnable {
    @Override
    public void run() {
        try {
            if (!(UnityPlayerActivity.sPlayerActivity == null
                    || UnityPlayerActivity.sPlayerActivity.hiddenView == null)) {
                try {
                    UnityPlayerActivity.sPlayerActivity.hiddenView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
    }
}
