/*
 * Sends a purchase to the server for verification in the background and turns the reply into
 * exactly one listener call: valid, timeout or cheating. Type 1 reads "consumptionState" from the
 * reply's "data" object, and type 2 reads "paymentState". A missing field reads as 0, while a
 * missing reply or missing data leaves the state at -1. After the reply it cancels the activity's
 * pending timeout message and clears the activity's verify listener.
 */
package com.alralor.sim.game.box;

import com.alralor.sim.game.box.billing.IapVerifyRequest;

import core.sdk.base.util.BackgroundTask;
import org.json.JSONException;
import org.json.JSONObject;

class PurchaseVerifyTask extends BackgroundTask<Void, Void, JSONObject> {
    final UnityPlayerActivity activity;
    final int verifyType;
    final String payload;
    final String productId;
    final PurchaseManager.VerificationListener listener;

    PurchaseVerifyTask(UnityPlayerActivity unityPlayerActivity, int i, String str, String str2, PurchaseManager.VerificationListener verificationListener) {
        this.activity = unityPlayerActivity;
        this.verifyType = i;
        this.payload = str;
        this.productId = str2;
        this.listener = verificationListener;
    }

    @Override
    protected JSONObject doInBackground(Void... voidArr) {
        return new IapVerifyRequest(this.activity).request(String.valueOf(this.verifyType), this.payload, this.productId);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // -1 stands for no usable answer from the server.
        int paymentState = -1;
        int consumptionState = -1;
        if (result != null) {
            try {
                if (false) {
                    throw (JSONException) null;
                }
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    if (this.verifyType == 1) {
                        consumptionState = data.optInt("consumptionState");
                    } else if (this.verifyType == 2) {
                        paymentState = data.optInt("paymentState");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Removing message 1 stops VerifyMessageHandler from firing a second, timeout outcome
        // after this result.
        this.activity.mVerifyHandler.removeMessages(1);
        if (this.listener != null) {
            if (this.verifyType == 1) {
                // Type 1: a state of 0 is valid, -1 is a timeout, and any other value, for example
                // 1, is cheating.
                if (consumptionState == 0) {
                    this.listener.onValid(this.productId, consumptionState);
                } else if (consumptionState == -1) {
                    this.listener.onTimeout(this.productId);
                } else {
                    this.listener.onCheating(this.productId, consumptionState);
                }
            } else if (this.verifyType == 2) {
                // Type 2: a payment state of 1 or 2 is valid, and 0 (including a missing field) is
                // a timeout. A -1 from a missing reply goes to onCheating. The state passed on is
                // consumptionState, which stays -1 for this type.
                if (paymentState == 2 || paymentState == 1) {
                    this.listener.onValid(this.productId, consumptionState);
                } else if (paymentState == 0) {
                    this.listener.onTimeout(this.productId);
                } else {
                    this.listener.onCheating(this.productId, consumptionState);
                }
            }
            // The activity's listener is cleared only when this task had a listener.
            this.activity.mVerifyListener = null;
        }
    }
}
