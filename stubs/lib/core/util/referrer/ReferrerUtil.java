// Stand-in for the maker's SDK (not served): the install referrer it keeps.
package lib.core.util.referrer;

import android.content.Context;

public class ReferrerUtil {
    public static String getReferrer(Context context) {
        return context.getSharedPreferences("sdk_referrer", Context.MODE_PRIVATE).getString("referrer", "");
    }

    public static void saveReferrer(Context context, String referrer) {
        context.getSharedPreferences("sdk_referrer", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }
}
