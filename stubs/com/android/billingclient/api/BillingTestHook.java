// Stand-in for the billing library 1.x (not served): the stand-in's store of purchases (what the Play
// account owns), and the one way a purchase comes into being. Not part of the real library.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class BillingTestHook {
    private static final Map<String, Purchase> nextFlowResults = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Random random = new Random();

    private BillingTestHook() {
    }

    /**
     * For tests only. Registers a purchase of {@code sku}: if {@code pending}, it is owned at once and
     * queryPurchases returns it until consumed; otherwise it is the result of the next purchase flow for
     * that sku. A null {@code orderId} gets a Play-like one ("GPA." and digits).
     */
    public static synchronized Purchase setPurchase(String sku, String orderId, boolean pending) {
        if (orderId == null) {
            orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(100000));
        }
        Purchase purchase = new Purchase(orderId, sku, UUID.randomUUID().toString());
        if (pending) {
            owned.add(purchase);
        } else {
            nextFlowResults.put(sku, purchase);
        }
        return purchase;
    }

    /** The purchase set for the next flow of {@code sku}, now owned; null when none was set. */
    static synchronized Purchase takeFlowResult(String sku) {
        Purchase purchase = nextFlowResults.remove(sku);
        if (purchase != null) {
            owned.add(purchase);
        }
        return purchase;
    }

    static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    /** Removes the owned purchase with this token; false when none is owned. */
    static synchronized boolean consume(String token) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(token)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
