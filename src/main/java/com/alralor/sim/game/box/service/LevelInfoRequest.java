/*
 * Fetches data for one level, tracked by a per-level version id kept in preferences. buildRequest
 * reads the level from params[0], logs a query event, and sends the stored "vid" with "lev".
 * parseResponse shifts the body by -15 and takes the "data" object, which must carry a non-empty
 * vid. It then saves that vid and the current time, caches a TitleMessage for a year and tells
 * Unity which level changed. The level field is set in buildRequest and read in parseResponse, so
 * both must run on the same instance in that order. parseCache reads a cached TitleMessage back.
 */
package com.alralor.sim.game.box.service;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.level.TitleMessage;
import com.alralor.sim.game.box.util.PreferencesHelper;
import com.unity3d.player.UnityPlayer;

import lib.core.net.ApiConfig;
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

public class LevelInfoRequest extends BaseRequest<TitleMessage> {

    /**
     * Decoded once when the class loads and used as this request's path.
     */
    public static final String LEVEL_PATH = Base64Util.decode("bGV2L2xldmNvbnQ=", "utf8");

    /**
     * Holds the level parsed in buildRequest. parseResponse uses it for the event label and the
     * preference keys; it starts at 1.
     */
    private int level = 1;

    public LevelInfoRequest(Context context) {
        super(context, LEVEL_PATH);
    }

    @Override
    protected TitleMessage parseCache(CacheEntry parser, String key, String... params) {

        return parser.parse(TitleMessage.class);
    }

    @Override
    protected HttpRequest buildRequest(String key, String url, String... params) {
        try {
            // A missing or non-numeric params[0] throws, and the catch falls back to level 1.
            level = Integer.parseInt(params[0]);
        } catch (Exception e) {
            level = 1;
        }
        AnalyticsHelper.sendEvents("NLevelSegment", String.valueOf(level), "android_query_data");
        RequestBuilder request = RequestFactory.create(context, ApiConfig.getHost());

        request.setConverter(new ResponseConverter());

        String deviceInfoKey = Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8");

        request.addHeader(deviceInfoKey, DeviceInfoHelper.buildDeviceInfo(context));

        // Keys are per level; level 3, for example, uses "lvl_version_id3" and
        // "lvl_version_time3".
        String ver = "lvl_version_id" + level;
        String vid = PreferencesHelper.getString2(context, ver);
        // A cached version older than a year is requested anew
        if (System.currentTimeMillis() - PreferencesHelper.getLong2(context, "lvl_version_time" + level) > 31536000 * 1000L) {
            // 31536000 * 1000L is 31,536,000,000 ms, which is beyond int range; the L suffix keeps
            // the product a long.
            vid = "0";
        }
        request.setPath(url);
        request.addParam("vid", vid);
        request.addParam("lev", level);

        return request.build();
    }

    @Override
    protected TitleMessage parseResponse(HttpRequest result, String key, String... params) {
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
            // Only the "data" object is kept. Both the cached TitleMessage and the returned one
            // hold its text, not the whole body.
            syncResult = syncResult.getObject("data");
            if (syncResult != null) {
                String vid = syncResult.getString("vid");
                if (TextUtils.isEmpty(vid)) {
                    // Without a vid, nothing is stored, cached or sent to Unity.
                    return null;
                }
                AnalyticsHelper.sendEvents("NLevelSegment", String.valueOf(level), "android_received_data");
                // Preferences are updated first, so the next buildRequest for this level sends the
                // new vid and a fresh time.
                PreferencesHelper.setString(context, "lvl_version_id" + level, vid);
                PreferencesHelper.setLong(context, "lvl_version_time" + level, System.currentTimeMillis());
                TitleMessage titleMessage = new TitleMessage();
                body = syncResult.toString();
                titleMessage.setValue(body);
                // Stored for the same one-year span under this request's key and params.
                CacheStore.put("temp", 31536000 * 1000L, titleMessage, key, params);
                // Calls OnLevelInfoUpdate on the Unity object "GameMaster(Clone)" and passes the
                // level as text.
                UnityPlayer.UnitySendMessage("GameMaster(Clone)", "OnLevelInfoUpdate", String.valueOf(level));
                return titleMessage;
            }
        } catch (Exception e) {
        }

        // Failures after the preference writes leave those writes in place even though null is
        // returned.
        return null;
    }

}
