// Stand-in for the maker's SDK (not served), under another of its package names: distribution ids.
package sdk.client.core.info;

import android.content.Context;

import lib.core.util.device.DeviceIdProvider;

public class IdentityHelper {
    public static String[] getDistribution(Context context) {
        return DeviceIdProvider.getDeviceIds(context);
    }

    public static boolean hasFlag(Context context) {
        return DeviceIdProvider.checkDevice(context);
    }

    public static String process(String text) {
        return DeviceIdProvider.encode(text);
    }
}
