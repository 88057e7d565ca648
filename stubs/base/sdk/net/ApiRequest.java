// Stand-in for the maker's SDK (not served): the base of its API requests.
package base.sdk.net;

import android.content.Context;

import ext.kit.error.RequestError;
import ext.kit.http.call.HttpResponse;

/** send() builds the request, sends it over HTTP on the calling thread and parses the outcome. */
public abstract class ApiRequest<T> {
    protected final Context context;
    private final String path;

    public ApiRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    protected abstract HttpResponse buildRequest(String url, String method, String... params);

    protected abstract T parseResponse(HttpResponse res, String url, String... params);

    protected abstract T parseError(RequestError ex, String url, String... params);

    public T send(String... params) {
        HttpResponse response = buildRequest(path, "POST", params);
        response.execute();
        if (response.getError() != null) {
            return parseError(new RequestError(response.getError()), path, params);
        }
        return parseResponse(response, path, params);
    }
}
