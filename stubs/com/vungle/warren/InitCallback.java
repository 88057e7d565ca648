// Stand-in for the Vungle ad SDK's InitCallback (ad service not served).
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
