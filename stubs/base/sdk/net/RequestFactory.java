// Stand-in for the maker's SDK (not served): creates API requests to a full address.
package base.sdk.net;

import android.content.Context;

import ext.kit.http.call.HttpRequest;

public class RequestFactory {
    public static HttpRequest create(Context context, String url, ApiConfig.Server server) {
        return new HttpRequest(url);
    }
}
