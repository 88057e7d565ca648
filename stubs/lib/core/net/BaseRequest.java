// Stand-in for the maker's network SDK (not served): the base of the app's server requests.
package lib.core.net;

import android.content.Context;

import net.http.cache.CacheEntry;
import net.http.cache.CacheStore;
import net.http.request.core.HttpRequest;

/**
 * request(...) sends the request built by buildRequest over HTTP on the calling thread and hands
 * the answer to parseResponse; query(...) reads back what parseResponse put in CacheStore for the
 * same params, through parseCache. The cache key is the request's path.
 */
public abstract class BaseRequest<T> {
    protected final Context context;
    private final String path;

    public BaseRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    protected abstract T parseCache(CacheEntry parser, String key, String... params);

    protected abstract HttpRequest buildRequest(String key, String path, String... params);

    protected abstract T parseResponse(HttpRequest result, String key, String... params);

    public T request(String... params) {
        HttpRequest request = buildRequest(path, path, params);
        request.execute();
        return parseResponse(request, path, params);
    }

    public T query(String... params) {
        CacheEntry entry = CacheStore.get(path, params);
        return entry == null ? null : parseCache(entry, path, params);
    }
}
