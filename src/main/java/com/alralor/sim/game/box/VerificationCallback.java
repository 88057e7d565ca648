/*
 * Applies a server verification outcome to one purchase on behalf of PurchaseManager. A valid
 * result or a lenient timeout records the incoming value in pendingPayloads and consumes it, so
 * onConsumeResult later reports success. A cheating result or a strict timeout consumes it and
 * reports failure at once. The incoming value is used as both the consume token and the
 * pendingPayloads key. Valid and cheating results update cheatDetected; timeouts only read it.
 */
package com.alralor.sim.game.box;

import android.text.TextUtils;

import com.alralor.sim.game.box.analytics.AnalyticsHelper;

class VerificationCallback implements PurchaseManager.VerificationListener {
    final PurchaseManager owner;
    final String sku;
    final String orderId;

    VerificationCallback(PurchaseManager purchaseManager, String str, String str2) {
        this.owner = purchaseManager;
        this.sku = str;
        this.orderId = str2;
    }

    @Override
    public void onValid(String productId, int purchaseState) {
        // The mapping is stored before consuming, so onConsumeResult can find this product's SKU.
        this.owner.pendingPayloads.put(productId, this.sku);
        this.owner.billing.getBillingManager().consume(productId);
        AnalyticsHelper.sendRealTimeEvents("verification", "valid", this.sku + "@" + productId + "@" + this.orderId + "@" + purchaseState);
        this.owner.cheatDetected = false;
    }

    @Override
    public void onCheating(String productId, int purchaseState) {
        this.owner.billing.getBillingManager().consume(productId);
        this.owner.notifyPaymentFailure(this.sku);
        AnalyticsHelper.sendRealTimeEvents("verification", "cheating", this.sku + "@" + productId + "@" + this.orderId + "@" + purchaseState);
        this.owner.cheatDetected = true;
    }

    @Override
    public void onTimeout(String productId) {
        // A timeout counts as a failure if an earlier result flagged cheating, or if the order ID
        // is non-empty and does not start with "GPA". For example, an empty order ID with no flag
        // set takes the success path.
        if (this.owner.cheatDetected || (!TextUtils.isEmpty(this.orderId) && !this.orderId.startsWith("GPA"))) {
            this.owner.billing.getBillingManager().consume(productId);
            this.owner.notifyPaymentFailure(this.sku);
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_fail", this.sku + "@" + productId + "@" + this.orderId);
            return;
        }
        this.owner.pendingPayloads.put(productId, this.sku);
        this.owner.billing.getBillingManager().consume(productId);
        AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_succ", this.sku + "@" + productId + "@" + this.orderId);
    }
}
