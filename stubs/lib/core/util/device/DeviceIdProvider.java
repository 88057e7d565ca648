// Stand-in for the maker's SDK (not served): the distribution ids and the device check.
package lib.core.util.device;

import android.content.Context;
import android.os.Build;

public class DeviceIdProvider {
    /** The advertising id and its companion as the SDK stored them; "" when it has none. */
    public static String[] getDeviceIds(Context context) {
        return new String[]{DeviceUtil.prefs(context).getString("gaid", ""),
                DeviceUtil.prefs(context).getString("gaid_ss", "")};
    }

    /** True on an emulator or test device. */
    public static boolean checkDevice(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT).toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("robolectric");
    }

    /** The SDK's own text step before the shift; the stand-in passes the text on as it is. */
    public static String encode(String text) {
        return text;
    }
}
