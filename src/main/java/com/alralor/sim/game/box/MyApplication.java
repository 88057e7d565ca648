/*
 * Application entry point. At start it sets up crash reporting, analytics, background sync and
 * notifications. It then handles EventBus events on the main thread by showing notifications,
 * refreshing level config and relaying ad and config events to Unity objects. It also builds the
 * OkHttp client with an on-disk cache. The static instance is assigned in onCreate and is read by
 * createHttpClient, NetworkStateChecker and the Vungle init, so those must run after onCreate.
 */
package com.alralor.sim.game.box;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.alralor.sim.game.box.adbridge.LevelBridge;
import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.network.cache.CacheInterceptorBuilder;
import com.alralor.sim.game.box.network.cache.HeaderInterceptor;
import com.alralor.sim.game.box.notification.UserNotificationManager;
import com.alralor.sim.game.box.service.SyncService;
import com.alralor.sim.game.box.service.SyncServiceJbS;
import com.alralor.sim.game.box.util.AnalyticsInitializer;
import com.alralor.sim.game.box.util.Utility;
import com.crashlytics.android.Crashlytics;
import com.pmads.App;
import com.unity3d.player.UnityPlayer;

import core.sdk.ads.event.AdClickEvent;
import core.sdk.ads.event.AdImpressionEvent;
import core.sdk.base.event.UserReadyEvent;
import core.sdk.base.util.TimeUtils;
import core.sdk.notify.config.DndConfig;
import core.sdk.notify.config.remote.NotificationConfig;
import core.sdk.notify.event.ConfigUpdateEvent;
import core.sdk.notify.event.LevelConfigEvent;
import core.sdk.notify.event.NotificationCheckEvent;
import androidx.multidex.MultiDex;
import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MyApplication extends App {
    private static final Interceptor timingInterceptor = new TimingInterceptor();
    /**
     * Null until onCreate assigns it.
     */
    public static MyApplication instance;

    /**
     * Returns whether the current hour falls inside the do-not-disturb window, which may wrap past
     * midnight. With start 9 and end 17, hours 9 to 16 are quiet. With start 22 and end 7, hours
     * 22, 23 and 0 to 6 are quiet. When start equals end, no hour counts as quiet.
     */
    private boolean isWithinQuietHours(DndConfig dnd) {
        int hour = TimeUtils.getHourOfDay(System.currentTimeMillis());
        int start = dnd.getStartHour();
        int end = dnd.getEndHour();
        return start < end ? hour >= start && hour < end : start > end && (hour >= start || hour < end);
    }

    private void initCoreModules() {
        new AnalyticsInitializer(this).initialize();
    }

    /**
     * On API 26 and above the sync is scheduled as a job, because Android 8 restricts starting
     * background services. Older versions start the service directly.
     */
    private void startSyncServiceCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SyncServiceJbS.scheduleSync(this);
        } else {
            startService(new Intent(this, SyncService.class));
        }
    }

    /**
     * MultiDex has to be installed here, before onCreate, so that classes outside the main dex can
     * be loaded.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public SharedPreferences getPlayerPrefs() {
        // Player prefs live in a private preferences file named after the package, with a
        // ".v2.playerprefs" suffix.
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);
    }

    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Assigned before scheduleVungleInit, because the posted runnable reads it.
        instance = this;
        Utility.recordInstallTime();
        initCoreModules();
        startSyncServiceCompat();
        AnalyticsHelper.getInstance(this);
        EventBus.getDefault().register(this);
        UserNotificationManager.Init();
        scheduleVungleInit(true);
    }

    /**
     * Shows a local notification only when all three hold: the hour is outside quiet hours,
     * notifications are on, and the manager agrees given the config's interval, limit and delay
     * (the shown code passes 0 for each when there is no config). A shown notification is logged
     * and marked on the config. A refusal or quiet hours mark the config as skipped. If
     * notifications are off, the config is left untouched.
     */
    public void onEventMainThread(NotificationCheckEvent event) {
        if (event != null) {
            NotificationConfig cf = event.config;
            if (cf == null || !isWithinQuietHours(cf)) {
                int type;
                UserNotificationManager.Init();
                if (UserNotificationManager.isNotificationOn()) {
                    // Without a config the default wait applies.
                    if (UserNotificationManager.shouldShowNotification(this, cf == null ? 0 : cf.getShowInterval(), cf == null ? 0 : cf.getShowLimit(), cf == null ? 0 : cf.getShowDelay())) {
                        type = UserNotificationManager.getNtfType();
                        UserNotificationManager.showNtfOfType(type);
                        AnalyticsHelper.sendRealTimeEvents("ws_ntf", String.valueOf(type), "show");
                        if (cf != null) cf.markShown();
                        return;
                    }
                    if (cf != null) cf.skip();
                }
            } else {
                // event.config cannot be null here, because a null config always takes the first
                // branch.
                event.config.skip();
            }
        }
    }

    /**
     * Each call builds a new client. It uses a 30-minute cache max age, with NetworkStateChecker
     * as the cache condition. It has a 10 MiB (10,485,760-byte) disk cache in ".cache" under the
     * app cache directory, a 10 s read timeout, a 5 s connect timeout, and the header interceptor.
     */
    public static OkHttpClient createHttpClient() {
        NetworkStateChecker stateChecker = new NetworkStateChecker();
        CacheInterceptorBuilder builder = CacheInterceptorBuilder.create(new OkHttpClient.Builder());
        builder.withMaxAge(30, TimeUnit.MINUTES);
        builder.withCacheCondition(stateChecker);
        OkHttpClient.Builder clientBuilder = builder.build();

        File cacheDir = new File(instance.getCacheDir(), ".cache");
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new HeaderInterceptor(instance.getApplicationContext()));
        clientBuilder.cache(cache);
        return clientBuilder.build();
    }

    public void onEventMainThread(ConfigUpdateEvent event) {
        if (event != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnReUpdate", "");
        }
    }

    public void onEventMainThread(UserReadyEvent event) {
        if (event != null) {
            // When the user is ready, the user tag is queried and the level config is requested.
            UnityPlayerActivity.queryUserTag(true);
            LevelBridge.reqLevelCf();
        }
    }

    /**
     * Posts the Vungle init after 4000 ms when delayed, otherwise at once. new Handler() binds to
     * the calling thread's Looper, so the caller must be on a thread that has one.
     */
    public static void scheduleVungleInit(boolean delayed) {
        final long delay = delayed ? 4000L : 0L;

        new Handler().postDelayed(new VungleInitRunnable(), delay);
    }

    public void onEventMainThread(LevelConfigEvent event) {
        // Level config is re-requested only when the event asks for a refresh.
        if (event != null && event.needRefresh) {
            LevelBridge.reqLevelCf();
        }
    }

    public void onEventMainThread(AdImpressionEvent event) {
        if (event != null) {
            double revenue = event.revenue;
            // Zero or negative revenue is dropped; positive revenue reaches Unity after 2000 ms.
            if (revenue > 0.0) {
                new Handler().postDelayed(new AdImpressionRunnable(this, event), 2000L);
            }
        }
    }

    public void onEventMainThread(AdClickEvent event) {
        // A click type of 1, or 3 and above, is reported; 0, negative values and 2 are ignored.
        if (event != null && event.clickType > 0 && event.clickType != 2) {
            UnityPlayer.UnitySendMessage("PaymentController(Clone)", "OnAdClk", "");
        }
    }

}
