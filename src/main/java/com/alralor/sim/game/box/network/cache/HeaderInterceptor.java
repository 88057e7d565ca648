/*
 * Adds one header to every outgoing request, named by a Base64 constant, whose value describes the
 * device and the install. buildHeaderPayload gathers values from Build, Locale and the SDK helper
 * classes into a JSON object. It passes the JSON text through IdentityHelper.process, shifts it by
 * 15 with ShiftCipher and Base64-encodes the bytes. intercept computes the payload again for each
 * request.
 */
package com.alralor.sim.game.box.network.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import sdk.client.core.channel.ChannelReader;
import sdk.client.core.info.DeviceInfo;
import sdk.client.core.info.IdentityHelper;
import sdk.client.core.info.InstallInfo;
import sdk.client.core.store.ExtraInfoStore;
import lib.core.util.codec.Base64Util;
import lib.core.util.codec.ShiftCipher;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 为请求添加头信息的拦截器
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Context passed to every helper that reads device and install data.
     */
    Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    /**
     * 获取应用程序的安装时间
     */
    public static long getInstallTime(Context context) {
        return InstallInfo.getInstance(context).getInstallTime();
    }

    /**
     * 获取应用程序最后一个活动时间
     */
    public static long getLastActiveTime(Context context) {
        return InstallInfo.getInstance(context).getLastActiveTime();
    }

    /**
     * 获取存储的uuid信息
     */
    public static String getStoredUuid(Context context) {
        return InstallInfo.getInstance(context).getStoredUuid();
    }

    /**
     * 创建Payload字符串
     */
    private static String buildHeaderPayload(Context context) {
        try {
            // Element 0 of the distribution array supplies gd and element 1 supplies ss; when
            // element 0 is empty, DeviceInfo's guid and the stored uuid are used instead.
            String[] distribution = IdentityHelper.getDistribution(context);
            boolean guidEmpty = TextUtils.isEmpty(distribution[0]);
            JSONObject json = new JSONObject();
            String deviceId = DeviceInfo.getDeviceId(context);
            json.put("sv", Build.VERSION.SDK_INT);
            json.put("de", Build.MODEL);
            json.put("ud", deviceId);
            json.put("cn", ChannelReader.getChannel(context));
            json.put("cv", DeviceInfo.getClientVersion(context));
            // "ad" is always sent as an empty string.
            json.put("ad", "");

            json.put("gd", guidEmpty ? DeviceInfo.getGuid(context) : distribution[0]);
            json.put("nt", DeviceInfo.getNetworkType(context));
            json.put("it", getInstallTime(context));
            json.put("li", getLastActiveTime(context));
            json.put("hf", IdentityHelper.hasFlag(context) ? 1 : 0);
            json.put("iv", InstallInfo.getInstance(context).getInstallVersion());
            json.put("hl", Locale.getDefault().toString());
            // rs and ss are always present in the JSON; each is an empty string when its source is
            // empty.
            String str_rs = ExtraInfoStore.read(context);
            if (!TextUtils.isEmpty(str_rs)) {
                json.put("rs", str_rs);
            } else {
                json.put("rs", "");
            }

            String ss = guidEmpty ? getStoredUuid(context) : distribution[1];
            if (!TextUtils.isEmpty(ss)) {
                json.put("ss", ss);
            } else {
                json.put("ss", "");
            }
            // 处理后编码为请求头的值
            return Base64Util.encode(ShiftCipher.shift(IdentityHelper.process(json.toString()), 15).getBytes());
        } catch (Exception e) {
            // If anything fails while building, the stack trace is printed and the literal string
            // "null" becomes the header value, so the request still goes out.
            e.printStackTrace();
        }
        return "null";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The URL is rebuilt without changes; header() replaces any existing value under the same
        // name.
        HttpUrl.Builder url = request.url().newBuilder();
        Request.Builder mod = request.newBuilder();
        // The header name is decoded from Base64 as UTF-8 on every request.
        mod.header(Base64Util.decode("WC1Qb3dlci1CeQ==", "utf8"), buildHeaderPayload(context));
        mod.url(url.build());
        return chain.proceed(mod.build());
    }

}
