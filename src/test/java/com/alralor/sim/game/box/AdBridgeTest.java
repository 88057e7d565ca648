/*
 * Robolectric tests that drive UnityAdBridge's load, show, availability and listing calls against
 * AdCache, then check the messages UnityPlayer recorded for Unity and the Analytics log. Each test
 * sets up a UnityPlayerActivity first. Results arrive asynchronously, so the tests wait with
 * awaitMessage or advance the main looper with idleFor.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import base.sdk.ads.cache.AdCache;

import com.alralor.sim.game.box.adbridge.UnityAdBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The game's ad calls (UnityAdBridge) against the ad stand-in, and what Unity hears back. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest extends AppTestBase {

    @After
    public void refill() {
        // Runs even after a failed assertion, so a test that turns fill off never leaves later
        // tests unable to load.
        AdCache.setFill(true);
    }

    private static int count(String message) {
        // Counts exact repeats, since contains alone can't show that a result came only once.
        return Collections.frequency(UnityPlayer.getMessages(), message);
    }

    @Test
    public void loadShowAndClickReachUnity() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityAdBridge.loadAd(11);
        awaitMessage("AndroidAdBridge(Clone)/OnAdLoaded 11");
        assertTrue(UnityAdBridge.isAdLoaded(11));

        UnityAdBridge.showAd(11);
        // A shown ad is no longer counted as loaded, and the reward message is already there once
        // OnAdClosed is seen.
        awaitMessage("AndroidAdBridge(Clone)/OnAdClosed 11");
        assertTrue(UnityPlayer.getMessages().contains("AndroidAdBridge(Clone)/OnAdRewarded 11"));
        assertFalse(UnityAdBridge.isAdLoaded(11));
        AdCache.lastShown().click();
        assertTrue(UnityPlayer.getMessages().contains("AndroidAdBridge(Clone)/OnAdClicked 11"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("firebase ad_click 11")));
        // The impression-with-bid message only shows up after looper time passes, so two seconds
        // are advanced first.
        idleFor(2000);
        assertTrue(UnityPlayer.getMessages().contains("PaymentController(Clone)/OnAdImpressionWithBid 1"));
    }

    @Test
    public void loadMarkBlocksRepeatsAndClearsOnFailureAndLoad() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AdCache.setFill(false);
        // The second load must be blocked by the first one's pending mark, so exactly one failure
        // is reported; the mark then clears for the loads below.
        UnityAdBridge.loadAd(12);
        UnityAdBridge.loadAd(12);
        awaitMessage("AndroidAdBridge(Clone)/OnAdFailure 12");
        idleFor(100);
        assertEquals(1, count("AndroidAdBridge(Clone)/OnAdFailure 12"));

        AdCache.setFill(true);
        UnityAdBridge.loadAd(12);
        UnityAdBridge.loadAd(12);
        awaitMessage("AndroidAdBridge(Clone)/OnAdLoaded 12");
        idleFor(100);
        assertEquals(1, count("AndroidAdBridge(Clone)/OnAdLoaded 12"));
        // With the mark cleared by OnAdLoaded, this load is reported again, taking the count to 2.
        UnityAdBridge.loadAd(12);
        idleFor(100);
        assertEquals(2, count("AndroidAdBridge(Clone)/OnAdLoaded 12"));
    }

    @Test
    public void callsWithoutActivityOrWithAdsOffAreDropped() throws Exception {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityAdBridge.loadAd(13);
        awaitMessage("AndroidAdBridge(Clone)/OnAdLoaded 13");
        // Turning ads_enabled off in sdk_settings makes the loaded ad read as unavailable; the
        // settings are cleared before going on.
        app().getSharedPreferences("sdk_settings", 0).edit().putBoolean("ads_enabled", false).commit();
        assertFalse(UnityAdBridge.isAdLoaded(13));
        app().getSharedPreferences("sdk_settings", 0).edit().clear().commit();

        // Once the activity is destroyed, loads and shows are dropped: ad 13 stays in AdCache and
        // Unity hears nothing.
        controller.destroy();
        UnityPlayer.clearMessages();
        UnityAdBridge.loadAd(14);
        UnityAdBridge.showAd(13);
        idleFor(100);
        assertFalse(UnityAdBridge.isAdLoaded(13));
        assertNotNull(AdCache.get(13));
        assertEquals(Collections.emptyList(), UnityPlayer.getMessages());
    }

    @Test
    public void topAdInfoListsLoadedAdsOldestFirst() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Empties AdCache so only the two ads loaded below are listed; getTopAdInfo(n) gives at
        // most n ids, oldest first.
        for (int id : AdCache.ids()) {
            AdCache.take(id);
        }
        UnityAdBridge.loadAd(21);
        UnityAdBridge.loadAd(22);
        awaitMessage("AndroidAdBridge(Clone)/OnAdLoaded 22");
        assertEquals("[21]", UnityPlayerActivity.getTopAdInfo(1));
        assertEquals("[21,22]", UnityPlayerActivity.getTopAdInfo(5));
    }
}
