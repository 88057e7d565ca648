// Stand-in for the maker's SDK (not served): device facts and the online log.
package lib.core.util.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import lib.core.net.ApiConfig;
import net.http.request.core.RequestBuilder;

import java.util.UUID;

public class DeviceUtil {
    public interface OnCompleteListener {
        void onComplete();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
    }

    /** A random id made on first use and kept for this install. */
    public static synchronized String getDeviceId(Context context) {
        String id = prefs(context).getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The SDK knows this install's user by its device id. */
    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Posts this install's online log to the game's server, then calls listener on the main thread. */
    public static void sendOnlineLog(final Context context, final OnCompleteListener listener) {
        new Thread() {
            @Override
            public void run() {
                RequestBuilder request = new RequestBuilder(ApiConfig.getHost());
                request.setPath("log/online");
                request.putJson("uid", getUserId(context));
                request.putJson("time", System.currentTimeMillis());
                request.build().execute();
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                }
            }
        }.start();
    }
}
