/*
 * Passes product details from a billing query to the activity only when the response code is 0,
 * the billing library's OK code. Any other code drops the list without notice.
 */
package com.alralor.sim.game.box;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final UnityPlayerActivity activity;

    SkuDetailsListener(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
        if (responseCode == 0) {
            this.activity.addSkuDetails(skuDetails);
        }
    }
}
