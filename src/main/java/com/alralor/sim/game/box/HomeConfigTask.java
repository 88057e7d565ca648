/*
 * Fetches the home configuration in the background, stores the reply's "data" object on the
 * activity as a JSON string, and pushes that string to Unity's BridgeChecker.
 */
package com.alralor.sim.game.box;

import com.alralor.sim.game.box.service.ContentRequest;
import com.unity3d.player.UnityPlayer;

import core.sdk.base.util.BackgroundTask;
import org.json.JSONObject;

class HomeConfigTask extends BackgroundTask<Void, Void, JSONObject> {
    final UnityPlayerActivity activity;

    HomeConfigTask(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    @Override
    protected JSONObject doInBackground(Void... voidArr) {
        return new ContentRequest(this.activity).request();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // The loading flag is cleared before anything else, so it is reset even when the reply is
        // null or has no data.
        this.activity.mLoadingHomeConfig = false;
        super.onPostExecute(result);
        // A null reply, or one without a "data" object, leaves the previous mHomeConfig in place
        // and sends nothing to Unity.
        if (result != null) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                this.activity.mHomeConfig = data.toString();
                UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnHomeConfigRefresh", this.activity.mHomeConfig);
            }
        }
    }
}
