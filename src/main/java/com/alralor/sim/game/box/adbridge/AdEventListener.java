/*
 * Relays the ad SDK's callbacks for one plain AdSpot load to Unity through UnityAdBridge, tagged
 * with the ad id given at construction. Load and failure callbacks also drop the id from
 * AdManager.loadingAds, so a finished or failed attempt unblocks the next load for that id. Clicks
 * are also reported to Firebase analytics.
 */
package com.alralor.sim.game.box.adbridge;

import base.sdk.ads.spot.item.AdItem;
import base.sdk.ads.spot.listener.AdListener;
import base.sdk.ads.spot.result.AdResult;

import com.alralor.sim.game.box.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

final class AdEventListener implements AdListener {
    AdEventListener(int adId) {
        this.adId = adId;
    }
    /**
     * The ad id is fixed for the listener's lifetime and is used both in every Unity message and
     * as the key removed from AdManager.loadingAds.
     */
    final int adId;

    @Override
    public void onResultLoaded(AdResult adResult) {
        // Ad loaded
        UnityAdBridge.onAdLoaded(adId);
        // Clearing the id lets AdManager.loadAd start a new load for it.
        AdManager.loadingAds.remove(adId);
    }

    @Override
    public void onAdInfo(AdItem adItem, int errCode, JSONObject info) {

    }

    @Override
    public void onAdClicked(AdItem adItem) {
        // Ad clicked
        UnityAdBridge.onAdClicked(adId);
        // getInstance is called only for its side effect with the current activity; the event
        // itself goes out through the static sendAdClickEvent.
        FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
        FirebaseAnalyticsHelper.sendAdClickEvent(adId);
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        // Ad loaded; Unity was told in onResultLoaded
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
        // Failure clears the loading mark as well, so Unity can request a retry right after
        // OnAdFailure; without this the id would stay blocked in loadAd.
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
