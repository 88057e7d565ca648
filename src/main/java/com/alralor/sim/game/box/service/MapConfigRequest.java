/*
 * Fetches map config from a decoded path. The request is built from the key/value pairs passed as
 * params. The reply is shifted by -15, stored whole in a LabelMessage, cached for a year and
 * returned. parseCache reads a LabelMessage back from a cache entry.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.level.LabelMessage;

import lib.core.net.BaseRequest;
import lib.core.net.RequestFactory;
import lib.core.util.codec.Base64Util;
import lib.core.util.codec.ShiftCipher;
import net.http.cache.CacheEntry;
import net.http.cache.CacheStore;
import net.http.json.SyncResult;
import net.http.request.core.HttpRequest;
import net.http.request.core.RequestBuilder;
import net.http.request.core.ResponseConverter;

import java.util.HashMap;
import java.util.Map;

public class MapConfigRequest extends BaseRequest<LabelMessage> {

    /**
     * Decoded once at class load and used as the request path.
     */
    public static final String CONFIG_PATH = Base64Util.decode("Y29uZmlnL2dpcHM=", "utf8");

    public MapConfigRequest(Context context) {
        super(context, CONFIG_PATH);
    }

    @Override
    protected LabelMessage parseCache(CacheEntry parser, String key, String... params) {

        return parser.parse(LabelMessage.class);
    }

    @Override
    protected HttpRequest buildRequest(String key, String url, String... params) {
        // Params arrive as alternating key/value pairs
        Map<String, String> m = new HashMap<>();
        int i = 0;
        // Reading continues while a full pair remains. With an odd count the last lone key is
        // dropped, so {a,1,b} gives {a=1}. A repeated key keeps its last value.
        while (i + 1 < params.length) {
            m.put(params[i], params[i + 1]);
            i += 2;
        }
        // The param map goes to RequestFactory.create in place of a host, unlike the other
        // requests here.
        RequestBuilder request = RequestFactory.create(context, m);

        request.setConverter(new ResponseConverter());

        String deviceInfoKey = Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8");

        request.addHeader(deviceInfoKey, DeviceInfoHelper.buildDeviceInfo(context));

        request.setPath(url);

        return request.build();
    }

    @Override
    protected LabelMessage parseResponse(HttpRequest result, String key, String... params) {
        try {
            if (result == null || result.getResult() == null) {
                return null;
            }

            String body = (String) result.getResult();
            if (TextUtils.isEmpty(body)) {
                return null;
            }
            body = ShiftCipher.shift(body, -15);
            SyncResult syncResult = new SyncResult(body);

            LabelMessage labelMessage = new LabelMessage();
            // The whole shifted-back body is stored, not a sub-object as in LevelInfoRequest.
            labelMessage.setValue(body);
            // Cached under the key with a single empty-string param rather than the request's
            // params.
            CacheStore.put("temp", 31536000 * 1000L, labelMessage, key, "");
            return labelMessage;
        } catch (Exception e) {
        }

        // Reached on a null or empty result or when any step throws.
        return null;
    }

}
