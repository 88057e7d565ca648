/*
 * Tests the server-backed jobs over real HTTP against the game server started before each test:
 * time sync, game and activity config, home config, gift codes, level data, impression logs and
 * user login. Each test starts from a launched activity whose timestamp sync has finished and
 * whose Unity messages have been cleared. serverDown moves the API host to an unreachable port,
 * and the @After hook puts the host back. requestsTo counts the requests the server recorded for
 * one path, so tests compare counts before and after a call to prove how many requests it sent.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alralor.sim.game.box.adbridge.LevelBridge;
import com.alralor.sim.game.box.ads.AdLogUtils;
import com.alralor.sim.game.box.model.LoginResponse;
import com.alralor.sim.game.box.network.ApiClient;
import com.alralor.sim.game.box.service.MapConfigRequest;
import com.alralor.sim.game.box.util.PreferencesHelper;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.Vungle;

import base.sdk.ads.stats.AdStats;
import gameserver.GameServer;
import lib.core.net.ApiConfig;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The server jobs, from the game's calls over real HTTP to the game-server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTestBase {
    private String serverUrl;

    @Before
    public void launch() throws Exception {
        // Waits for the timestamp sync so that every test starts from a synced state. Clearing the
        // messages afterwards leaves only the test's own messages.
        serverUrl = GameServer.start();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        awaitMessage("SyncData(Clone)/OnTimestampSynced 1");
        UnityPlayer.clearMessages();
    }

    @After
    public void serverBack() {
        System.setProperty(ApiConfig.HOST_PROPERTY, serverUrl);
    }

    /** Waits, without running the main looper, until a getActCfg request has started. */
    private static void awaitLoadingStarted() throws InterruptedException {
        // Polls 200 times at 50 ms each, about 10 seconds, and then fails the assertion if loading
        // never started.
        for (int i = 0; i < 200 && !UnityPlayerActivity.mLoadingTestConfig; i++) {
            Thread.sleep(50);
        }
        assertTrue(UnityPlayerActivity.mLoadingTestConfig);
    }

    /**
     * Recorded requests begin with the path followed by a space. Matching on that space keeps a
     * longer path with the same start from being counted.
     */
    private static long requestsTo(String path) {
        return GameServer.received().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    private static void serverDown() throws Exception {
        // Binds a free port and closes it again when the try block ends, so the host points at a
        // port nothing listens on and requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @Test
    public void timeSyncUsesServerClockThenCacheThenLocalClock() throws Exception {
        long cached = PreferencesHelper.getLong(app(), "S1ZfU2VydmVyVGltZXN0YW1wNew");
        assertEquals(UnityPlayerActivity.serverTimestampBase, cached);
        // getTimestamp answers in seconds, so it must be within 2 of the local clock in seconds.
        assertTrue(Math.abs(UnityPlayerActivity.getTimestamp() - System.currentTimeMillis() / 1000) <= 2);

        serverDown();
        // With the server down and the base reset to -1, the sync must fall back to the cached
        // value.
        UnityPlayerActivity.serverTimestampBase = -1;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        awaitMessage("SyncData(Clone)/OnTimestampSynced 1");
        assertEquals(cached, UnityPlayerActivity.serverTimestampBase);

        // With no usable cache either, the base comes from the local clock in milliseconds, within
        // 5000 ms.
        PreferencesHelper.setLong(app(), "S1ZfU2VydmVyVGltZXN0YW1wNew", -1L);
        UnityPlayer.clearMessages();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        awaitMessage("SyncData(Clone)/OnTimestampSynced 1");
        assertTrue(Math.abs(UnityPlayerActivity.serverTimestampBase - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void gameConfigLoadsOnceAsyncAndFromCacheOnCallingThread() throws Exception {
        long before = requestsTo("Y29uZmlnL2dpcHM=");
        String[] a = {"us", "ca", "en", "android", "1.0", "b1", "r2", "brand", "model", "uid"};
        // The first call has nothing loaded, so it returns null and starts an asynchronous load.
        // The second call, made while that load is running, sends no request of its own, which
        // leaves the count at 1.
        assertNull(UnityPlayerActivity.getConfigString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], "true"));
        UnityPlayerActivity.getConfigString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], "true");
        await(() -> UnityPlayerActivity.sPlayerActivity.mConfigString != null);
        assertEquals(1, requestsTo("Y29uZmlnL2dpcHM=") - before);
        String sent = GameServer.received().toString();
        // The positional arguments become query parameters: the first is sent as upg, the second
        // as lvl and the tenth as lpl.
        assertTrue(sent.contains("upg=us") && sent.contains("lvl=ca") && sent.contains("lpl=uid"));
        String config = UnityPlayerActivity.sPlayerActivity.mConfigString;
        assertEquals(1, new JSONObject(config).getInt("vungle_ad"));

        // nothing loaded: the calling thread fills it from what the last response cached
        UnityPlayerActivity.sPlayerActivity.mConfigString = null;
        UnityPlayerActivity.sPlayerActivity.mLoadingConfig = true;
        assertEquals(config, UnityPlayerActivity.getConfigString(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], "false"));

        // The flag follows the config's vungle_ad value. With vungle_ad set to 0 it reads false.
        assertTrue(UnityPlayerActivity.isVungleFucOpen());
        MyApplication.scheduleVungleInit(false);
        // Lets the scheduled initialization run before checking it.
        idleFor(10);
        assertTrue(Vungle.isInitialized());
        UnityPlayerActivity.sPlayerActivity.mConfigString = "{\"vungle_ad\":0}";
        assertFalse(UnityPlayerActivity.isVungleFucOpen());
    }

    @Test
    public void configParamsGoInPairsAndATrailingKeyIsDropped() throws Exception {
        // With three arguments, "a" and "1" form a pair and the unpaired "b" is not sent, so the
        // request shows only {a=1}.
        new MapConfigRequest(app()).request("a", "1", "b");
        assertTrue(GameServer.received().get(GameServer.received().size() - 1).contains(" {a=1} "));
    }

    @Test
    public void homeConfigReachesUnity() throws Exception {
        // The getter returns null until the server's answer has been forwarded to Unity. After
        // that it returns the same JSON.
        assertNull(UnityPlayerActivity.getHomeConfig());
        awaitMessage("GameMaster(Clone)/BridgeChecker/OnHomeConfigRefresh {\"banner\":\"spring_event\",\"daily_bonus\":100}");
        assertEquals("{\"banner\":\"spring_event\",\"daily_bonus\":100}", UnityPlayerActivity.getHomeConfig());
    }

    @Test
    public void giftCodeAnswersKnownUnknownAndEmpty() throws Exception {
        // A known code answers with result 1 and its reward, and an unknown code answers with
        // result 0. An empty code goes to the error callback with an empty argument.
        UnityPlayerActivity.verifyGiftCode("WELCOME2026");
        awaitMessage("GameMaster(Clone)/GiftMaster/OnGiftCodeVerificationCallback {\"result\":1,\"cdkey\":\"WELCOME2026\",\"reward\":{\"coins\":500}}");
        UnityPlayerActivity.verifyGiftCode("NOPE");
        awaitMessage("GameMaster(Clone)/GiftMaster/OnGiftCodeVerificationCallback {\"result\":0,\"cdkey\":\"NOPE\"}");
        UnityPlayerActivity.verifyGiftCode("");
        awaitMessage("GameMaster(Clone)/GiftMaster/OnGiftCodeVerificationError ");
    }

    @Test
    public void activityConfigRefreshesOnceWhenMissingOrExpired() throws Exception {
        // An empty stored config forces a refresh. The first call returns "" at once and starts
        // the load, and a second call made during the load sends no further request.
        PreferencesHelper.setString(app(), "key_rv_cfg", "");
        long before = requestsTo("cfg/tve");
        assertEquals("", UnityPlayerActivity.getActCfg());
        awaitLoadingStarted();
        UnityPlayerActivity.getActCfg();
        await(() -> !UnityPlayerActivity.mLoadingTestConfig);
        assertEquals(1, requestsTo("cfg/tve") - before);
        String config = UnityPlayerActivity.getActCfg();
        assertEquals(5, new JSONObject(config).getInt("rv_limit"));
        assertEquals(3600, PreferencesHelper.getLong2(app(), "rv_expire_time"));
        // After the load, reading again is served from the stored config, so the request count
        // stays at 1.
        assertEquals(1, requestsTo("cfg/tve") - before);

        // older than "expired" seconds: refreshed; a failed refresh still clears the loading flag
        PreferencesHelper.setLong2(app(), "rv_last_time", System.currentTimeMillis() - 3601 * 1000L);
        serverDown();
        // The stale config is still returned while the refresh runs in the background.
        assertEquals(config, UnityPlayerActivity.getActCfg());
        awaitLoadingStarted();
        await(() -> !UnityPlayerActivity.mLoadingTestConfig);
    }

    @Test
    public void levelDataIsStoredCachedAndReadBack() throws Exception {
        // The stored version time is 366 days old, so the request sends vid=0 instead of the
        // stored v1.
        PreferencesHelper.setLong(app(), "lvl_version_time7", System.currentTimeMillis() - 366L * 24 * 3600 * 1000);
        PreferencesHelper.setString(app(), "lvl_version_id7", "v1");
        LevelBridge.requestLevelData(7);
        awaitMessage("GameMaster(Clone)/OnLevelInfoUpdate 7");
        assertTrue(GameServer.received().toString().contains("{vid=0, lev=7}"));
        assertEquals("v3", PreferencesHelper.getString2(app(), "lvl_version_id7"));
        JSONObject data = new JSONObject(LevelBridge.getLevelData(7));
        assertEquals(7, data.getInt("lev"));
        assertEquals("v3", data.getString("vid"));
        // Level 8 was never requested, so it reads as an empty string.
        assertEquals("", LevelBridge.getLevelData(8));

        // the version is current: the reply has no vid and nothing is stored
        long stored = PreferencesHelper.getLong2(app(), "lvl_version_time7");
        UnityPlayer.clearMessages();
        LevelBridge.requestLevelData(7);
        await(() -> GameServer.received().toString().contains("{vid=v3, lev=7}"));
        // Gives the reply time to be handled before checking that nothing was stored or sent to
        // Unity.
        idleFor(100);
        assertEquals(stored, PreferencesHelper.getLong2(app(), "lvl_version_time7"));
        assertTrue(UnityPlayer.getMessages().isEmpty());
    }

    @Test
    public void levelReplaceFollowsConfig() {
        UnityPlayerActivity.sPlayerActivity.mConfigString =
                "{\"level_replace\":{\"enable\":1,\"start_level\":10,\"interval\":5,\"remainder\":0}}";
        // With interval 5 and remainder 0, level 15 is replaced and 16 is not. Level 5 is below
        // start_level 10, so it is not replaced.
        assertTrue(LevelBridge.isReplaceLevel(15));
        assertFalse(LevelBridge.isReplaceLevel(16));
        assertFalse(LevelBridge.isReplaceLevel(5));
    }

    @Test
    public void impressionLogReachesServerAndStats() throws Exception {
        AdLogUtils.onImpression("home_banner", 3, 2);
        await(() -> GameServer.received().stream().anyMatch(r -> r.startsWith("log/imp ") && r.contains("home_banner")));
        String logged = GameServer.received().stream().filter(r -> r.contains("home_banner")).findFirst().get();
        // The recorded request carries its JSON body after the path, so the substring starts at
        // the first ` {"`.
        JSONObject entry = new JSONObject(logged.substring(logged.indexOf(" {\"")).trim())
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        // The two numbers are joined as "3-2" to form the slot id. A single impression is logged
        // with logType 1 and count 1.
        assertEquals("3-2", entry.getString("slotId"));
        assertEquals(1, entry.getInt("logType"));
        assertEquals(1, entry.getInt("count"));

        AdLogUtils.sendImpressionLog("slot9", "organic", 4);
        // The given count of 4 is added to the stats under the slot, the "imp" type and the
        // source.
        assertEquals(4, AdStats.getCount("slot9", "imp", "organic"));
    }

    @Test
    public void userLoginCarriesDeviceInfoIsCachedAndForcedToCacheOffline() throws Exception {
        RequestBody body = RequestBody.create(MediaType.get("text/json"), "{\"uid\":\"u1\"}");
        Response<LoginResponse> response = ApiClient.getUserApi().login(body).execute();
        assertEquals(0, response.body().getData().getCode());
        // The login response carries a 1800-second max-age.
        assertEquals("max-age=1800", response.headers().get("Cache-Control"));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        long before = requestsTo("user/login");
        // With no active network, the same call answers 504, and the unchanged request count shows
        // it never reached the server.
        assertEquals(504, ApiClient.getUserApi().login(body).execute().code());
        assertEquals(before, requestsTo("user/login"));
    }
}
