// Stand-in for the maker's SDK app utilities: whether ads are on.
package base.sdk.common.util;

import android.content.Context;

public class AppUtils {
    /** SDK preference file and key that can turn ads off; ads are on when unset. */
    public static final String PREFS = "sdk_settings";
    public static final String KEY_ADS_ENABLED = "ads_enabled";

    public static boolean isAdEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ADS_ENABLED, true);
    }
}
