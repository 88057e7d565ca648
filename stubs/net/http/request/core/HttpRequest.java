// Stand-in for the maker's network SDK (not served): one request, really sent with OkHttp.
package net.http.request.core;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private final RequestBuilder spec;
    private Object result;
    private Exception error;

    protected HttpRequest(RequestBuilder spec) {
        this.spec = spec;
    }

    /** Sends the request on the calling thread; the converted body becomes the result. */
    public HttpRequest execute() {
        try {
            HttpUrl.Builder url = HttpUrl.get(spec.base + spec.path).newBuilder();
            for (Map.Entry<String, String> param : spec.params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder request = new Request.Builder().url(url.build());
            for (Map.Entry<String, String> header : spec.headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            RequestBody body = spec.json == null ? null
                    : RequestBody.create(MediaType.get("application/json; charset=utf-8"), spec.json.toString());
            request.method(spec.method != null ? spec.method : body != null ? "POST" : "GET", body);
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                result = spec.converter.convert(response.body().string());
            }
        } catch (Exception e) {
            error = e;
            Log.w("HttpRequest", spec.base + spec.path + " failed: " + e);
        }
        return this;
    }

    public Object getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
