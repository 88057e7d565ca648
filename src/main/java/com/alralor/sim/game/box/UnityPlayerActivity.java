/*
 * Runs the Unity player inside an Android activity and gives game script code static entry points
 * that reach the live instance through sPlayerActivity, which onCreate sets and onDestroy clears.
 * Lifecycle, input and memory callbacks are passed on to UnityPlayer, while onCreate builds the
 * layout, starts the splash progress animation, wires billing (PurchaseManager feeding
 * BillingManager), event logging, level data and a server time sync. Remote, home and river task
 * configs load lazily: each getter returns the cached value and, guarded by a loading flag, starts
 * one background task, so callers poll until a value appears. Billing readiness and purchases
 * arrive through the BillingCallback overrides, which fill the SKU price map and the stored pack
 * count. Many static methods dereference sPlayerActivity without a null check, so they need a live
 * activity.
 */
package com.alralor.sim.game.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.sdk.ads.info.TopAdProvider;
import com.common.sdk.core.codec.TextDecoder;
import com.common.sdk.core.device.DeviceInfo;
import com.common.sdk.core.device.StringEncoder;
import com.common.sdk.events.model.KeywordEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.alralor.sim.game.box.adbridge.LevelBridge;
import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.analytics.FirebaseAnalyticsHelper;
import com.alralor.sim.game.box.billing.BillingHelper;
import com.alralor.sim.game.box.billing.client.BillingCallback;
import com.alralor.sim.game.box.billing.client.BillingManager;
import com.alralor.sim.game.box.config.RemoteConfigHelper;
import com.alralor.sim.game.box.level.LabelMessage;
import com.alralor.sim.game.box.notification.UserNotificationManager;
import com.alralor.sim.game.box.pt.R;
import com.alralor.sim.game.box.service.MapConfigRequest;
import com.alralor.sim.game.box.task.LongResultTask;
import com.alralor.sim.game.box.task.ServiceCallTask;
import com.alralor.sim.game.box.util.FbEventHelper;
import com.alralor.sim.game.box.util.PreferencesHelper;
import com.alralor.sim.game.box.util.RateHelper;
import com.alralor.sim.game.box.util.Utility;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import lib.core.util.codec.ShiftCipher;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The BillingCallback overrides hand BillingManager to its collaborators, mark billing ready and
 * record each successful purchase.
 */
public class UnityPlayerActivity extends LoginTrackingActivity implements BillingCallback {

    /**
     * Message code that VerifyMessageHandler matches to report a verification timeout.
     */
    private static final int MSG_VERIFY_IAP_TIMEOUT = 1;
    /**
     * Delay in milliseconds before the timeout message from verifyIap is delivered.
     */
    private static final int REQ_VERIFY_IAP_TIMEOUT = 5000;
    public static final String EXTRA_FROM_NTF = "from_notification";
    public static final String EXTRA_FROM_GAME_MODE = "GAME_MODE";
    public static final String EXTRA_NOTIFICATION_CATEGORY = "NOTIFICATION_CATEGORY";

    /**
     * True between onResume and onPause, false otherwise.
     */
    public static boolean mIsRunning;
    /**
     * Set by handleIntent from the launch intent's extra; onDestroy resets it to false.
     */
    public static boolean mIsFromNtf;
    public static int mNtfId;
    /**
     * Set to true by buyCredits before each purchase is posted.
     */
    public static boolean sVerifyEnabled;
    protected UnityPlayer mUnityPlayer;
    private BillingManager mBillingManager;
    private PurchaseManager mBillingUpdater;
    /**
     * Pair of bases for getTimestamp, both in milliseconds; -1 means no server time has been
     * stored yet.
     */
    static long elapsedRealtimeBase = -1;
    static long serverTimestampBase = -1;
    /**
     * 获取配置信息，本地或服务器获取
     */
    public static String getConfigString(final String country, final String subCountry, final String lang, final String platform,
                                         final String appver, final String building, final String resversion, final String brand,
                                         final String model, final String uid, String async) {
        // Without a live activity there is nothing to load into, so null is returned at once.
        if (sPlayerActivity == null) {
            return null;
        }

        // Any async value other than "false" (in any case) takes the non-blocking branch below.
        if ("false".equalsIgnoreCase(async.toLowerCase())) {
            // The flag is set before posting, so a second call that arrives before the UI runnable
            // runs does not start a second RemoteConfigTask.
            if (sPlayerActivity.mConfigString == null && !sPlayerActivity.mLoadingConfig) {
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sPlayerActivity.getGips(country, subCountry, lang, platform,
                                appver, building, resversion, brand, model, uid);
                    }
                });
            }
            // While nothing is cached, the MapConfigRequest query runs on the calling thread and
            // its result is used directly, so this call returns a value only after that query
            // returns.
            if (TextUtils.isEmpty(sPlayerActivity.mConfigString)) {
                LabelMessage result = new MapConfigRequest(sPlayerActivity).query(
                        ""
                );
                if (result != null) {
                    try {
                        // The config keeps the "config" entry of the result. If JSONException is thrown,
                        // mConfigString stays as it was and the caller may get null.
                        JSONObject json = new JSONObject(result.getValue()).optJSONObject("config");
                        if (json != null) {
                            sPlayerActivity.mConfigString = json.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Non-blocking mode starts the remote task at most once while the flag stays set and
            // returns whatever is cached, which is null until some load has stored it.
            if (!sPlayerActivity.mLoadingConfig) {
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sPlayerActivity.getGips(country, subCountry, lang, platform,
                                appver, building, resversion, brand, model, uid);
                    }
                });
            }
        }
        return sPlayerActivity.mConfigString;
    }

    /**
     * Sets the flag itself as well, so a direct call also blocks getConfigString from starting a
     * duplicate task.
     */
    final void getGips(String country, String subCountry, String lang, String platform, String appver,
                       String building, String resversion, String brand, String model, String uid) {
        mLoadingConfig = true;
        new RemoteConfigTask(this, country, subCountry, lang, platform, appver, building, resversion, brand, model, uid)
                .executeTask();
    }

    /**
     * Delegates with a count of "1".
     */
    public static void buyCredits(String productId) {
        buyCredits(productId, "1");
    }

    /**
     * The purchase runs on the UI thread through PurchaseRunnable; with no activity
     * runSafelyOnUiThread drops it.
     */
    public static void buyCredits(String productId, String count) {
        sVerifyEnabled = true;
        runSafelyOnUiThread(new PurchaseRunnable(productId));
    }

    // seconds, based on the last synced server time if there is one
    public static long getTimestamp() {
        // Without a synced base the device wall clock is used; otherwise elapsed time since the
        // sync is added to the server base, so changes to the device clock have no effect.
        // Example: base 5,000,000 ms stored at elapsed 2,000 ms, now elapsed 12,000 ms gives
        // 5,010,000 ms, returned as 5010 s.
        if (serverTimestampBase == -1) {
            return System.currentTimeMillis() / 1000;
        } else {
            long timestamp = serverTimestampBase + SystemClock.elapsedRealtime() - elapsedRealtimeBase;
            return timestamp / 1000;
        }
    }

    public static String getDataFilesDir() {
        return sPlayerActivity.getFilesDir().getAbsolutePath();
    }

    public static void recordFirstWin() {

    }


    public static String getVersionName() {
        return Utility.getAppVersionName(sPlayerActivity);
    }

    public static void rateUs() {
        RateHelper.rateUs(sPlayerActivity);
    }

    public static String getUserKeyword() {
        return MyApplication.instance.getPlayerPrefs().getString("SP_FIRST_LAUNCHER_KEYWORD", "");
    }

    public static String getAndroidUuid() {
        String uuid = DeviceInfo.getUuid(sPlayerActivity);
        // An empty or null id becomes the literal text "null", so callers always get a non-empty
        // string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = "null";
        }
        return uuid;
    }

    public static void sendFeedback() {
        // The subject is the formatted feedback string followed by "(brand
        // model_release_version_devicetag)" built from build fields and DeviceInfo.
        Utility.sendEmailToOffical(sPlayerActivity,
                sPlayerActivity.getString(R.string.feedback_email_subject, DeviceInfo.getFeedbackTag(sPlayerActivity))
                        + "(" + Build.BRAND + " " + Build.MODEL + "_" + Build.VERSION.RELEASE + "_"
                        + Utility.getAppVersionName(sPlayerActivity) + "_"
                        + DeviceInfo.getDeviceTag(sPlayerActivity) + ")");
    }

    public static void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share text is a format resource filled with the app name and package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, sPlayerActivity.getResources().getString(R.string.share_app_text,
                sPlayerActivity.getString(R.string.app_name), sPlayerActivity.getPackageName()));
        sendIntent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static void showToast(String str) {
        if (sPlayerActivity != null) {
            Toast.makeText(sPlayerActivity, str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void logEvent(final String eventName) {
        FbEventHelper.logEvent(sPlayerActivity.mEventLogger, eventName);
    }

    public static void logEvent(final String eventName, final String paramsKey, final String paramsValue) {
        FbEventHelper.logEvent(sPlayerActivity.mEventLogger, eventName, paramsKey, paramsValue);
    }

    public static void purchaseSuccess(String valueToSum, String paramsString) {
        Log.e("zf_bug", "android purchaseSuccess valueToSumString:" + valueToSum + " paramsString:" + paramsString);
        FbEventHelper.logPurchase(sPlayerActivity.mEventLogger, valueToSum, paramsString);
    }

    /**
     * Holds the listener of the latest verifyIap call; each call replaces it, so any pending
     * timeout reports to the most recent listener.
     */
    PurchaseManager.VerificationListener mVerifyListener;
    /**
     * The callback holds only a weak reference, so a delayed timeout message does not keep a
     * destroyed activity reachable.
     */
    Handler mVerifyHandler = new Handler(new VerifyMessageHandler(this));

    /**
     * The timeout message is posted 5000 ms after the task starts. If it fires, the listener gets
     * onTimeout with free as the event name.
     */
    public void verifyIap(int main, String packageName, String free, final PurchaseManager.VerificationListener listener) {
        new PurchaseVerifyTask(this, main, packageName, free, listener).executeTask();
        mVerifyListener = listener;

        Message msg = new Message();
        msg.what = MSG_VERIFY_IAP_TIMEOUT;
        msg.obj = free;
        mVerifyHandler.sendMessageDelayed(msg, REQ_VERIFY_IAP_TIMEOUT);
    }

    public static String getActCfg() {
        return CheckRiverTask(false);
    }

    /**
     * True while a ServiceCallTask started by CheckRiverTask is loading; LoadingStateListener sets
     * and clears it.
     */
    static boolean mLoadingTestConfig;

    /**
     * Reads the cached config, its last fetch time in ms and its lifetime in seconds. It refetches
     * when forced, when the cache is empty, or when age exceeds lifetime × 1000; with a lifetime
     * of 3600 a fetch made 3,700,000 ms ago is stale. The cached value, possibly empty, is
     * returned at once and a fresh one only shows up on later calls.
     */
    public static String CheckRiverTask(boolean force) {
        String cfg = PreferencesHelper.getString2(MyApplication.instance, "key_rv_cfg");
        long last = PreferencesHelper.getLong2(MyApplication.instance, "rv_last_time");
        long expired = PreferencesHelper.getLong2(MyApplication.instance, "rv_expire_time");
        if (force || TextUtils.isEmpty(cfg) || System.currentTimeMillis() - last > expired * 1000) {
            // A load already in flight suppresses another one unless force is set.
            if (!mLoadingTestConfig || force) {
                ServiceCallTask task = new ServiceCallTask(MyApplication.instance, new LoadingStateListener());
                task.executeTask();
            }
        }
        return cfg;
    }

    /**
     * Encodes with StringEncoder, then applies ShiftCipher with an amount of 15.
     */
    public static String EUDD(String origin) {
        return ShiftCipher.shift(StringEncoder.encode(origin), 15);
    }

    /**
     * Mirrors EUDD: decodes with TextDecoder, then shifts by -15; any exception yields an empty
     * string.
     */
    public static String EUD(String origin) {
        try {
            byte[] bytes = TextDecoder.decode(origin);
            return ShiftCipher.shift(new String(bytes), -15);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * IAP
     */
    private boolean mBillingManagerIsReady;
    private boolean mHasSubscription;
    /**
     * Created on the first non-empty SKU query result; until then getSkuDetails and getSkuPrice
     * return null.
     */
    private HashMap<String, SkuDetails> mSkuPrices;

    private void querySkuDetails() {
        // Covers the window after onDestroy, which sets mBillingManager to null.
        if (mBillingManager == null) { // in the case UnityPlayerActivity.onDestroy() has called
            return;
        }
        // Only in-app SKUs from BillingHelper are queried; a response other than OK leaves the map
        // unchanged.
        mBillingManager.querySkuDetailsAsync(
                BillingClient.SkuType.INAPP,
                BillingHelper.getInAppSkus(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            addSkuDetails(skuDetailsList);
                        }
                    }
                });
    }

    private void queryPurchases() {
        if (mBillingManager != null) {
            mBillingManager.queryPurchases();
        }
    }

    final void purchase(String sku, String skuType) {
        // Before notifyBillingManagerReady has run, the purchase is reported as failed to
        // PurchaseManager instead of starting a flow.
        if (!mBillingManagerIsReady) {
            mBillingUpdater.notifyPaymentFailure(sku);
            return;
        }
        // Consumption is paused on PurchaseManager before the purchase flow is started.
        mBillingUpdater.pauseConsumption();
        mBillingManager.initiatePurchaseFlow(sku, skuType);
    }

    /**
     * Adds SKU details to the local map, keyed by SKU.
     */
    final void addSkuDetails(List<SkuDetails> skuDetailsList) {
        // A null or empty list leaves the map untouched; a repeated SKU replaces the earlier
        // entry.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            if (mSkuPrices == null) {
                mSkuPrices = new HashMap<>();
            }
            for (SkuDetails skuDetails : skuDetailsList) {
                mSkuPrices.put(skuDetails.getSku(), skuDetails);
            }
        }
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    @Override
    public void notifyBillingManagerReady() {
        // The flag is set before the queries so purchase() works as soon as the client is ready;
        // then prices load and existing purchases are queried.
        mBillingManagerIsReady = true;
        querySkuDetails();
        queryPurchases();
    }

    @Override
    public void onPurchaseSuccess(String sku) {
        // Adds the SKU's pack count to the stored total, e.g. 2 stored plus 3 for this SKU stores
        // 5; onCreate treats any total above 0 as ads removed.
        SharedPreferences sp = MyApplication.instance.getPlayerPrefs();
        int count = sp.getInt("iap_pack_count", 0) + BillingHelper.getPackCount(sku);
        sp.edit().putInt("iap_pack_count", count).apply();
        // Remove-ads SKUs also set the in-memory flag and persist "removed_ad".
        if (BillingHelper.getRemoveAdsSkus().contains(sku)) {
            mIsRemoveAdsUnlocked = true;
            PreferencesHelper.setBoolean(getApplicationContext(), "removed_ad", mIsRemoveAdsUnlocked);
        }
    }

    public static SkuDetails getSkuDetails(String skuid) {
        // Null when prices have not loaded yet or the SKU was not in a query result.
        Map<String, SkuDetails> prices = sPlayerActivity.mSkuPrices;
        if (prices != null && prices.get(skuid) != null) {
            SkuDetails skuDetails = prices.get(skuid);
            return skuDetails;
        }
        return null;
    }

    public static String getSkuPrice(String skuid) {
        Map<String, SkuDetails> prices = sPlayerActivity.mSkuPrices;
        if (prices != null && prices.get(skuid) != null) {
            SkuDetails skuDetails = prices.get(skuid);
            return skuDetails.getPrice();
        }
        return null;
    }

    public static boolean isNoAdsPriceSku(String skuid) {
        return BillingHelper.isNoAdsSku(skuid);
    }

    // whether user behavior logging is allowed
    public static boolean isUserBehaviorLogEnable() {
        return RemoteConfigHelper.isUserBehaviorLogEnable();
    }

    public static boolean isVungleFucOpen() {
        if (sPlayerActivity != null && !TextUtils.isEmpty(sPlayerActivity.mConfigString)) {
            try {
                JSONObject json = new JSONObject(sPlayerActivity.mConfigString);
                // Only a value of 1 enables it. No activity, no config or a JSONException all give
                // false.
                return json.getInt("vungle_ad") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * handleIntent reads these extras back; FLAG_ACTIVITY_NEW_TASK lets the intent be started from
     * a context that is not an activity.
     */
    public static Intent createIntentFromNtf(Context context, int category, int mode) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(EXTRA_FROM_NTF, true);
        intent.putExtra(EXTRA_NOTIFICATION_CATEGORY, category);
        intent.putExtra(EXTRA_FROM_GAME_MODE, mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static void vibrate(int length) {
        if (sPlayerActivity != null) {
            // Posts ShowMessageTask with the given length to the UI thread only while an activity
            // exists.
            sPlayerActivity.runOnUiThread(new ShowMessageTask(length));
        }
    }

    /**
     * Receives the Facebook login outcome through FacebookLoginCallback: success maps to
     * onSuccess, cancel and error both to onFailure.
     */
    public interface FbInfoCallback {
        public void onSuccess();
        public void onFailure();
    }

    public static void hideAndroidSplash() {
        if (sPlayerActivity != null) {
            sPlayerActivity.onHideSplash();
        }
    }


    /**
     * Returns the display density of the live activity, or 160f when there is none.
     */
    private static float getScreenDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (sPlayerActivity != null) {
            sPlayerActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.density;
        }
        return 160f;
    }

    public static void performHapticFeedback() {
        if (sPlayerActivity != null && sPlayerActivity.hiddenView != null) {
            // Schedules six pulses 30 ms apart (30, 60 … 180 ms); new Handler() binds to the
            // calling thread's Looper, so the caller needs one.
            for (int count = 1; count <= 6; count++) {
                new Handler().postDelayed(new PerformHapticFeedbackRoutine(), count * 30);
            }
        }
    }

    /**
     * Target percentage of the first splash animation phase, between 50 and 79;
     * ProgressAnimationTask carries on from it to 100.
     */
    int firstPoint;

    @SuppressLint("NewApi")
    public void onShowSplash() {
        // Returns early once the splash view is bound, so repeated calls start no second animation
        // or timer.
        if (spView != null) return;
        spView = findViewById(R.id.splash);
        progressbar = findViewById(R.id.progress_loading);
        progressText = findViewById(R.id.progress_text);
        // nextInt(30) gives 0..29, so the first phase stops between 50% and 79%.
        firstPoint = new Random().nextInt(30) + 50;

        // Over 1200 ms each frame writes the percentage text and sets the bar width to that
        // fraction of its constraint, e.g. 64 gives 0.64.
        ValueAnimator animator = ValueAnimator.ofInt(0, firstPoint).setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressText.setText(value + "%");
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progressbar.getLayoutParams();
                params.matchConstraintPercentWidth = value / 100f;
                progressbar.setLayoutParams(params);
            }
        });
        animator.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playSound();
            }
        }, 100);
        delayHandler = new Handler();
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                onHideSplash();
            }
        };
        // Hides the splash after 10 s even if the game never calls hideAndroidSplash; onHideSplash
        // cancels this when it runs first.
        delayHandler.postDelayed(delayRunnable, 10 * 1000);
    }

    RelativeLayout spView = null;
    ProgressBar progressbar = null;
    TextView progressText = null;
    private Handler delayHandler = null;
    private Runnable delayRunnable = null;

    public void onHideSplash() {
        try {
            // Does nothing when the splash was never shown or is already hidden.
            if (spView == null) return;
            if (progressbar != null) {
                // Cancels the 10 s fallback so it cannot trigger a second hide.
                if(delayHandler != null && delayRunnable != null) {
                    delayHandler.removeCallbacks(delayRunnable);
                    delayHandler = null;
                    delayRunnable = null;
                }

                // The finishing animation runs on the UI thread of UnityPlayer.currentActivity;
                // any exception is swallowed.
                UnityPlayer.currentActivity.runOnUiThread(new ProgressAnimationTask());
            }
        } catch (Exception e) {

        }
    }

    //bgm
    private MediaPlayer mPlayer;
    /**
     * Set in onCreate when a pack count exists and by onPurchaseSuccess for remove-ads SKUs;
     * getRemoveAdsUnlocked reads it.
     */
    private boolean mIsRemoveAdsUnlocked;

    /**
     * Created in initFbLoginBtn; onActivityResult passes results to it only when it exists.
     */
    private CallbackManager callbackManager;

    LoginButton loginButton;
    /**
     * Target view for performHapticFeedback pulses.
     */
    View hiddenView;


    class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult loginResult) {
            gotFbInfoCallback.onSuccess();
        }

        @Override
        public void onCancel() {
            gotFbInfoCallback.onFailure();
        }

        @Override
        public void onError(FacebookException error) {
            gotFbInfoCallback.onFailure();
        }
    }

    /**
     * Defaults to a listener that ignores both outcomes of the Facebook login.
     */
    FbInfoCallback gotFbInfoCallback = new UnityPlayerActivity.NoOpActivityListener() {
    };

    /**
     * Registers the callback with read permissions, then performClick starts the login at once.
     */
    private void initFbLoginBtn(View view) {
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("user_friends", "public_profile"));
        loginButton.registerCallback(callbackManager, new FacebookLoginCallback());
        loginButton.performClick();
    }

    private void handleIntent(Intent intent, boolean needAnalytics) {
        // Only launches from a notification record the category (default 0), notify
        // UserNotificationManager and send a click event.
        mIsFromNtf = intent.getBooleanExtra(EXTRA_FROM_NTF, false);
        if (mIsFromNtf) {
            mNtfId = intent.getIntExtra(EXTRA_NOTIFICATION_CATEGORY, 0);
            UserNotificationManager.launchFromNotification(mNtfId);
            AnalyticsHelper.sendRealTimeEvents("ws_ntf", String.valueOf(mNtfId), "click");
        }
    }

    /**
     * Guard and cache for the remote config loaded through getConfigString and getGips.
     */
    boolean mLoadingConfig = false;
    public String mConfigString = null;

    static class HomeContentRunnable implements Runnable {
        @Override
        public void run() {
            sPlayerActivity.getHomeContent();
        }
    }

    /**
     * Returns the cached home config, or null after starting at most one HomeConfigTask; callers
     * retry until a value is stored.
     */
    public static String getHomeConfig() {
        if (sPlayerActivity.mHomeConfig != null) {
            return sPlayerActivity.mHomeConfig;
        } else {
            if (!sPlayerActivity.mLoadingHomeConfig) {
                sPlayerActivity.mLoadingHomeConfig = true;
                runSafelyOnUiThread(new HomeContentRunnable());
            }
        }
        return null;
    }

    final void getHomeContent() {
        mLoadingHomeConfig = true;
        new HomeConfigTask(this).executeTask();
    }

    boolean mLoadingHomeConfig = false;
    String mHomeConfig = null;

    private RelativeLayout mLayout;

    /**
     * Reuses the layout, detaching it from its old parent so it can be added again; that parent is
     * cast to FrameLayout, so any other parent type throws.
     */
    private void prepLayout() {
        if (mLayout == null) {
            mLayout = new RelativeLayout(this);
        } else {
            FrameLayout parent = (FrameLayout) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        }
        mLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static boolean getRemoveAdsUnlocked() {
        return sPlayerActivity.mIsRemoveAdsUnlocked;
    }

    public static String getTopAdInfo(int number) {
        return TopAdProvider.getInstance().getTopAdInfo(sPlayerActivity.getApplicationContext(), number);
    }


    /**
     * Stores the fetched river task config.
     */
    static public class LoadingStateListener implements ServiceCallTask.LoadingListener {

        /**
         * Package-private, so only code in this package can create it.
         */
        LoadingStateListener() {
        }

        @Override
        public void onLoadingStateChanged(String config) {
            // The flag clears even on an empty result, so the next CheckRiverTask call can retry.
            mLoadingTestConfig = false;
            if (!(TextUtils.isEmpty(config))) {
                SharedPreferences.Editor editor = MyApplication.instance.getPlayerPrefs().edit();
                editor.putString("key_rv_cfg", config);
                long current = System.currentTimeMillis();
                editor.putLong("rv_last_time", current);
                editor.apply();
                // This setLong2 write is what CheckRiverTask reads back through getLong2 to judge
                // the cache's age.
                PreferencesHelper.setLong2(MyApplication.instance.getApplicationContext(), "rv_last_time", current);
            }
        }

        @Override
        public void onLoadingStart() {
            mLoadingTestConfig = true;
        }
    }
    private void checkLevelData() {
        String userId = DeviceInfo.getUserId(MyApplication.instance.getApplicationContext());
        // Level data is requested only for a real user id, not empty and not the text "null".
        if (!TextUtils.isEmpty(userId) && !"null".equalsIgnoreCase(userId)) {
            UnityPlayerActivity.queryUserTag(true);
            LevelBridge.reqLevelCf();
        }
    }
    /**
     * The live instance every static entry point works through; null before onCreate and after
     * onDestroy.
     */
    public static UnityPlayerActivity sPlayerActivity;

    /**
     * Drops the action when no activity exists; otherwise runs it on the UI thread wrapped in
     * SafeRunnable.
     */
    protected static void runSafelyOnUiThread(Runnable action) {
        if (sPlayerActivity == null) {
            return;
        }
        sPlayerActivity.runOnUiThread(new SafeRunnable(action));
    }


    /**
     * Seconds since device boot, from the monotonic elapsed clock.
     */
    public static long getBootTimestamp() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        FirebaseAnalyticsHelper.getInstance(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The static reference is set early because handleIntent, checkLevelData and syncTimestamp
        // all run after it.
        sPlayerActivity = UnityPlayerActivity.this;
        handleIntent(getIntent(), false);
        mUnityPlayer = new UnityPlayer(UnityPlayerActivity.this);
        setContentView(R.layout.unity_activity);

        FrameLayout playerLayout = findViewById(R.id.unity_player_layout);
        playerLayout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The splash binds views from the layout, so it must follow setContentView.
        onShowSplash();
        hiddenView = findViewById(R.id.hidden_text);


        if (MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0) > 0) {
            mIsRemoveAdsUnlocked = true;
        }
        // PurchaseManager is built first because BillingManager takes it as its listener.
        mBillingUpdater = new PurchaseManager(this);
        // init google iap manager
        mBillingManager = new BillingManager(this, mBillingUpdater);

        mEventLogger = AppEventsLogger.newLogger(UnityPlayerActivity.this);

        checkLevelData();
        int count = MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0);
        Bundle params = new Bundle();
        params.putString("totalCount", String.valueOf(count));
        FirebaseAnalyticsHelper.getInstance(UnityPlayerActivity.this).sendEvent("login", params);

        syncTimestamp(true);

        // Remote config
        RemoteConfigHelper.init();
        RemoteConfigHelper.fetchConfig();

    }

    /**
     * Starts a LongResultTask whose TimestampSyncListener receives the force flag.
     */
    private static void syncTimestamp(boolean force) {
        LongResultTask task = new LongResultTask(sPlayerActivity, new TimestampSyncListener(force));
        task.executeTask();
    }

    public static void verifyGiftCode(String code) {
        sPlayerActivity.verifyCode(code);
    }

    private void verifyCode(String code) {
        GiftCodeTask task = new GiftCodeTask(this, code);
        task.executeTask();
    }

    public AppEventsLogger mEventLogger;

    public static void queryUserTag(boolean force) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared first, so static calls that check it return early from
        // now on.
        mIsFromNtf = false;
        sPlayerActivity = null;
        try {
            mUnityPlayer.quit();
        } catch (SecurityException e) {

        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }

        // Removes the 10 s splash fallback so it does not fire after destruction.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable);
            delayHandler = null;
            delayRunnable = null;
        }

        super.onDestroy();
        onHideSplash();
    }

    /**
     * EventBus delivers events to onEventMainThread methods on the main thread.
     */
    public void onEventMainThread(KeywordEvent event) {
        if (event == null) {
            return;
        }
        String keyword = event.keyword;
        // A non-empty keyword is stored for getUserKeyword, logged to both analytics helpers and
        // forwarded to the Unity object "GameMaster(Clone)/BridgeChecker".
        if (!TextUtils.isEmpty(keyword)) {
            MyApplication.instance.getPlayerPrefs().edit().putString("SP_FIRST_LAUNCHER_KEYWORD", keyword).apply();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            FirebaseAnalyticsHelper.getInstance(sPlayerActivity).sendEvent("UserKeyword", bundle, "keyword", keyword);
            AnalyticsHelper.sendEvents("UserKeyword", keyword, "");
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnReferKeyword", keyword);
        }
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        mIsRunning = false;
        // The last play time goes to a separate preferences file named after the package plus
        // ".v2.playerprefs".
        getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE).edit().putLong("last_play_time", System.currentTimeMillis()).apply();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Purchases are refreshed only when the billing client last reported OK; null pointer
            // and illegal argument errors are swallowed.
            if (mBillingManager != null && mBillingManager.getBillingClientResponseCode()
                    == BillingClient.BillingResponse.OK) {
                try {
                    mBillingManager.queryPurchases();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            mUnityPlayer.resume();
            mIsRunning = true;
            queryUserTag(false);
        } catch (IllegalArgumentException e) {

        }
    }

    // Stop Unity
    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    // Start Unity
    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    // Receive Android Activity Results and pass them to the Facebook callback manager
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Trigger Unity lowMemory
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trigger Unity lowMemory when memory is critically low
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers Unity's low memory handling.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events skip normal dispatch and go straight to Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity is reused, notification extras are read again.
        handleIntent(intent, true);
    }

    /**
     * Finishes the splash: it hides at once when already at 100%, otherwise waits 200 ms and
     * animates from firstPoint to 100 over 500 ms. Since onShowSplash sets firstPoint between 50
     * and 79, the animated path is the usual one.
     */
    class ProgressAnimationTask implements Runnable {
        @Override
        public void run() {
            if (firstPoint >= 100) {
                if (spView != null) {
                    spView.setVisibility(View.GONE);
                    spView = null;
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishProgress();
                    }
                }, 200);
            }
        }

        void finishProgress() {
            ValueAnimator animator = ValueAnimator.ofInt(firstPoint, 100).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    progressText.setText(value + "%");
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progressbar.getLayoutParams();
                    params.matchConstraintPercentWidth = value / 100f;
                    progressbar.setLayoutParams(params);
                }

            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A second hide during the animation finds the splash already gone.
                    if (spView != null) {
                        spView.setVisibility(View.GONE);
                        spView = null;
                    }
                }
            });

            animator.start();
        }
    }

    /**
     * Static with a weak reference so the queued timeout message does not hold the activity.
     */
    static class VerifyMessageHandler implements Handler.Callback {
        private WeakReference<UnityPlayerActivity> mRef;

        VerifyMessageHandler(UnityPlayerActivity ref) {
            mRef = new WeakReference<UnityPlayerActivity>(ref);
        }

        @Override
        public boolean handleMessage(Message msg) {
            UnityPlayerActivity activity = mRef.get();
            switch (msg.what) {
                case MSG_VERIFY_IAP_TIMEOUT:
                    final String evtName = String.valueOf(msg.obj);
                    if (activity != null && activity.mVerifyListener != null) {
                        activity.mVerifyListener.onTimeout(evtName);
                    }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }

    static class PerformHapticFeedbackRoutine implements Runnable {
        public void run() {
            // Rechecks the activity since each pulse runs up to 180 ms after scheduling.
            if (sPlayerActivity != null) {
                sPlayerActivity.hiddenView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }

        }
    }

    final void playSound() {
    }

    final void stopSound() {
        // Stops and releases the reference so a repeated call is a no-op.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }


   /**
    * Empty FbInfoCallback; gotFbInfoCallback uses it as its default.
    */
   public static class NoOpActivityListener implements FbInfoCallback {

        @Override
        public void onSuccess() {
        }

       @Override
       public void onFailure() {

       }
   }
}
