// Stand-in for the maker's SDK (not served), under another of its package names: device facts.
package sdk.client.core.info;

import android.content.Context;

import lib.core.util.device.DeviceUtil;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getClientVersion(Context context) {
        return DeviceUtil.getClientVersion(context);
    }

    /** With no distribution id, the install's own id stands in. */
    public static String getGuid(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceUtil.getNetworkType(context);
    }
}
