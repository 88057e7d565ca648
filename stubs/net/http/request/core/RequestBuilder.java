// Stand-in for the maker's network SDK (not served): collects what a request sends.
package net.http.request.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
    protected final String base;
    protected String path = "";
    protected String method;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected JSONObject json;
    protected ResponseConverter converter = new ResponseConverter();

    public RequestBuilder(String base) {
        this.base = base;
    }

    public void setConverter(ResponseConverter converter) {
        this.converter = converter;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Sent in the query string. */
    public void addParam(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** Sent in a JSON body, which makes the request a POST unless a method is set. */
    public void putJson(String name, Object value) {
        try {
            if (json == null) {
                json = new JSONObject();
            }
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HttpRequest build() {
        return new HttpRequest(this);
    }
}
