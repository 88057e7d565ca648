// Stand-in for the maker's SDK app info: where the app was installed from.
package base.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

public class AppInfo {
    private static AppInfo sInstance;
    private final Context context;

    private AppInfo(Context context) {
        this.context = context;
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The installer's package name, or "organic" when there is none. */
    public String getSource() {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            // Not installed as a package.
        }
        return TextUtils.isEmpty(installer) ? "organic" : installer;
    }
}
