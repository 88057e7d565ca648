// Stand-in for the maker's network SDK (not served): where the game's server is.
package lib.core.net;

import android.text.TextUtils;

public class ApiConfig {
    /** The setting that points the app at the game's server, e.g. http://127.0.0.1:8080/ . */
    public static final String HOST_PROPERTY = "game.server.url";

    public enum HostType {
        BASE_IF
    }

    /** The server's base address, always ending in '/', or "" when the setting is not given. */
    public static String getHost() {
        String host = System.getProperty(HOST_PROPERTY, "");
        if (!TextUtils.isEmpty(host) && !host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    public static String getTimestampPath() {
        return "sys/ts";
    }
}
