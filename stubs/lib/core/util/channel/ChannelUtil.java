// Stand-in for the maker's SDK (not served): the distribution channel.
package lib.core.util.channel;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelUtil {
    /** The app's CHANNEL meta-data, else its installer's package, else "". */
    public static String getChannel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            android.os.Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("CHANNEL") != null) {
                return meta.getString("CHANNEL");
            }
            String installer = pm.getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
