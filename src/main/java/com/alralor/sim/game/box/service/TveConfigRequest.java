/*
 * Fetches "cfg/tve" and saves the result to preferences. The "config" object's text goes under
 * "key_rv_cfg", the fetch time under "rv_last_time" and the "expired" value under
 * "rv_expire_time". It returns a new SyncResult of the shifted-back body. parseCache always
 * returns null.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.MyApplication;
import com.alralor.sim.game.box.util.PreferencesHelper;

import lib.core.net.BaseRequest;
import lib.core.net.RequestFactory;
import lib.core.util.codec.ShiftCipher;
import net.http.cache.CacheEntry;
import net.http.json.SyncResult;
import net.http.request.core.HttpRequest;
import net.http.request.core.RequestBuilder;
import net.http.request.core.ResponseConverter;

public class TveConfigRequest extends BaseRequest<SyncResult> {
        public TveConfigRequest(Context context) {
        super(context, "cfg/tve");
    }

    @Override
    protected SyncResult parseCache(CacheEntry parser, String key, String... params) {
        return null;
    }

    @Override
    protected HttpRequest buildRequest(String key, String path, String... params) {
        // No device-info header is added, unlike most requests here.
        RequestBuilder request = RequestFactory.create(context, true, "");

        request.setConverter(new ResponseConverter());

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
            body = ShiftCipher.shift(body, -15);
            SyncResult r = new SyncResult(body);
            // The "expired" value is stored as received, with no unit conversion.
            long et = r.getLong("expired");
            SyncResult chc = r.getObject("config");
            // Writes through MyApplication.instance rather than the request's context.
            PreferencesHelper.setString(MyApplication.instance, "key_rv_cfg", chc.toString());
            PreferencesHelper.setLong(MyApplication.instance, "rv_last_time", System.currentTimeMillis());
            PreferencesHelper.setLong(MyApplication.instance, "rv_expire_time", et);
            // A second SyncResult is parsed from the same body instead of returning r.
            return new SyncResult(body);
        } catch (Exception e){
        }

        // A failure after some preference writes leaves those writes in place while null is
        // returned.
        return null;
    }

}
