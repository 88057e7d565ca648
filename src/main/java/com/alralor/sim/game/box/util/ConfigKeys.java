package com.alralor.sim.game.box.util;

import lib.core.net.ApiConfig;

/** Addresses of the game's server, from the setting ApiConfig reads (game.server.url). */
public class ConfigKeys {
    public static final String BASE_URL = ApiConfig.getHost();
    public static final String LOG_URL = BASE_URL + "log/imp";
}
