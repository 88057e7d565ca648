// Stand-in for the maker's SDK (not served), under another of its package names: the stored referrer.
package sdk.client.core.store;

import android.content.Context;

import lib.core.util.referrer.ReferrerUtil;

public class ExtraInfoStore {
    public static String read(Context context) {
        return ReferrerUtil.getReferrer(context);
    }
}
