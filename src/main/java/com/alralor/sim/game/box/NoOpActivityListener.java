/*
 * Facebook info callback that ignores both success and failure; the activity it holds is never
 * used.
 */
package com.alralor.sim.game.box;

class NoOpActivityListener implements UnityPlayerActivity.FbInfoCallback {
    final UnityPlayerActivity activity;

    NoOpActivityListener(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
