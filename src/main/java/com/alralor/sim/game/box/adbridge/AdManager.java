/*
 * Starts, checks and shows ads by integer id for the Unity bridge, and does nothing while no
 * player activity exists or ads are disabled. loadingAds holds the ids with a load in flight: a
 * load adds its id after starting a spot, and the listener callbacks remove it on load or failure.
 * Repeated load requests for the same id are ignored until then. Because isCacheable returns true
 * for every id, loadAd and showAd take the CachedAdSpot branch, while isLoaded still falls back to
 * the SDK's LoadedAds registry.
 */
package com.alralor.sim.game.box.adbridge;

import android.app.Activity;
import android.view.ViewGroup;

import base.sdk.ads.cache.AdCache;
import base.sdk.ads.cached.CachedAdSpot;
import base.sdk.ads.spot.AdSpot;
import base.sdk.ads.spot.LoadedAds;
import base.sdk.common.util.AppUtils;

import com.alralor.sim.game.box.UnityPlayerActivity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdManager {
    static Activity getActivity() {
        return UnityPlayerActivity.sPlayerActivity;
    }

    /**
     * This is a copy-on-write set, so listener callbacks can remove ids without taking the lock
     * and still be thread-safe against the check-and-add below.
     */
    static Set<Integer> loadingAds = new CopyOnWriteArraySet<>();

    public static void loadAd(final int adId) {

        if (getActivity() == null) return;

        if (!AppUtils.isAdEnabled(getActivity())) {
            return;
        }

        // The check and the add happen under one lock, so two calls for one id cannot both start a
        // load. For example, calling loadAd(5) twice starts one spot, and the second call returns
        // at the contains check.
        synchronized (loadingAds) {
            if (loadingAds.contains(adId)) return;

            if (isCacheable(adId)) {
                showCachedAd(adId);
            } else {
                AdSpot spot = new AdSpot(getActivity(), adId);
                // The timeout is 30000 ms, so the spot has 30 seconds to load.
                spot.setTimeout(30000L);
                spot.setListener(new AdEventListener(adId));
                spot.load();

                loadingAds.add(adId);
            }
        }
    }

    public static boolean showAd(int adId) {
        if (getActivity() == null) return false;

        if (!AppUtils.isAdEnabled(getActivity())) {
            return false;
        }

        if (isCacheable(adId)) {
            CachedAdSpot loader = new CachedAdSpot(getActivity(), adId);
            return loader.show();
        } else {
            AdSpot spot = new AdSpot(getActivity(), adId);
            return spot.show((ViewGroup)null);
        }
    }

    private static void showCachedAd(int id) {
        if (getActivity() == null) return;

        CachedAdSpot spot = new CachedAdSpot(getActivity(), id);
        AdEventListenerChecked listener = new AdEventListenerChecked(id);
        spot.setListener(listener);
        spot.load();
        loadingAds.add(id);
    }

    public static boolean isLoaded(int adId) {

        if (getActivity() == null) return false;

        if (!AppUtils.isAdEnabled(getActivity())) {
            return false;
        }

        // A cacheable id counts as loaded when AdCache holds an entry for it; otherwise the answer
        // comes from the SDK's LoadedAds registry.
        if (isCacheable(adId) && AdCache.get(adId) != null) {
            return true;
        }
        return LoadedAds.getInstance().get(adId) != null;
    }

    public static boolean isLoadedWhenShow(int adId) {
        return isLoaded(adId);
    }

    public static boolean isLoadAdOnVideoClose(int adId) {
        return true;
    }

    /**
     * Every id is treated as cacheable, so loadAd routes through showCachedAd and showAd through
     * CachedAdSpot.show.
     */
    public static boolean isCacheable(int adId) {
        return true;
    }
}
