/*
 * Exposes static methods that the Unity game and the ad listeners call. Load, show and log
 * requests are wrapped in SafeRunnable and posted to the player activity's UI thread, and are
 * dropped while no activity exists. Status queries call AdManager directly on the caller's thread.
 * The on* methods send results back to Unity via UnitySendMessage, each carrying a method name and
 * the ad id as a decimal string.
 */
package com.alralor.sim.game.box.adbridge;

import android.app.Activity;

import com.alralor.sim.game.box.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class UnityAdBridge {

    public static void loadAd(final int adId) {
        runSafelyOnUiThread(new LoadAdRunnable(adId));
    }

    public static boolean isAdLoaded(int adId) {
        return AdManager.isLoaded(adId);
    }

    public static boolean isLoadAdOnVideoClose(int adId) {
        return AdManager.isLoadAdOnVideoClose(adId);
    }

    public static boolean isAdLoadedWhenShow(int adId) {
        return AdManager.isLoadedWhenShow(adId);
    }

    public static void showAd(final  int adId) {
        runSafelyOnUiThread(new ShowAdRunnable(adId));
    }

    public static void logMsg(final String log) {
        runSafelyOnUiThread(new LogErrorRunnable(log));
    }

    /**
     * The activity is read once into a local, so the null check and the post use the same
     * reference even if the static field changes in between.
     */
    private static void runSafelyOnUiThread(Runnable runnable) {
        Activity playerActivity = UnityPlayerActivity.sPlayerActivity;
        if (playerActivity == null) return;
        playerActivity.runOnUiThread(new SafeRunnable(runnable));
    }

    public static void onAdLoaded(int id) {
        // Every callback targets the object "AndroidAdBridge(Clone)", which must match a
        // GameObject in the running scene for Unity to deliver the message.
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdLoaded", String.valueOf(id));
    }

    public static void onAdFailure(int id) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdFailure", String.valueOf(id));
    }

    public static void onAdRewarded(int id) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdRewarded", String.valueOf(id));
    }

    public static void onAdClosed(int id) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdClosed", String.valueOf(id));
    }

    public static void onAdClicked(int id) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdClicked", String.valueOf(id));
    }
}
