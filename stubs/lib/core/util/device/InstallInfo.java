// Stand-in for the maker's SDK (not served): facts of this install.
package lib.core.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.UUID;

public class InstallInfo {
    private final Context context;

    private InstallInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstallInfo get(Context context) {
        return new InstallInfo(context);
    }

    private PackageInfo info() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public long getInstallTime() {
        return info().firstInstallTime;
    }

    public long getLastUpdateTime() {
        return info().lastUpdateTime;
    }

    /** A second random id kept for this install. */
    public synchronized String getSecondaryId() {
        String id = DeviceUtil.prefs(context).getString("secondary_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            DeviceUtil.prefs(context).edit().putString("secondary_id", id).apply();
        }
        return id;
    }

    /** The version first run on this install. */
    public synchronized String getInstallVersion() {
        String version = DeviceUtil.prefs(context).getString("install_version", null);
        if (version == null) {
            version = DeviceUtil.getClientVersion(context);
            DeviceUtil.prefs(context).edit().putString("install_version", version).apply();
        }
        return version;
    }
}
