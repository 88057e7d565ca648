/*
 * Handles billing results. Any product other than remove-ads goes through server verification when
 * that is enabled, or straight to consumption otherwise. A successful consume is mapped back to
 * its product through pendingPayloads and announced to Unity. Tokens awaiting verification are
 * kept in pendingVerifications, so repeated updates do not verify one purchase twice.
 * VerificationCallback writes pendingPayloads and cheatDetected directly, and every failure notice
 * also clears the paused flag.
 */
package com.alralor.sim.game.box;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.alralor.sim.game.box.analytics.AnalyticsHelper;
import com.alralor.sim.game.box.billing.BillingHelper;
import com.alralor.sim.game.box.billing.client.BillingCallback;
import com.alralor.sim.game.box.billing.client.BillingManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseManager implements BillingManager.Listener {
    BillingCallback billing;
    /**
     * Maps a consume token to the product it belongs to. It is created lazily in verifyPurchase,
     * so it is null until the first purchase is verified or consumed.
     */
    HashMap<String, String> pendingPayloads;
    /**
     * While set, an empty purchase update counts as a failure, and consumePurchase reports success
     * even for a consumable product.
     */
    private boolean paused;
    private ArrayList<String> pendingVerifications;
    /**
     * Set by a cheating result and cleared by a valid one. While it is set, timeouts are treated
     * as failures.
     */
    boolean cheatDetected;

    public interface VerificationListener {
        void onCheating(String str, int i);

        void onTimeout(String str);

        void onValid(String str, int i);
    }

    public PurchaseManager(BillingCallback billingCallback) {
        this.billing = billingCallback;
    }

    public void pauseConsumption() {
        this.paused = true;
    }

    public void resumeConsumption() {
        this.paused = false;
    }

    /**
     * Sends PaymentSuccess to analytics and Unity when consumption is paused or the product is not
     * consumable. A consumable product clears the paused flag afterwards. So a consumable bought
     * while paused is reported and then unpaused, while one bought while not paused sends nothing.
     */
    private void consumePurchase(String sku) {
        boolean shouldConsume = BillingHelper.getConsumableSkus().contains(sku);
        if (this.paused || !shouldConsume) {
            AnalyticsHelper.sendRealTimeEvents("pay", sku, "consume");
            UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentSuccess", sku);
        }
        if (shouldConsume) {
            resumeConsumption();
        }
    }

    private void handlePurchaseSuccess(String sku) {
        consumePurchase(sku);
        this.billing.onPurchaseSuccess(sku);
    }

    @Override
    public void onBillingReady() {
        this.billing.notifyBillingManagerReady();
    }

    @Override
    public void onConsumeResult(String token, int responseCode) {
        // A nonzero response code, or no map at all, is reported to Unity as a failure with an
        // empty product ID.
        if (responseCode != 0 || this.pendingPayloads == null) {
            notifyPaymentFailure("");
            return;
        }
        String sku = (String) this.pendingPayloads.get(token);
        if (sku != null) {
            handlePurchaseSuccess(sku);
        } else {
            notifyPaymentFailure("");
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseList) {
        // An empty or null update reports a failure only while consumption is paused; otherwise it
        // is ignored.
        if (purchaseList == null || purchaseList.size() == 0) {
            if (this.paused) {
                notifyPaymentFailure("");
            }
            return;
        }
        String purchaseLog = "";
        for (Purchase purchase : purchaseList) {
            String productId = purchase.getSku();
            String purchaseToken = purchase.getPurchaseToken();
            purchaseLog = purchaseLog + productId + ",";
            // The remove-ads product skips verification and consumption: the activity's unlock
            // hook runs if an activity exists, and success is reported directly.
            if (BillingHelper.isRemoveAdsSku(productId)) {
                if (UnityPlayerActivity.sPlayerActivity != null) {
                    UnityPlayerActivity.getRemoveAdsUnlocked();
                }
                handlePurchaseSuccess(productId);
            } else {
                verifyPurchase(productId, purchaseToken, purchase.getOrderId());
            }
        }
        // The log collects every product ID with a trailing comma, for example "a,b,".
        if (!TextUtils.isEmpty(purchaseLog)) {
            AnalyticsHelper.sendRealTimeEvents("pay", "onPurchasesUpdated", purchaseLog);
        }
    }

    public void notifyPaymentFailure(String productId) {
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentFailure", productId);
        resumeConsumption();
    }

    /**
     * With verification on, each token is sent once to the activity's server check, and
     * VerificationCallback handles the result. With it off, the token is mapped and consumed
     * immediately, and onConsumeResult completes the purchase.
     */
    public void verifyPurchase(String productId, String purchaseToken, String orderId) {
        if (this.pendingPayloads == null) {
            this.pendingPayloads = new HashMap();
        }
        if (UnityPlayerActivity.sVerifyEnabled) {
            if (this.pendingVerifications == null) {
                this.pendingVerifications = new ArrayList();
            } else if (this.pendingVerifications.contains(purchaseToken)) {
                return;
            }
            this.pendingVerifications.add(purchaseToken);
            AnalyticsHelper.sendRealTimeEvents("verification", "check", productId + "@" + purchaseToken + "@" + orderId);
            // Type 1 makes PurchaseVerifyTask judge the reply by its consumptionState.
            UnityPlayerActivity.sPlayerActivity.verifyIap(1, productId, purchaseToken, new VerificationCallback(this, productId, orderId));
            return;
        }
        this.pendingPayloads.put(purchaseToken, productId);
        this.billing.getBillingManager().consume(purchaseToken);
    }
}
