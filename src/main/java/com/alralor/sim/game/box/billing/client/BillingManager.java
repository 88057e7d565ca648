/*
 * Wraps the Play BillingClient for one activity: the constructor builds the client with this
 * object as its purchase listener and starts connecting, calling Listener.onBillingReady only when
 * setup answers OK. Results of a purchase flow, of queryPurchases and of a failed launch all go to
 * Listener.onPurchasesUpdated, where an empty list means the flow ended with no purchase.
 * Consumption outcomes come back through onConsumeResult, and destroy ends the connection.
 */
package com.alralor.sim.game.box.billing.client;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Talks to the Play billing client: connects on creation, queries SKU details and owned purchases,
 * starts purchase flows and consumes purchases, and reports back through {@link Listener}.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /**
     * Implemented by the host; calls arrive from billing client callbacks, except that a failed
     * launch reports from inside initiatePurchaseFlow.
     */
    public interface Listener {
        void onBillingReady();

        void onConsumeResult(String token, int responseCode);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final Listener mListener;
    private final BillingClient mBillingClient;
    /** The setup's response code; -1 until setup has finished. */
    private int mBillingClientResponseCode = -1;
    /** Tokens whose consumption is under way, so that none is consumed twice at once. */
    private final Set<String> mTokensToBeConsumed = new HashSet<>();

    public BillingManager(Activity activity, Listener listener) {
        mActivity = activity;
        mListener = listener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The response code is kept so getBillingClientResponseCode reads -1 while pending, then
        // the setup code, or SERVICE_DISCONNECTED after a drop; nothing in this class reconnects.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Setup finished, response code: " + responseCode);
                mBillingClientResponseCode = responseCode;
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mListener.onBillingReady();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected");
                mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    /**
     * itemType is a BillingClient.SkuType such as INAPP; the details go straight to the caller's
     * listener, not through Listener.
     */
    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    /** Queries owned in-app purchases; those found are handed to the listener like new ones. */
    public void queryPurchases() {
        // This query returns at once with the client's owned in-app items rather than by callback.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "queryPurchases failed, response code: " + result.getResponseCode());
            return;
        }
        // An empty answer is not a purchase outcome: it must not end a flow in progress as failed.
        List<Purchase> purchases = result.getPurchasesList();
        if (purchases != null && !purchases.isEmpty()) {
            mListener.onPurchasesUpdated(purchases);
        }
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        // Any code other than OK is reported as an empty list, so the host ends the flow the same
        // way as when the user cancels.
        int responseCode = mBillingClient.launchBillingFlow(mActivity, params);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "launchBillingFlow failed, response code: " + responseCode);
            mListener.onPurchasesUpdated(Collections.<Purchase>emptyList());
        }
    }

    public void consume(String token) {
        // Set.add returns false when the token is already pending, so a repeated consume before
        // its answer is dropped with no onConsumeResult for that call.
        if (!mTokensToBeConsumed.add(token)) {
            return;
        }
        mBillingClient.consumeAsync(token, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // The token is released whatever the response code, so a failed consume can be
                // tried again.
                mTokensToBeConsumed.remove(purchaseToken);
                mListener.onConsumeResult(purchaseToken, responseCode);
            }
        });
    }

    public void destroy() {
        // After this the client is disconnected and this manager is not reconnected, so a new one
        // is needed.
        mBillingClient.endConnection();
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // OK passes the purchases on as given; every other code, user cancellation included,
        // becomes an empty list for the host.
        if (responseCode == BillingClient.BillingResponse.OK) {
            mListener.onPurchasesUpdated(purchases);
        } else {
            Log.i(TAG, "Purchase flow ended, response code: " + responseCode);
            mListener.onPurchasesUpdated(Collections.<Purchase>emptyList());
        }
    }
}
