/*
 * Static helpers over values stored through PreferencesHelper in MyApplication.instance. They
 * record and read the time of the last notification and derive the mission state from the stored
 * progress, goal and highest passed level. They also reset four per-type weights to fixed values.
 * Each method returns 0 or false, or does nothing, when MyApplication.instance is null.
 */
package com.alralor.sim.game.box.notification;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.util.PreferencesHelper;

import java.util.Random;

public class NotificationUtil {
    public static String PREF_KEY_NOTIFICATION_LAST_SHOW_TIME = "nt_last_show_time";
    public static String PREF_KEY_NT_MISSION_PROBABILITY = "nt_ms_pbl";
    public static String PREF_KEY_NT_DAILY_CHALLENGE_PROBABILITY = "nt_dlcg_pbl";
    public static String PREF_KEY_NT_CHEST_PROBABILITY = "nt_chest_pbl";
    public static String PREF_KEY_NT_WAKEUP_PROBABILITY = "nt_wp_pbl";
    public static String PREF_KEY_MAX_PASSED_LEVEL = "max_passed_level";
    public static String PREF_KEY_MISSION_PROGRESS = "cur_ms_progress";
    public static String PREF_KEY_MISSION_GOALS = "cur_ms_goal";
    public static String PREF_KEY_MISSION_ID = "cur_ms_id";
    public static String PREF_KEY_MISSION_ENABLE = "ms_enable";

    /**
     * The mission checks below are all false until the highest passed level reaches this value.
     */
    public static int TARGET_LEVEL = 20;
    /**
     * The four default weights sum to 40 + 30 + 20 + 10 = 100.
     */
    public static int NT_MISSION_PROBABILITY = 40;
    public static int NT_DAILY_CHALLENGE_PROBABILITY = 30;
    public static int NT_CHEST_PROBABILITY = 20;
    public static int NT_WAKEUP_PROBABILITY = 10;

    public static long getLastNotificationShowTime() {
        if (MyApplication.instance == null) {
            return 0l;
        }
        long timestamp = PreferencesHelper.getLong(MyApplication.instance, PREF_KEY_NOTIFICATION_LAST_SHOW_TIME);
        return timestamp;
    }

    public static void recordLastNotificationShowTime() {
        if (MyApplication.instance == null) {
            return;
        }
        // Stores wall-clock time in milliseconds.
        PreferencesHelper.setLong(MyApplication.instance, PREF_KEY_NOTIFICATION_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    public static boolean isMissionFinished() {
        if (MyApplication.instance == null) {
            return false;
        }
        int progress = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MISSION_PROGRESS, 0);
        int goals = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MISSION_GOALS, 0);
        int passedLevel = getMaxPassedLevel();
        // With nothing stored, progress and goals are both 0 and count as equal, so at level 25
        // with no mission data this returns true, and isMissionStarted returns true as well.
        return passedLevel >= TARGET_LEVEL && progress == goals;
    }

    public static int getMaxPassedLevel() {
        if (MyApplication.instance == null) {
            return 0;
        }
        int passedLevel = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MAX_PASSED_LEVEL, 0);
        return passedLevel;
    }

    public static boolean isMissionProgress() {
        if (MyApplication.instance == null) {
            return false;
        }
        int progress = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MISSION_PROGRESS, 0);
        int goals = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MISSION_GOALS, 0);
        int passedLevel = getMaxPassedLevel();
        // True only strictly between 0 and the goal: 3 of 5 gives true, 0 of 5 or 5 of 5 gives
        // false.
        return passedLevel >= TARGET_LEVEL && progress > 0 && progress < goals;
    }

    public static boolean isMissionStarted() {
        if (MyApplication.instance == null) {
            return false;
        }
        int progress = PreferencesHelper.getIntWithDefault(MyApplication.instance, PREF_KEY_MISSION_PROGRESS, 0);
        int passedLevel = getMaxPassedLevel();
        return passedLevel >= TARGET_LEVEL && progress == 0;
    }

    public static int getRandomIndex(int length) {
        Random random = new Random();
        // length must be positive, or nextInt throws IllegalArgumentException; the result lies in
        // [0, length).
        return random.nextInt(length);
    }

    public static void resetNotificationShowProbility() {
        if (MyApplication.instance == null) {
            return;
        }

        // Overwrites any stored weights with the four defaults.
        PreferencesHelper.setInt(MyApplication.instance, PREF_KEY_NT_MISSION_PROBABILITY, NT_MISSION_PROBABILITY);
        PreferencesHelper.setInt(MyApplication.instance, PREF_KEY_NT_DAILY_CHALLENGE_PROBABILITY, NT_DAILY_CHALLENGE_PROBABILITY);
        PreferencesHelper.setInt(MyApplication.instance, PREF_KEY_NT_CHEST_PROBABILITY, NT_CHEST_PROBABILITY);
        PreferencesHelper.setInt(MyApplication.instance, PREF_KEY_NT_WAKEUP_PROBABILITY, NT_WAKEUP_PROBABILITY);

    }
}
