// Stand-in for the maker's SDK (not served): the ids and tags the game shows and sends.
package com.common.sdk.core.device;

import android.content.Context;
import android.os.Build;

import lib.core.util.device.DeviceUtil;

public class DeviceInfo {
    public static String getUuid(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getUserId(Context context) {
        return DeviceUtil.getUserId(context);
    }

    /** A short tag that lets support find this install: the first 8 chars of its id. */
    public static String getFeedbackTag(Context context) {
        String id = getUuid(context);
        return id.length() > 8 ? id.substring(0, 8) : id;
    }

    public static String getDeviceTag(Context context) {
        return Build.DEVICE + "_" + DeviceUtil.getNetworkType(context);
    }
}
