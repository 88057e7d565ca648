/*
 * Builds and reads the server call that checks an in-app purchase on the "iap/verify" path.
 * BaseRequest drives it: buildRequest assembles the HTTP request from three positional params,
 * parseResponse turns the reply body into a SyncResult, and parseCache returns null so no stored
 * answer is ever used.
 */
package com.alralor.sim.game.box.billing;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.service.DeviceInfoHelper;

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

/**
 * Asks the game's server to verify a purchase: params are the verify type, the product id and the
 * purchase token. Nothing is cached.
 */
public class IapVerifyRequest extends BaseRequest<SyncResult> {
    public IapVerifyRequest(Context context) {
        super(context, "iap/verify");
    }

    @Override
    protected SyncResult parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        // The host comes from ApiConfig, and the header's name is kept Base64-encoded and decoded
        // on each call; its value is DeviceInfoHelper's device info for this context.
        RequestBuilder request = RequestFactory.create(context, ApiConfig.getHost(), ApiConfig.HostType.BASE_IF);
        request.setConverter(new ResponseConverter());
        request.addHeader(Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));
        request.setPath(path);
        // params must hold at least three entries in this order: type, product id, token; fewer
        // throws ArrayIndexOutOfBoundsException.
        request.addParam("type", params[0]);
        request.addParam("productId", params[1]);
        request.addParam("token", params[2]);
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
            // The body goes through ShiftCipher.shift with -15 before SyncResult reads it; a null
            // or empty body, or any exception while reading, gives null instead of reaching the
            // caller.
            return new SyncResult(ShiftCipher.shift(body, -15));
        } catch (Exception e) {
            return null;
        }
    }
}
