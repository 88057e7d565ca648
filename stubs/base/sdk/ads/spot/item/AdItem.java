// Stand-in for the maker's ad SDK loaded ad (ad service not rebuilt): an ad for one spot id, tied to the listener that loaded it.
package base.sdk.ads.spot.item;

import base.sdk.ads.spot.listener.AdListener;

public class AdItem {
    private final int id;
    private final AdListener listener;

    public AdItem(int id, AdListener listener) {
        this.id = id;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public AdListener getListener() {
        return listener;
    }

    /** A click on the shown ad: reported to the listener that loaded it. */
    public void click() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
