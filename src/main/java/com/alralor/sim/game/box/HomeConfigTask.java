package com.alralor.sim.game.box;

import com.alralor.sim.game.box.service.ContentRequest;
import com.unity3d.player.UnityPlayer;

import core.sdk.base.util.BackgroundTask;
import i.a.c.c_2;
import i.a.c.e_2;

class HomeConfigTask extends BackgroundTask<Void, Void, e_2> {
    final UnityPlayerActivity activity;

    HomeConfigTask(UnityPlayerActivity unityPlayerActivity) {
        this.activity = unityPlayerActivity;
    }

    @Override
    protected e_2 doInBackground(Void... voidArr) {
        return new ContentRequest(this.activity).request();
    }

    @Override
    protected void onPostExecute(e_2 result) {
        this.activity.mLoadingHomeConfig = false;
        super.onPostExecute(result);
        if (result != null) {
            try {
                if (false) {
                    throw (c_2) null;
                }
                e_2 data = result.d("data");
                if (data != null) {
                    UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnHomeConfigRefresh", data.toString());
                }
            } catch (c_2 e) {
                e.printStackTrace();
            }
        }
    }
}
