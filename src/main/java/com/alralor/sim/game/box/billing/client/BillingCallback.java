package com.alralor.sim.game.box.billing.client;

/**
 * What the billing side needs from the activity that hosts it.
 */
public interface BillingCallback {
    BillingManager getBillingManager();

    /** Called once the billing client is connected: SKU details and pending purchases may be queried. */
    void notifyBillingManagerReady();

    /** Called when a purchase of {@code sku} has been completed (consumed or, for remove-ads, owned). */
    void onPurchaseSuccess(String sku);
}
