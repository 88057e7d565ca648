/*
 * Queries "config/query" and returns the decoded response. buildRequest uses the fixed host below,
 * adds the device-info header, and sends "appid" and the install time in seconds as "inst".
 * parseResponse shifts the body by -15 and wraps it in a SyncResult. parseCache always returns
 * null.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.util.Utility;

import lib.core.net.ApiConfig;
import lib.core.net.BaseRequest;
import lib.core.net.RequestFactory;
import lib.core.util.codec.Base64Util;
import lib.core.util.codec.ShiftCipher;
import net.http.cache.CacheEntry;
import net.http.json.SyncResult;
import net.http.request.core.HttpRequest;
import net.http.request.core.RequestBuilder;
import net.http.request.core.ResponseConverter;

public class ConfigQueryRequest extends BaseRequest<SyncResult> {
    public ConfigQueryRequest(Context context) {
        super(context, "config/query");
    }

    @Override
    protected SyncResult parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        // Unlike the other requests here, this host is a literal rather than ApiConfig.getHost().
        String host = "https://api.example";
        RequestBuilder request = RequestFactory.create(context, host, ApiConfig.HostType.BASE_IF);

        request.setConverter(new ResponseConverter());

        String deviceInfoKey = Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8");

        request.addHeader(deviceInfoKey, DeviceInfoHelper.buildDeviceInfo(context));

        request.setPath(path);

        request.addParam("appid", "YOUR_APP_ID");
        // Sent as a long count of seconds, not milliseconds.
        request.addParam("inst", getInstallTimeSeconds());

        return request.build();
    }

    private long getInstallTimeSeconds() {
        // Integer division drops the milliseconds, so an install time of 5999 ms gives 5.
        return Utility.getInstallTime() / 1000;
    }

    @Override
    protected SyncResult parseResponse(HttpRequest result, String key, String... params) {

        try {
            // A missing request or result gives null rather than an empty SyncResult.
            if (result == null || result.getResult() == null) {
                return null;
            }

            String body = (String) result.getResult();
            if (TextUtils.isEmpty(body)) {
                return null;
            }

            body = ShiftCipher.shift(body, -15);

            return new SyncResult(body);
        } catch (Exception e) {
        }

        // Any exception in the cast, shift or parse is swallowed and ends here with null.
        return null;
    }

}
