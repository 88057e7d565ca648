/*
 * Tests in-app purchases end to end under Robolectric. The game's static calls on
 * UnityPlayerActivity start billing, and purchase results go to the game server for verification.
 * Verified purchases are consumed and counted in the "iap_pack_count" preference, and the outcome
 * reaches the game as a PaymentSuccess or PaymentFailure message. Purchases are queued through
 * BillingTestHook before the launch, resume or buy call that should pick them up. Some tests set
 * the static sVerifyEnabled flag to choose whether server verification runs.
 */
package com.alralor.sim.game.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.android.billingclient.api.BillingTestHook;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

/** Purchases: from the game's static calls through billing, the server's verification and consumption. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestBase {
    /**
     * The trailing space separates the target and method from the argument, which tests append as
     * the sku when they need an exact message.
     */
    private static final String SUCCESS = "PaymentController(Clone)/PaymentSuccess ";
    private static final String FAILURE = "PaymentController(Clone)/PaymentFailure ";

    /**
     * Runs the activity through its whole lifecycle, then drains the main looper so that work
     * posted during setup has run before the test goes on.
     */
    private static UnityPlayerActivity launch() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads 0 when nothing has been counted. Tests compare it against the sum of packs granted,
     * for example 1 for coins_small plus 6 for coins_large gives 7.
     */
    private static int packs() {
        return app().getPlayerPrefs().getInt("iap_pack_count", 0);
    }

    /**
     * This is an exact match against one recorded message, so the expected text must include the
     * argument.
     */
    private static boolean received(String message) {
        return UnityPlayer.getMessages().contains(message);
    }

    @Test
    public void readyBillingAnswersPricesAndCountsPendingPurchases() throws Exception {
        // Turns server verification off for this test, so the counted packs come only from billing
        // and consumption.
        UnityPlayerActivity.sVerifyEnabled = false;
        // The small purchase is kept so it can be delivered a second time after it has been
        // consumed.
        Purchase small = BillingTestHook.setPurchase("coins_small", null, true);
        BillingTestHook.setPurchase("coins_large", null, true);
        UnityPlayerActivity activity = launch();
        // Prices and details come from the sku details that billing loaded. An unknown sku gets
        // null from both getters.
        assertTrue(UnityPlayerActivity.getSkuPrice("coins_large").startsWith("$"));
        assertEquals("no_ads", UnityPlayerActivity.getSkuDetails("no_ads").getSku());
        assertNull(UnityPlayerActivity.getSkuPrice("coins_huge"));
        assertNull(UnityPlayerActivity.getSkuDetails("coins_huge"));
        assertTrue(UnityPlayerActivity.isNoAdsPriceSku("no_ads"));
        assertFalse(UnityPlayerActivity.isNoAdsPriceSku("starter_bundle"));
        // both consumed, each result counted for its own sku: 1 + 6
        await(() -> packs() == 7);

        // delivered again after consumption: the consume fails and nothing is counted
        activity.getBillingManager().onPurchasesUpdated(0, Collections.singletonList(small));
        // The repeated delivery ends in a failure message, and the count stays at 7.
        awaitMessage(FAILURE);
        assertEquals(7, packs());
    }

    /**
     * The activity is only created, not started, so billing is not ready. The purchase call
     * therefore fails at once and names the sku.
     */
    @Test
    public void buyingBeforeReadyOrUnpaidFails() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity.buyCredits("coins_small");
        awaitMessage(FAILURE + "coins_small");

        controller.start().resume().visible();
        // Clears the messages so that the earlier failure cannot satisfy the next wait.
        UnityPlayer.clearMessages();
        UnityPlayerActivity.buyCredits("coins_small");
        awaitMessage(FAILURE);
        // Once the activity is resumed, no purchase is queued in BillingTestHook, so the buy still
        // fails and no pack is counted.
        assertFalse(UnityPlayer.getMessages().toString().contains("PaymentSuccess"));
        assertEquals(0, packs());
    }

    @Test
    public void removeAdsPurchaseUnlocksForGood() throws Exception {
        UnityPlayerActivity activity = launch();
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());
        Purchase bundle = BillingTestHook.setPurchase("starter_bundle", null, false);
        UnityPlayerActivity.buyCredits("starter_bundle");
        awaitMessage(SUCCESS + "starter_bundle");
        // The bundle counts 2 packs and also unlocks ad removal.
        assertEquals(2, packs());
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());

        // leave the stand-in's store as found, so the next launch unlocks from the stored count alone
        activity.getBillingManager().consume(bundle.getPurchaseToken());
        awaitMessage(FAILURE);
        // A fresh launch has no purchase left to find, so the unlock must come from what was
        // stored.
        launch();
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
    }

    @Test
    public void verifiedPurchaseIsConsumedThenSucceeds() throws Exception {
        UnityPlayerActivity activity = launch();
        // This purchase is not delivered until buyCredits starts the flow.
        Purchase coins = BillingTestHook.setPurchase("coins_medium", null, false);
        UnityPlayerActivity.buyCredits("coins_medium");
        awaitMessage(SUCCESS + "coins_medium");
        // coins_medium counts 3 packs, and the server recorded a request that carries the purchase
        // token.
        assertEquals(3, packs());
        assertTrue(GameServer.received().toString().contains(coins.getPurchaseToken()));
        // the server answered in time: no timeout is left to fire
        assertFalse(activity.mVerifyHandler.hasMessages(1));
    }

    @Test
    public void revokedTokenIsCheating() throws Exception {
        launch();
        Purchase coins = BillingTestHook.setPurchase("coins_small", null, false);
        // Copies the server's data file into a temporary file and adds this token to its revoked
        // list. The system property then points the server at the copy.
        Path data = Files.createTempFile("data", ".json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gameserver/data.json"))));
        json.getJSONArray("revoked_tokens").put(coins.getPurchaseToken());
        Files.write(data, json.toString().getBytes());
        System.setProperty("game.server.data", data.toString());
        try {
            UnityPlayerActivity.buyCredits("coins_small");
            // The sku-specific failure comes from the rejected verification.
            awaitMessage(FAILURE + "coins_small");
            // the consume's answer: the token is gone, not counted
            awaitMessage(FAILURE);
            assertFalse(UnityPlayer.getMessages().toString().contains("PaymentSuccess"));
            assertEquals(0, packs());
        } finally {
            // Restores the property and removes the copy so that later tests see the unchanged
            // server data.
            System.clearProperty("game.server.data");
            Files.delete(data);
        }
    }

    @Test
    public void resumeDeliversPendingPurchaseVerifiedOnce() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayerActivity.sVerifyEnabled = true;
        Purchase coins = BillingTestHook.setPurchase("coins_large", null, true);
        // Each resume can query pending purchases, so the second cycle checks that an
        // already-handled purchase is not verified again.
        controller.pause().resume();
        controller.pause().resume();
        // coins_large counts 6 packs, and exactly one recorded request carries its token.
        await(() -> packs() == 6);
        long verifies = GameServer.received().stream().filter(r -> r.contains(coins.getPurchaseToken())).count();
        assertEquals(1, verifies);
    }

    @Test
    public void purchaseSuccessIsLoggedToFacebook() {
        launch();
        // The logged event carries the price, the currency USD, and the sku as its parameter.
        UnityPlayerActivity.purchaseSuccess("4.99", "coins_large");
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(log -> log.msg.equals("purchase 4.99 USD {params=coins_large}")));
    }

    @Test
    public void timeoutSucceedsOnlyForPlayOrders() throws Exception {
        UnityPlayerActivity activity = launch();
        UnityPlayerActivity.sVerifyEnabled = true;
        Purchase play = BillingTestHook.setPurchase("coins_small", "GPA.1234-5678-9012-34567", true);
        Purchase other = BillingTestHook.setPurchase("coins_large", "12999763169054705758.1", true);
        for (Purchase purchase : Arrays.asList(play, other)) {
            activity.getBillingManager().onPurchasesUpdated(0, Collections.singletonList(purchase));
            // Each delivered purchase posts a timeout message with what 1 and the token as its
            // object. Dispatching that message directly acts as if the timeout had expired.
            assertTrue(activity.mVerifyHandler.hasMessages(1, purchase.getPurchaseToken()));
            activity.mVerifyHandler.dispatchMessage(Message.obtain(null, 1, purchase.getPurchaseToken()));
        }
        // Only the second order id fails on timeout. The first is counted, which gives 1 pack from
        // coins_small.
        assertTrue(received(FAILURE + "coins_large"));
        assertFalse(received(FAILURE + "coins_small"));
        await(() -> packs() == 1);
        // let the server's late answers land here, not in another test
        await(() -> ShadowLog.getLogsForTag("Analytics").stream()
                .filter(log -> log.msg.contains("verification/valid")).count() == 2);
    }
}
