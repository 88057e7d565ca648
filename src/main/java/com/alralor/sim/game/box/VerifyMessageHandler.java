/*
 * Handles the verification timeout message. A message with what equal to 1 passes its obj to
 * onTimeout on the activity's current verify listener, if one is set. Returning false lets the
 * Handler run its own handleMessage as well.
 */
package com.alralor.sim.game.box;

import android.os.Handler;
import android.os.Message;

class VerifyMessageHandler implements Handler.Callback {
    final UnityPlayerActivity activity;

    VerifyMessageHandler(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && this.activity.mVerifyListener != null) {
            this.activity.mVerifyListener.onTimeout((String) msg.obj);
        }
        return false;
    }
}
