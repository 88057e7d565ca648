/*
 * Provides two ad-impression reporting helpers, both using the application instance as context.
 * onImpression builds an AdLogEntry with placement and slot group and index, and passes it to
 * sendLog, which sends it from a new LogSendThread. sendImpressionLog writes a debug line and
 * records a count through AdStats.track under the event name "imp".
 */
package com.alralor.sim.game.box.ads;

import android.content.Context;
import android.util.Log;

import base.sdk.ads.stats.AdStats;
import base.sdk.log.model.AdLogEntry;

import com.alralor.sim.game.box.MyApplication;

public class AdLogUtils {
    public static void onImpression(String placement, int slotGroup, int slotIndex) {
        AdLogEntry adLog = new AdLogEntry();
        adLog.placement = placement;
        adLog.slotGroup = slotGroup;
        adLog.slotIndex = slotIndex;
        sendLog(MyApplication.instance, adLog);
    }

    public static void sendImpressionLog(String slot, String source, int count) {
        Log.d("imp", slot + "," + source + "," + count);
        AdStats.track(MyApplication.instance, slot, "imp", source, count, "");
    }

    public static void sendLog(Context context, AdLogEntry adLog) {
        // A new thread is started for each entry, so sendLog returns at once and the network work
        // stays off the caller's thread.
        new LogSendThread(context, adLog).start();
    }
}
