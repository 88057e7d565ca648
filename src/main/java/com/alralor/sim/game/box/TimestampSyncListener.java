/*
 * Sets a base pair in static fields of UnityPlayerActivity: a wall-clock time in milliseconds and
 * the SystemClock.elapsedRealtime reading that goes with it. A usable callback result is
 * preferred, then a pair cached in preferences, then the device clock. Both the callback pair and
 * the device-clock pair are written back to preferences. Every branch ends by notifying Unity.
 */
package com.alralor.sim.game.box;

import android.os.SystemClock;

import com.alralor.sim.game.box.task.LongResultTask;
import com.alralor.sim.game.box.util.PreferencesHelper;
import com.unity3d.player.UnityPlayer;

/**
 * 时间戳同步回调
 * 优先级：
 * 1. 回调返回的时间戳
 * 2. 本地缓存
 * 3. 本地时间
 */
final class TimestampSyncListener implements LongResultTask.ResultCallback {

	/**
	 * Only forwarded to Unity as "1" or "0"; it has no effect on which time source is chosen.
	 */
	final boolean syncFlag;

	TimestampSyncListener(boolean flag) {
		this.syncFlag = flag;
	}

	@Override
	public void onResult(long result) {
		// result是秒级时间戳，需要转为毫秒
		if (result != -1L) {
			// Reading elapsed realtime at the same point as the result is taken ties both fields
			// to one instant, e.g. a result of 1000 seconds is stored as 1000000 ms.
			long elapsedReal = SystemClock.elapsedRealtime();
			// 将秒级时间戳转为毫秒
			UnityPlayerActivity.serverTimestampBase = result * 1000;
			UnityPlayerActivity.elapsedRealtimeBase = elapsedReal;
			// 保存到本地缓存
			PreferencesHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1wNew", UnityPlayerActivity.serverTimestampBase);
			PreferencesHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1lNew", UnityPlayerActivity.elapsedRealtimeBase);
		} else {
			long cachedTimestamp = PreferencesHelper.getLongWithDefault(UnityPlayerActivity.sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1wNew", -1L);
			long cachedElapsed = PreferencesHelper.getLongWithDefault(UnityPlayerActivity.sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1lNew", -1L);
			// Both cached values must be present: if either key is missing, its default of -1
			// sends control to the device clock, so a half-stored pair is not used.
			if (cachedTimestamp != -1L && cachedElapsed != -1L) {
				UnityPlayerActivity.serverTimestampBase = cachedTimestamp;
				UnityPlayerActivity.elapsedRealtimeBase = cachedElapsed;
			} else {
				long elapsedReal = SystemClock.elapsedRealtime();
				UnityPlayerActivity.serverTimestampBase = System.currentTimeMillis();
				UnityPlayerActivity.elapsedRealtimeBase = elapsedReal;
				// 保存到本地缓存
				PreferencesHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1wNew", UnityPlayerActivity.serverTimestampBase);
				PreferencesHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1lNew", UnityPlayerActivity.elapsedRealtimeBase);
			}
		}
		// Sent on all three paths, including the device-clock fallback, to the Unity object
		// "SyncData(Clone)".
		UnityPlayer.UnitySendMessage("SyncData(Clone)", "OnTimestampSynced", this.syncFlag ? "1" : "0");
	}
}
