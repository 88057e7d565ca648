package com.alralor.sim.game.box.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles the result of RemoteConfigHelper.fetchConfig.
 */
final class ConfigFetchCompleteListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {

        // On failure the previously active values stay in effect; updateLevelConfig runs either
        // way.
        if (task.isSuccessful()) {
            /**
             * After config data is successfully fetched, it must be activated before newly fetched
             * values are returned.
             */
            RemoteConfigHelper.mFirebaseRemoteConfig.activateFetched();
        }
        RemoteConfigHelper.updateLevelConfig();
    }
}
