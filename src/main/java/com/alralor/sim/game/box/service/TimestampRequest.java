/*
 * Fetches the server timestamp from the path ApiConfig provides, without the device-info header.
 * parseResponse shifts the reply by -15, parses it as JSON and returns "ts". Every failure yields
 * -1, and parseCache always returns null.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;

import lib.core.net.ApiConfig;
import lib.core.net.BaseRequest;
import lib.core.net.RequestFactory;
import lib.core.util.codec.ShiftCipher;
import net.http.cache.CacheEntry;
import net.http.request.core.HttpRequest;
import net.http.request.core.RequestBuilder;
import net.http.request.core.ResponseConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampRequest extends BaseRequest<Long> {
    public TimestampRequest(Context context) {
        super(context, ApiConfig.getTimestampPath());
    }

    @Override
    protected Long parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        final String host = ApiConfig.getHost();
        RequestBuilder request = RequestFactory.create(context, host, ApiConfig.HostType.BASE_IF);

        request.setConverter(new ResponseConverter());

        request.setPath(path);

        return request.build();
    }

    @Override
    protected Long parseResponse(HttpRequest result, String key, String... params) {
        if (null == result) {
            // -1 is the failure value throughout, so callers need to check it rather than null.
            return -1L;
        }

        Object resultObj = result.getResult();
        if (null == resultObj) {
            return -1L;
        }

        // toString is used instead of a cast, so any result type reaches the JSON parse.
        String string = resultObj.toString();
        try {
            JSONObject jsonObject = new JSONObject(ShiftCipher.shift(string, -15));
            // optLong gives -1 when "ts" is absent or not a number.
            return jsonObject.optLong("ts", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1L;
        }
    }

}
