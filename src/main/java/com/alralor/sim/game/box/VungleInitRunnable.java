/*
 * Initializes the Vungle SDK with the application when the activity's Vungle switch is on and the
 * SDK is not yet initialized. It reads MyApplication.instance.
 */
package com.alralor.sim.game.box;

import com.vungle.warren.Vungle;

final class VungleInitRunnable implements Runnable {
    VungleInitRunnable() {
    }

    public void run() {
        if (UnityPlayerActivity.isVungleFucOpen() && !Vungle.isInitialized()) {
            Vungle.init("YOUR_VUNGLE_APP_ID", MyApplication.instance, new VungleInitCallback(this));
        }
    }
}
