/*
 * Performs the same callback relay as AdEventListener, but for CachedAdSpot loads started by
 * AdManager.showCachedAd. Loaded and failed callbacks clear the id from AdManager.loadingAds so
 * AdManager.loadAd can start again. Each event goes to Unity under the id supplied at
 * construction. Click analytics run only while AdManager.getActivity() is non-null.
 */
package com.alralor.sim.game.box.adbridge;

import base.sdk.ads.spot.item.AdItem;
import base.sdk.ads.spot.listener.AdListener;
import base.sdk.ads.spot.result.AdResult;

import com.alralor.sim.game.box.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

final class AdEventListenerChecked implements AdListener {
    AdEventListenerChecked(int adId) {
        this.adId = adId;
    }

    final int adId;

    @Override
    public void onResultLoaded(AdResult adResult) {
        // Ad loaded
        UnityAdBridge.onAdLoaded(adId);
        // Both onResultLoaded and onAdLoaded clear the id, and removing an id that is absent
        // changes nothing, so whichever fires first unblocks loading.
        AdManager.loadingAds.remove(adId);
    }

    @Override
    public void onAdInfo(AdItem adItem, int errCode, JSONObject info) {

    }

    @Override
    public void onAdClicked(AdItem adItem) {
        // Ad clicked
        UnityAdBridge.onAdClicked(adId);
        // getActivity reads a static field that may be null; in that case the Unity click message
        // above is still sent and only the analytics event is skipped.
        if (AdManager.getActivity() != null) {
            FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
            FirebaseAnalyticsHelper.sendAdClickEvent(adId);
        }
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        // Ad loaded
        AdManager.loadingAds.remove(adId);
    }

    @Override
    public void onAdClosed() {
        // Ad closed
        UnityAdBridge.onAdClosed(adId);
    }

    @Override
    public void onAdFailed(int errCode) {
        // Ad failed
        UnityAdBridge.onAdFailure(adId);
        AdManager.loadingAds.remove(adId);
    }

    @Override
    public void onAdDisplayed() {

    }

    @Override
    public void onRewarded() {
        // Ad rewarded
        UnityAdBridge.onAdRewarded(adId);
    }

    @Override
    public void onAdEvent(int code, String message, String extra) {
    }
}
