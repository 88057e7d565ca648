/*
 * Sends a batch of ad log records to the endpoint named by ConfigKeys.LOG_URL. The constructor
 * wraps the given JsonList under a "data" key. buildRequest then creates the HTTP request for that
 * path, adds a device-info header and an app id parameter, and puts the wrapped list in the JSON
 * body. Both response and error handling return null, so a send gives callers no result either
 * way.
 */
package com.alralor.sim.game.box.ads;

import android.content.Context;

import base.sdk.net.ApiConfig;
import base.sdk.net.ApiRequest;
import base.sdk.net.RequestFactory;
import base.sdk.net.ResponseParser;

import com.alralor.sim.game.box.service.DeviceInfoHelper;
import com.alralor.sim.game.box.util.ConfigKeys;

import ext.kit.error.RequestError;
import ext.kit.http.call.HttpRequest;
import ext.kit.http.call.HttpResponse;
import ext.kit.json.JsonList;
import lib.core.util.codec.Base64Util;
import net.http.json.SyncResult;

import org.json.JSONException;

public class ImpressionLogRequest extends ApiRequest<Void> {
    public static final String logPath = ConfigKeys.LOG_URL;
    /**
     * The payload is built once in the constructor; if put throws, the exception is only printed
     * and the payload may lack its data entry.
     */
    private SyncResult logData;

    public ImpressionLogRequest(Context context, JsonList req) {
        super(context, "log/foobar");
        try {
            logData = new SyncResult();
            logData.put("data", req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HttpResponse buildRequest(String url, String method, String... params) {
        // The request always targets logPath on the BASE_IF server configuration; only the HTTP
        // method comes from the caller.
        HttpRequest request = RequestFactory.create(context, logPath, ApiConfig.Server.BASE_IF);
        request.setParser(new ResponseParser());
        // The header name is kept Base64-encoded and decoded when the request is built; the header
        // value is the device info string from DeviceInfoHelper.
        request.addHeader(Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));

        request.setMethod(method);
        request.addParam("appid", "YOUR_APP_ID");

        // The records end up nested: the list sits under data inside an object that itself goes
        // under data in the body, the inner key coming from the constructor.
        request.putJson("data", logData);

        return request.build();
    }

    @Override
    protected Void parseResponse(HttpResponse res, String url, String... params) {
        try {
            // The body is cast to SyncResult; a body of another type throws ClassCastException,
            // which the catch swallows like any other failure.
            if (res != null && res.getBody() != null) {
                SyncResult data = (SyncResult) res.getBody();
                if (data != null) {
                    data.get("data");
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    protected Void parseError(RequestError ex, String url, String... params) {
        // A failed send returns null exactly as a successful one does, so errors are not reported
        // to the caller.
        return null;
    }
}
