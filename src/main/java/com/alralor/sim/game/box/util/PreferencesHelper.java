/*
 * Typed get and set wrappers over one SharedPreferences file, named after the package plus
 * ".v2.playerprefs" and opened in private mode on each call. Readers give "", 0 or the caller's
 * default for a missing key. Writers use apply, so a read right after a write in this process sees
 * the new value while the disk write finishes later.
 */
package com.alralor.sim.game.box.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the player prefs, the file that Unity's PlayerPrefs and
 * MyApplication.getPlayerPrefs() use, so values the game writes can be read here and back.
 * The getX2 readers read the same keys as getX.
 */
public class PreferencesHelper {

    private static SharedPreferences prefs(Context context) {
        // Android caches SharedPreferences by name, so reopening here on every call returns the
        // same object.
        return context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString2(Context context, String key) {
        return getString(context, key);
    }

    public static long getLong(Context context, String key) {
        // A missing key gives 0; a key stored under another type makes SharedPreferences throw
        // ClassCastException.
        return getLongWithDefault(context, key, 0L);
    }

    public static long getLong2(Context context, String key) {
        return getLong(context, key);
    }

    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setLong2(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
