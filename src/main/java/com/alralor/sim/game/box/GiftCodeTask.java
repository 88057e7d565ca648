package com.alralor.sim.game.box;

import com.alralor.sim.game.box.service.CdKeyVerifyRequest;
import com.unity3d.player.UnityPlayer;

import core.sdk.base.util.BackgroundTask;
import i.a.c.e_2;

class GiftCodeTask extends BackgroundTask<Void, Void, e_2> {
    final UnityPlayerActivity activity;
    final String code;

    GiftCodeTask(UnityPlayerActivity unityPlayerActivity, String str) {
        this.activity = unityPlayerActivity;
        this.code = str;
    }

    @Override
    protected e_2 doInBackground(Void... voidArr) {
        return new CdKeyVerifyRequest(this.activity).request(this.code);
    }

    @Override
    protected void onPostExecute(e_2 result) {
        super.onPostExecute(result);
        if (result != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationCallback", result.toString());
        } else {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationError", "");
        }
    }
}
