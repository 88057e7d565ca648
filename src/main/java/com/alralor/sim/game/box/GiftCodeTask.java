/*
 * Verifies a gift code against the server in the background, then reports to Unity's GiftMaster
 * object once the request returns. It sends the response JSON when there is one, and an empty
 * error message when the request returned null.
 */
package com.alralor.sim.game.box;

import com.alralor.sim.game.box.service.CdKeyVerifyRequest;
import com.unity3d.player.UnityPlayer;

import core.sdk.base.util.BackgroundTask;
import org.json.JSONObject;

class GiftCodeTask extends BackgroundTask<Void, Void, JSONObject> {
    final UnityPlayerActivity activity;
    final String code;

    GiftCodeTask(UnityPlayerActivity unityPlayerActivity, String code) {
        this.activity = unityPlayerActivity;
        this.code = code;
    }

    @Override
    protected JSONObject doInBackground(Void... voidArr) {
        // A new request object is built for each run, with the activity as its context.
        return new CdKeyVerifyRequest(this.activity).request(this.code);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (result != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationCallback", result.toString());
        } else {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationError", "");
        }
    }
}
