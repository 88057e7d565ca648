/*
 * Static notification state backed by the player preferences of MyApplication.instance, which
 * every method dereferences without a null check. Init loads the saved chance and level and must
 * run before reduceProbability and shouldShowNotification use them. recordCurrentStatus saves a
 * coin and energy snapshot. getNtfType later compares that snapshot with the boot timestamp to
 * pick a category. showNtfOfType shows a notification of that category through NotificationHelper
 * and records the show time. launchFromNotification and isFromNotification carry a flag for a
 * launch from a notification.
 */
package com.alralor.sim.game.box.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.UnityPlayerActivity;

public class UserNotificationManager {
    private static int mNotifyType;
    private static boolean sIsFromNotification;
    /**
     * Loaded as 1.0 when nothing is saved; each ignored notification multiplies it by 0.7, down to
     * a floor of 0.1.
     */
    private static float sNextNotificationChance;
    /**
     * Set only by Init from "notif_cur_level"; nothing here writes that key.
     */
    private static int mCurLevel;

    public static final int NTF_CATEGORY_WAKEUP = 1;
    public static final int NTF_CATEGORY_LIVE_FULL = 2;
    public static final int NTF_CATEGORY_COIN_AUTOFILL = 3;


    /**
     * Resets the launch flag, so isFromNotification is false until launchFromNotification runs
     * again.
     */
    public static void Init() {

        SharedPreferences preferences =  MyApplication.instance.getPlayerPrefs();
        sIsFromNotification = false;
        sNextNotificationChance = preferences.getFloat("notif_probability", 1.0f);
        mCurLevel = preferences.getInt("notif_cur_level",0);
    }

    public static boolean isNotificationOn() {
        SharedPreferences preferences = MyApplication.instance.getPlayerPrefs();
        return preferences.getBoolean("OPEN_NTF", true);
    }

    public static void setIsNotificationOn(int isOn)
    {
        // Only 1 turns notifications on; any other value turns them off.
        MyApplication.instance.getPlayerPrefs().edit().putBoolean("OPEN_NTF", isOn == 1).apply();
    }

    public static boolean isFromNotification()
    {
        return sIsFromNotification;
    }

    public static int getNtfType()
    {
        // Coin is checked first, so when both coin and energy conditions hold, the coin category
        // wins; wakeup is used only when neither holds.
        if (shouldShowAutoFillCoinNotify())
        {
            return NTF_CATEGORY_COIN_AUTOFILL;
        }
        else  if (shouldShowAutoFillEnergyNotify())
        {
            return NTF_CATEGORY_LIVE_FULL;
        }

        return  NTF_CATEGORY_WAKEUP;
    }

    public static void launchFromNotification(int ntfType)
    {
        sIsFromNotification = true;
        mNotifyType = ntfType;
    }

    public static void ignoreNotification()
    {
        reduceProbability();
    }

    public static void reduceProbability()
    {
        // From 1.0 the chance goes 0.7, 0.49, 0.343, 0.2401, 0.168, 0.118, and the seventh call
        // gives 0.082, which is raised to 0.1.
        sNextNotificationChance = sNextNotificationChance * 0.7f;
        if (sNextNotificationChance < 0.1f)
        {
            sNextNotificationChance = 0.1f;
        }

        MyApplication.instance.getPlayerPrefs().edit().putFloat("notif_probability", sNextNotificationChance).apply();
    }

    /**
     * The snapshot is what getNtfType compares against; the full times are ints compared with
     * UnityPlayerActivity.getBootTimestamp().
     */
    public static void recordCurrentStatus(int coinCollection,int maxCoinCollection,int nextCoinCollectionTime,int energy,int maxEnergy,int nextFullEnergyTime)
    {
        MyApplication.instance.getPlayerPrefs().edit().putInt("notif_collect_coin", coinCollection)
                .putInt("notif_max_collect_coin",maxCoinCollection)
                .putInt("notif_next_collect_coin_full_time",nextCoinCollectionTime)
                .putInt("notif_energy",energy)
                .putInt("notif_max_energy",maxEnergy)
                .putInt("notif_next_energy_full_time",nextFullEnergyTime).apply();

        Log.e("zf_bug", "recordCurrentStatus coinCollection:" + coinCollection + " maxCoinCollection:" + maxCoinCollection + " nextCoinCollectionTime:" + nextCoinCollectionTime +
                " energy:" + energy + " maxEnergy:" + maxEnergy + " nextFullEnergyTime:" + nextFullEnergyTime);
    }

    private static boolean shouldShowAutoFillCoinNotify()
    {
        SharedPreferences preferences = MyApplication.instance.getPlayerPrefs();

        int coinCollection = preferences.getInt("notif_collect_coin", 0);
        int maxCoinCollection = preferences.getInt("notif_max_collect_coin",0);
        // With nothing recorded both counts are 0 and 0 >= 0 holds, so this is true and coin
        // becomes the category; otherwise it is true once the boot timestamp reaches the recorded
        // full time.
        return coinCollection >= maxCoinCollection || UnityPlayerActivity.getBootTimestamp() >= preferences.getInt("notif_next_collect_coin_full_time",0);
    }

    private static  boolean shouldShowAutoFillEnergyNotify()
    {
        SharedPreferences preferences = MyApplication.instance.getPlayerPrefs();

        int energy = preferences.getInt("notif_energy", 0);
        int maxEnergy = preferences.getInt("notif_max_energy",0);
        // The same rule as for coins: energy at or above its max, or the boot timestamp past the
        // recorded full time.
        return energy >= maxEnergy || UnityPlayerActivity.getBootTimestamp() >= preferences.getInt("notif_next_energy_full_time",0);
    }

    public static boolean shouldShowNotification(Context context, int targetLevel, int notifyHOursReachLevel, int notifyHOursBelowLevel)
    {
        long lastMovementTime = MyApplication.instance.getPlayerPrefs().getLong("last_play_time", 0);
        long hoursToShowNotification = 12;
        // The level-based hours apply only when all three arguments are positive; otherwise the
        // wait stays at 12 hours.
        if (targetLevel > 0 && notifyHOursReachLevel > 0 && notifyHOursBelowLevel > 0)
        {
            // Below targetLevel the wait comes from notifyHOursReachLevel; at or above it, from
            // notifyHOursBelowLevel.
            if (mCurLevel < targetLevel)
            {
                hoursToShowNotification = notifyHOursReachLevel;
            }
            else
            {
                hoursToShowNotification = notifyHOursBelowLevel;
            }
        }

        // The math is done in long because hoursToShowNotification is long, so 12 hours gives
        // 43,200,000 ms without overflow. A missing "last_play_time" reads as 0, so the elapsed
        // time is always large enough.
        return !UnityPlayerActivity.mIsRunning  && System.currentTimeMillis() - lastMovementTime > hoursToShowNotification * 3600 * 1000;
    }

    public static int getCurrentLevel()
    {
        return mCurLevel;
    }

    public static void showNtfOfType(int ntfType)
    {
        switch (ntfType) {
            case NTF_CATEGORY_WAKEUP:
            // Unknown types share the wakeup branch and show wakeup text, but ntfType is still
            // passed on unchanged.
            default:
                // getRandomIndex(1) is always 0, so the wakeup text always uses index 0, while the
                // egg and coin branches pick 0 or 1.
                int index = NotificationUtil.getRandomIndex(1);

                String title = NotificationHelper.getWakeupTitle(MyApplication.instance, index);
                String content = NotificationHelper.getWakeupContent(MyApplication.instance, index);
                NotificationHelper.showCustomNotification(MyApplication.instance, ntfType, title, content);
                break;
            case NTF_CATEGORY_LIVE_FULL:
                int eggIndex = NotificationUtil.getRandomIndex(2);

                String eggTitle = NotificationHelper.getEggTitle(MyApplication.instance, eggIndex);
                String eggContent = NotificationHelper.getEggContent(MyApplication.instance, eggIndex);
                NotificationHelper.showCustomNotification(MyApplication.instance, ntfType, eggTitle, eggContent);
                break;
            case  NTF_CATEGORY_COIN_AUTOFILL:
                int coinIndex = NotificationUtil.getRandomIndex(2);

                String coinTitle = NotificationHelper.getCoinTitle(MyApplication.instance, coinIndex);
                String coinContent = NotificationHelper.getCoinContent(MyApplication.instance, coinIndex);
                NotificationHelper.showCustomNotification(MyApplication.instance, ntfType, coinTitle, coinContent);
                break;
        }

        // Runs after any branch, so every call updates the last-show time.
        NotificationUtil.recordLastNotificationShowTime();
    }
}
