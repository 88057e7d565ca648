/*
 * Verifies a CD key against "cdkey/verify". buildRequest targets the configured base host, adds
 * the encoded device-info header and sends the key as the "cdkey" param. parseResponse shifts the
 * body by -15 and wraps it in a SyncResult. parseCache returns null, so nothing is read from
 * cache.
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

public class CdKeyVerifyRequest extends BaseRequest<SyncResult> {
    public CdKeyVerifyRequest(Context context) {
        super(context, "cdkey/verify");
    }

    @Override
    protected SyncResult parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        final String host = ApiConfig.getHost();
        RequestBuilder request = RequestFactory.create(context, host, ApiConfig.HostType.BASE_IF);

        request.setConverter(new ResponseConverter());

        String deviceInfoKey = Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8");

        // The header value comes from DeviceInfoHelper.buildDeviceInfo and is rebuilt on every
        // request.
        request.addHeader(deviceInfoKey, DeviceInfoHelper.buildDeviceInfo(context));

        request.setPath(path);
        // params[0] must be present; an empty params array throws here.
        request.addParam("cdkey", params[0]);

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

            // The -15 shift is the opposite of the +15 shift buildDeviceInfo applies to outgoing
            // device info.
            body = ShiftCipher.shift(body, -15);

            return new SyncResult(body);
        } catch (Exception e) {
        }

        // Reached when the cast, the shift or the SyncResult parse throws, since the exception is
        // swallowed; callers see null just as for an empty body.
        return null;
    }

}
