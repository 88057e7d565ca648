package com.alralor.sim.game.box.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Background access to the remote config that RemoteConfigHelper serves to the game. */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public void activate() {
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    /** force fetches now; otherwise the config's own cache_expiration applies. */
    public void fetchConfig(boolean force) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(force ? 0 : config.getLong("cache_expiration"));
    }
}
