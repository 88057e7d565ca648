// Stand-in for the maker's ad SDK listener (ad service not rebuilt): what an ad spot reports.
package base.sdk.ads.spot.listener;

import base.sdk.ads.spot.item.AdItem;
import base.sdk.ads.spot.result.AdResult;

import org.json.JSONObject;

public interface AdListener {
    void onResultLoaded(AdResult adResult);

    void onAdInfo(AdItem adItem, int errCode, JSONObject info);

    void onAdClicked(AdItem adItem);

    void onAdLoaded(AdItem adItem);

    void onAdClosed();

    void onAdFailed(int errCode);

    void onAdDisplayed();

    void onRewarded();

    void onAdEvent(int code, String message, String extra);
}
