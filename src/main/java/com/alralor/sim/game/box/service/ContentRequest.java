/*
 * Fetches "cont/ulct" with only the device-info header and no params, and returns the body as a
 * SyncResult. parseResponse shifts the body by -15 first, and any empty body or exception gives
 * null. parseCache always returns null.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.text.TextUtils;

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

public class ContentRequest extends BaseRequest<SyncResult> {

    public ContentRequest(Context context) {
        super(context, "cont/ulct");
    }

    @Override
    protected SyncResult parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        // Same base host and host type as CdKeyVerifyRequest.
        final String host = ApiConfig.getHost();
        RequestBuilder request = RequestFactory.create(context, host, ApiConfig.HostType.BASE_IF);

        request.setConverter(new ResponseConverter());

        String deviceInfoKey = Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8");

        request.addHeader(deviceInfoKey, DeviceInfoHelper.buildDeviceInfo(context));

        // Only the path is set, so the request carries nothing beyond the header.
        request.setPath(path);

        return request.build();
    }

    @Override
    protected SyncResult parseResponse(HttpRequest result, String key, String... params) {

        try {
            if (result == null || result.getResult() == null) {
                return null;
            }

            String body = (String) result.getResult();
            if (TextUtils.isEmpty(body)) {
                return null;
            }

            // Undoes the server's shift before parsing; without it SyncResult would receive
            // shifted text.
            body = ShiftCipher.shift(body, -15);

            return new SyncResult(body);
        } catch (Exception e) {
        }

        // Reached when any step above throws; the exception is dropped.
        return null;
    }

}
