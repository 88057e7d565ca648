/*
 * Provides static entry points for level data. Stored level text is read through
 * LevelInfoRequest.query, and a background fetch is started through LevelDataTask. Two flags come
 * from app state: a test-level flag from a saved version id, and a level-replacement rule parsed
 * from the player activity's config JSON.
 */
package com.alralor.sim.game.box.adbridge;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.UnityPlayerActivity;
import com.alralor.sim.game.box.level.TitleMessage;
import com.alralor.sim.game.box.service.LevelInfoRequest;
import com.alralor.sim.game.box.util.PreferencesHelper;

import org.json.JSONObject;

public class LevelBridge {

    static Context getContext() {
        return MyApplication.instance.getApplicationContext();
    }

    public static String getLevelData(int level) {
        TitleMessage map = new LevelInfoRequest(getContext()).query(String.valueOf(level));
        // When no entry is stored, the method returns an empty string instead of null, so callers
        // always receive a non-null String.
        return (map!=null) ? map.getValue() : "";
    }

    public static void reqLevelCf() {
    }

    public static void requestLevelData(int level) {
        new LevelDataTask(level).execute();
    }

    public static String getLevelInfo(int lvl, int fish, int dolphin) {
        return "";
    }

    public static boolean isTestLevel() {
        String vid = PreferencesHelper.getString(getContext(), "lvl_version_id");
        // A version id marks a test build when it contains the letter t in either case. For
        // example, "T12" gives true, while a missing or empty id gives false.
        return !TextUtils.isEmpty(vid) && vid.toLowerCase().contains("t");
    }

    public static boolean isReplaceLevel(int lv) {
        try {
            // Any failure, such as a null activity or an unparsable config string, is caught below
            // and reads as false.
            JSONObject conf = new JSONObject(UnityPlayerActivity.sPlayerActivity.mConfigString);
            JSONObject levelReplace = conf.optJSONObject("level_replace");
            if (levelReplace == null) return false;
            int enabled = levelReplace.optInt("enable");
            int startLvl = levelReplace.optInt("start_level", 0);
            int interval = levelReplace.optInt("interval", 0);
            int remainder = levelReplace.optInt("remainder", 0);
            // Worked example with enable=1, start_level=10, interval=5, remainder=2: level 12
            // gives 12%5=2, so true; level 15 gives 0, so false; level 7 is below the start, so
            // false. The interval>0 test keeps the modulo from dividing by zero.
            if (enabled > 0 && interval > 0 && lv >= startLvl) {
                if (lv % interval == remainder) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }
}
