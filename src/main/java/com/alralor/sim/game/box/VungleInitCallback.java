/*
 * Vungle init callback that ignores success, errors and auto-cached ad notices, so init results
 * have no effect here.
 */
package com.alralor.sim.game.box;

import com.vungle.warren.InitCallback;

class VungleInitCallback implements InitCallback {
    final VungleInitRunnable owner;

    VungleInitCallback(VungleInitRunnable vungleInitRunnable) {
        this.owner = vungleInitRunnable;
    }

    public void onSuccess() {
    }

    public void onError(Throwable throwable) {
    }

    public void onAutoCacheAdAvailable(String placementId) {
    }
}
