/*
 * Builds one impression record from an AdLogEntry on its own thread and sends it through
 * ImpressionLogRequest. The record carries log type 1 and count 1, plus placement, ad type,
 * call-to-action and the app source from AppInfo. It may also carry cache_usage and always has a
 * slotId built from slot group, index and variant. The record goes into a one-element JsonList.
 */
package com.alralor.sim.game.box.ads;

import android.content.Context;
import android.text.TextUtils;

import base.sdk.common.util.AppInfo;
import base.sdk.log.model.AdLogEntry;

import ext.kit.json.JsonList;
import net.http.json.SyncResult;

import org.json.JSONException;

final class LogSendThread extends Thread {
    LogSendThread(Context ctx, AdLogEntry el) {
        super();
        this.context = ctx;
        this.entry = el;
    }

    final Context context;
    final AdLogEntry entry;

    @Override
    public void run() {
        String source = AppInfo.getInstance(context).getSource();
        JsonList param = new JsonList();
        try {
            SyncResult adData = new SyncResult();
            adData.putInt("logType", 1);
            adData.put("placement", entry.placement);
            adData.put("source", source);
            adData.putInt("adType", entry.adType);
            adData.putInt("count", 1);
            adData.put("callToAction", entry.callToAction);
            String id = entry.slotIndex + "";

            // cache_usage is omitted entirely when it is null or empty, not sent blank.
            if (!TextUtils.isEmpty(entry.cacheUsage)) {
                adData.put("cache_usage", entry.cacheUsage);
            }
            // For example, slotGroup 3 with slotIndex 7 gives "3-7"; with slotVariant 2 it becomes
            // "3-7-2", and a negative variant leaves "3-7".
            String slotId = entry.slotGroup + "-" + id;
            if (entry.slotVariant >= 0) {
                slotId = slotId + "-" + entry.slotVariant;
            }
            adData.put("slotId", slotId);

            param.add(adData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImpressionLogRequest request = new ImpressionLogRequest(context, param);
        request.send();
    }
}
