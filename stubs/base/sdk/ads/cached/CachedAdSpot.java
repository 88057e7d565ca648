// Stand-in for the maker's ad SDK cached spot (ad service not rebuilt): an AdSpot shown without a container.
package base.sdk.ads.cached;

import android.app.Activity;

import base.sdk.ads.spot.AdSpot;

public class CachedAdSpot extends AdSpot {
    public CachedAdSpot(Activity activity, int id) {
        super(activity, id);
    }

    public boolean show() {
        return show(null);
    }
}
