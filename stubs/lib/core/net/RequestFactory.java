// Stand-in for the maker's network SDK (not served): creates request builders.
package lib.core.net;

import android.content.Context;

import net.http.request.core.RequestBuilder;

import java.util.Map;

public class RequestFactory {
    public static RequestBuilder create(Context context, String host, ApiConfig.HostType type) {
        return new RequestBuilder(host);
    }

    public static RequestBuilder create(Context context, String host) {
        return new RequestBuilder(host);
    }

    /** A request to the game's server carrying the given params. */
    public static RequestBuilder create(Context context, Map<String, String> params) {
        RequestBuilder builder = new RequestBuilder(ApiConfig.getHost());
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addParam(param.getKey(), param.getValue());
        }
        return builder;
    }

    /** A request to the game's server when useApiHost is true, else to host. */
    public static RequestBuilder create(Context context, boolean useApiHost, String host) {
        return new RequestBuilder(useApiHost ? ApiConfig.getHost() : host);
    }
}
