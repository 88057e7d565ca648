// Stand-in for the maker's ad SDK load result (ad service not rebuilt).
package base.sdk.ads.spot.result;

import base.sdk.ads.spot.item.AdItem;

public class AdResult {
    private final AdItem item;

    public AdResult(AdItem item) {
        this.item = item;
    }

    public AdItem getItem() {
        return item;
    }
}
