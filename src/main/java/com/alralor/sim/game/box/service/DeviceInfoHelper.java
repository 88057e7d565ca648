/*
 * Builds the device-info header value used by the request classes. It gathers SDK level, model,
 * user id, channel, client version, device ids, network type, install and update times, install
 * version, locale, referrer and optional user-group tags into a JSON object. It then passes that
 * through DeviceIdProvider.encode, a +15 shift and Base64. The three small getters read from
 * InstallInfo. On any exception the method returns the literal text "null".
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;

import lib.core.util.channel.ChannelUtil;
import lib.core.util.codec.Base64Util;
import lib.core.util.codec.ShiftCipher;
import lib.core.util.device.DeviceIdProvider;
import lib.core.util.device.DeviceUtil;
import lib.core.util.device.InstallInfo;
import lib.core.util.referrer.ReferrerUtil;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfoHelper {
    public static long getInstallTime(Context context) {
        return InstallInfo.get(context).getInstallTime();
    }

    public static long getLastUpdateTime(Context context) {
        return InstallInfo.get(context).getLastUpdateTime();
    }

    public static String getSecondaryDeviceId(Context context) {
        return InstallInfo.get(context).getSecondaryId();
    }

    public static String buildDeviceInfo(Context context) {
        try {
            String[] deviceIds = DeviceIdProvider.getDeviceIds(context);
            // When the first provider id is empty, the fallback runs twice. gDid comes from
            // DeviceUtil.getDeviceId here, and ss later comes from InstallInfo's secondary id
            // instead of deviceIds[1].
            boolean noDeviceId = TextUtils.isEmpty(deviceIds[0]);
            String gDid = deviceIds[0];
            if (noDeviceId) {
                gDid = DeviceUtil.getDeviceId(context);
            }

            JSONObject jsonObject = new JSONObject();

            final String userId = DeviceUtil.getUserId(context);

            jsonObject.put("sv", Build.VERSION.SDK_INT);
            jsonObject.put("de", Build.MODEL);
            jsonObject.put("ud", userId);
            jsonObject.put("cn", ChannelUtil.getChannel(context));
            jsonObject.put("cv", DeviceUtil.getClientVersion(context));
            // The Android id is sent only if gDid is still empty after the fallback; otherwise
            // "ad" is an empty string, so the key is always present.
            jsonObject.put("ad", TextUtils.isEmpty(gDid) ? DeviceUtil.getAndroidId(context) : "");
            jsonObject.put("gd", gDid);
            jsonObject.put("nt", DeviceUtil.getNetworkType(context));
            jsonObject.put("it", getInstallTime(context));
            jsonObject.put("li", getLastUpdateTime(context));
            jsonObject.put("hf", DeviceIdProvider.checkDevice(context) ? 1 : 0);
            jsonObject.put("iv", InstallInfo.get(context).getInstallVersion());
            jsonObject.put("hl", Locale.getDefault().toString());

            String referrerSource= ReferrerUtil.getReferrer(context);
            // "rs" and, below, "ss" are always written, as an empty string when no value is found.
            if (!TextUtils.isEmpty(referrerSource)) {
                jsonObject.put("rs", referrerSource);
            } else {
                jsonObject.put("rs", "");
            }

            String ss;
            if (noDeviceId) {
                ss = getSecondaryDeviceId(context);
            } else {
                ss = deviceIds[1];
            }

            if (!TextUtils.isEmpty(ss)) {
                jsonObject.put("ss", ss);
            } else {
                jsonObject.put("ss", "");
            }


            // "tags" is added only when the shared user-group JSON is non-null and non-empty.
            if (AnalyticsHelper.mUserGroupJson != null && AnalyticsHelper.mUserGroupJson.length() > 0) {
                jsonObject.put("tags", AnalyticsHelper.mUserGroupJson);
            }

            String info = jsonObject.toString();
            info = DeviceIdProvider.encode(info);
            // Order matters: encode first, then shift by 15, then Base64 of the platform-default
            // bytes. The request classes apply a -15 shift to server replies.
            String encode = ShiftCipher.shift(info, 15);
            return Base64Util.encode(encode.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The string "null" is returned rather than Java null, so the header still gets a value.
        return "null";
    }
}
