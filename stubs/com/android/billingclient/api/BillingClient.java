// Stand-in for the billing library 1.x (not served): a plain local billing service. It connects, builds
// SKU details from the SKUs asked for, and ends every purchase flow unpaid (USER_CANCELED) unless a test
// has set a purchase through BillingTestHook. Callbacks arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** Price tiers the stand-in picks from, by the SKU's hash. */
    private static final double[] PRICE_TIERS = {0.99, 1.99, 2.99, 4.99, 9.99, 19.99};

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** Disconnects; callbacks not yet delivered are dropped. */
    public void endConnection() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> details = new ArrayList<>();
        if (ready && params.getSkusList() != null) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            for (String sku : params.getSkusList()) {
                double price = PRICE_TIERS[(sku.hashCode() & 0x7fffffff) % PRICE_TIERS.length];
                details.add(new SkuDetails(sku, params.getSkuType(), format.format(price)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, code == BillingResponse.OK ? details : null);
            }
        });
    }

    /** Owned (not yet consumed) purchases of the given type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = SkuType.INAPP.equals(skuType)
                ? BillingTestHook.owned() : Collections.<Purchase>emptyList();
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /**
     * Runs the purchase flow for params' SKU: the result goes to the PurchasesUpdatedListener. Without
     * a purchase set by a test it is USER_CANCELED with no purchase; with one, the purchase becomes owned
     * and is delivered with OK.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final Purchase purchase = BillingTestHook.takeFlowResult(params.getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    purchasesListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    purchasesListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                }
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = !ready ? BillingResponse.SERVICE_DISCONNECTED
                : BillingTestHook.consume(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }
}
