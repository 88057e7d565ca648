// Stand-in for the maker's ad SDK ad spot (ad service not rebuilt): loads fill or no fill and reports through the listener it was handed.
package base.sdk.ads.spot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import base.sdk.ads.cache.AdCache;
import base.sdk.ads.spot.item.AdItem;
import base.sdk.ads.spot.listener.AdListener;
import base.sdk.ads.spot.result.AdResult;

import core.sdk.ads.event.AdImpressionEvent;
import de.greenrobot.event.EventBus;

public class AdSpot {
    /** onAdFailed's code when there is no ad to fill the spot. */
    public static final int ERROR_NO_FILL = 3;
    /** Revenue of one impression, reported with AdImpressionEvent. */
    static final double IMPRESSION_REVENUE = 0.01;

    private final int id;
    private AdListener listener;

    public AdSpot(Activity activity, int id) {
        this.id = id;
    }

    /** Loads answer at once here, so they never time out. */
    public void setTimeout(long timeoutMillis) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a fill (onResultLoaded, then onAdLoaded) or no fill (onAdFailed) on the main thread. */
    public void load() {
        final AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AdCache.isFill()) {
                    if (l != null) {
                        l.onAdFailed(ERROR_NO_FILL);
                    }
                    return;
                }
                AdItem item = new AdItem(id, l);
                AdCache.put(item);
                if (l != null) {
                    l.onResultLoaded(new AdResult(item));
                    l.onAdLoaded(item);
                }
            }
        });
    }

    /**
     * Shows the ad loaded for this id: posts an impression and reports displayed, rewarded and
     * closed to the listener that loaded it. False when none is loaded.
     */
    public boolean show(ViewGroup container) {
        AdItem item = AdCache.take(id);
        if (item == null) {
            return false;
        }
        EventBus.getDefault().post(new AdImpressionEvent(IMPRESSION_REVENUE));
        final AdListener l = item.getListener();
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdDisplayed();
                    l.onRewarded();
                    l.onAdClosed();
                }
            });
        }
        return true;
    }
}
