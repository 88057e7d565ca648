package com.alralor.sim.game.box.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's in-app products: one row per SKU with its pack count (added to the stored
 * iap_pack_count on purchase), whether it removes ads, and whether it is consumed after purchase.
 */
public class BillingHelper {
    private static final String NO_ADS_SKU = "no_ads";

    private static final Object[][] SKUS = {
            // sku, pack count, removes ads, consumable
            {"coins_small", 1, false, true},
            {"coins_medium", 3, false, true},
            {"coins_large", 6, false, true},
            {NO_ADS_SKU, 1, true, false},
            {"starter_bundle", 2, true, false},
    };

    private static List<String> skus(int column) {
        List<String> list = new ArrayList<>();
        for (Object[] row : SKUS) {
            if (column < 0 || (Boolean) row[column]) {
                list.add((String) row[0]);
            }
        }
        return list;
    }

    public static List<String> getInAppSkus() {
        return skus(-1);
    }

    public static int getPackCount(String sku) {
        for (Object[] row : SKUS) {
            if (row[0].equals(sku)) {
                return (Integer) row[1];
            }
        }
        return 0;
    }

    public static List<String> getRemoveAdsSkus() {
        return skus(2);
    }

    public static List<String> getConsumableSkus() {
        return skus(3);
    }

    /** Whether {@code sku} is the plain no-ads product. */
    public static boolean isNoAdsSku(String sku) {
        return NO_ADS_SKU.equals(sku);
    }

    /** Whether buying {@code sku} removes ads (the no-ads product or a bundle holding it). */
    public static boolean isRemoveAdsSku(String sku) {
        return getRemoveAdsSkus().contains(sku);
    }
}
