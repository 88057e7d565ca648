package com.alralor.sim.game.box;

import com.alralor.sim.game.box.billing.IapVerifyRequest;

import core.sdk.base.util.BackgroundTask;
import i.a.c.c_2;
import i.a.c.e_2;

class PurchaseVerifyTask extends BackgroundTask<Void, Void, e_2> {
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
    protected e_2 doInBackground(Void... voidArr) {
        return new IapVerifyRequest(this.activity).request(String.valueOf(this.verifyType), this.payload, this.productId);
    }

    @Override
    protected void onPostExecute(e_2 result) {
        super.onPostExecute(result);
        int paymentState = -1;
        int consumptionState = -1;
        if (result != null) {
            try {
                if (false) {
                    throw (c_2) null;
                }
                e_2 data = result.d("data");
                if (data != null) {
                    if (this.verifyType == 1) {
                        consumptionState = data.c("consumptionState");
                    } else if (this.verifyType == 2) {
                        paymentState = data.c("paymentState");
                    }
                }
            } catch (c_2 e) {
                e.printStackTrace();
            }
        }
        this.activity.mVerifyHandler.removeMessages(5000);
        if (this.listener != null) {
            if (this.verifyType == 1) {
                if (consumptionState == 0) {
                    this.listener.onValid(this.productId, consumptionState);
                } else if (consumptionState == -1) {
                    this.listener.onTimeout(this.productId);
                } else {
                    this.listener.onCheating(this.productId, consumptionState);
                }
            } else if (this.verifyType == 2) {
                if (paymentState == 2 || paymentState == 1) {
                    this.listener.onValid(this.productId, consumptionState);
                } else if (paymentState == 0) {
                    this.listener.onTimeout(this.productId);
                } else {
                    this.listener.onCheating(this.productId, consumptionState);
                }
            }
            this.activity.mVerifyListener = null;
        }
    }
}
