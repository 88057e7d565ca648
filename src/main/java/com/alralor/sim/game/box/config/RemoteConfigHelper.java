/*
 * Keeps one shared FirebaseRemoteConfig instance in a static field and reads typed values from it
 * by key. init obtains the instance, turns developer mode off and loads defaults from an XML
 * resource. fetchConfig creates the instance on first use and starts a fetch.
 * ConfigFetchCompleteListener then activates the fetched values on success and calls
 * updateLevelConfig in every case. Each getter returns a fixed fallback while the field is still
 * null: 0 for counts, 1 for the test-type getters, "" for strings and false for booleans.
 */
package com.alralor.sim.game.box.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alralor.sim.game.box.pt.R;

public class RemoteConfigHelper {

    /**
     * Package-private so that ConfigFetchCompleteListener can activate fetched values on it; it
     * stays null until init runs.
     */
    static FirebaseRemoteConfig  mFirebaseRemoteConfig;

    public static void fetchConfig() {

        if (mFirebaseRemoteConfig == null) {
            init();
        }

        // Checked again after init, so fetch is never called on a null instance.
        if (mFirebaseRemoteConfig == null){
            return;
        }

        // The expiration is itself a config value, taken from the currently active values
        // (defaults or an earlier activated fetch), so a newly fetched expiration first applies on
        // the following fetchConfig call.
        long cacheExpiration = mFirebaseRemoteConfig.getLong("cache_expiration");
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // An expiration of zero makes every call go to the service instead of using cached
            // values.
            cacheExpiration = 0;
        }
        // Cached parameter values older than cacheExpiration seconds are fetched again
        // from the Remote Config service.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new ConfigFetchCompleteListener());
    }

    public static int getAdLimitCount() {
        if (mFirebaseRemoteConfig != null) {
            // The cast keeps only the low 32 bits of the long, so 4294967297 becomes 1.
            return (int)mFirebaseRemoteConfig.getLong("adv_cnt");
        }
        return 0;
    }

    public static int getAdLimitTime() {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong("adlmt_time");
        }
        return 0;
    }

    public static int getAdTestType() {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong("almt_test_type");
        }
        // Unlike the count getters, the test-type getters fall back to 1 before init.
        return 1;
    }

    public static int getIapGuideTestType()
    {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong("ipso_test_mode");
        }
        return 1;
    }

    public static int getPurchasedGuideTestType()
    {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong("pchd_guide_type");
        }
        return 1;
    }

    public static int getValueByKey(String key)
    {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong(key);
        }
        return 0;
    }

    /**
     * defaultValue is used only while the instance is null; once it exists, a key with no value
     * gives Firebase's own long default of 0, not defaultValue.
     */
    public static int getValueByKey(String key, int defaultValue)
    {
        if (mFirebaseRemoteConfig != null) {
            return (int)mFirebaseRemoteConfig.getLong(key);
        }
        return defaultValue;
    }

    public static String getStringByKey(String key)
    {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString(key);
        }
        return "";
    }

    /**
     * Each call replaces the instance and applies settings and defaults again; fetchConfig calls
     * it only when the field is null.
     */
    public static void init(){
        /**
         * Get a Remote Config instance.
         **/
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        /**
         * Create a Remote Config Setting with developer mode disabled.
         */
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        /**
         * Apply config settings and default values.
         */
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public static boolean isUserBehaviorLogEnable(){
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getBoolean("user_behavior_log_enable");
        }
        return false;
    }

    /**
     * Reached from the fetch listener after success or failure, and reads the field without a null
     * check, so it relies on fetchConfig having set it.
     */
    static void updateLevelConfig() {
        boolean isLogEnable = mFirebaseRemoteConfig.getBoolean("user_behavior_log_enable");
        String rvcOn = mFirebaseRemoteConfig.getString("evt_rvc_on");
        String maps = mFirebaseRemoteConfig.getString("evt_maps");
        String purchases = mFirebaseRemoteConfig.getString("evt_pur_rule");
        String lop = mFirebaseRemoteConfig.getString("evt_lfp_rule");
    }

    public static boolean isKeyEnable(String key){
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getBoolean(key);
        }
        return false;
    }
}
