// Stand-in for the maker's SDK (not served), under another of its package names: install facts.
package sdk.client.core.info;

import android.content.Context;

public class InstallInfo {
    private final lib.core.util.device.InstallInfo info;

    private InstallInfo(Context context) {
        info = lib.core.util.device.InstallInfo.get(context);
    }

    public static InstallInfo getInstance(Context context) {
        return new InstallInfo(context);
    }

    public long getInstallTime() {
        return info.getInstallTime();
    }

    public long getLastActiveTime() {
        return info.getLastUpdateTime();
    }

    public String getStoredUuid() {
        return info.getSecondaryId();
    }

    public String getInstallVersion() {
        return info.getInstallVersion();
    }
}
