/*
 * Sends the player's progress and ad and payment settings to the map-config service as ten labeled
 * parameters, in the background. It stores the returned "config" object on the activity as a JSON
 * string. The reply's value must parse as a JSON object whose "result" is 1; any other result
 * leaves mConfigString unchanged.
 */
package com.alralor.sim.game.box;

import android.text.TextUtils;

import com.alralor.sim.game.box.level.LabelMessage;
import com.alralor.sim.game.box.service.MapConfigRequest;

import core.sdk.base.util.BackgroundTask;
import org.json.JSONException;
import org.json.JSONObject;

class RemoteConfigTask extends BackgroundTask<Void, Void, LabelMessage> {
    final String upgrade;
    final String level;
    final String dailyAds;
    final String adFrequency;
    final String adInterval;
    final String adCap;
    final String ackCount;
    final String paymentMethod;
    final String paymentPercent;
    final String lastPlayLevel;
    final UnityPlayerActivity activity;

    RemoteConfigTask(UnityPlayerActivity unityPlayerActivity, String upgrade, String level, String dailyAds, String adFrequency, String adInterval, String adCap, String ackCount, String paymentMethod, String paymentPercent, String lastPlayLevel) {
        this.activity = unityPlayerActivity;
        this.upgrade = upgrade;
        this.level = level;
        this.dailyAds = dailyAds;
        this.adFrequency = adFrequency;
        this.adInterval = adInterval;
        this.adCap = adCap;
        this.ackCount = ackCount;
        this.paymentMethod = paymentMethod;
        this.paymentPercent = paymentPercent;
        this.lastPlayLevel = lastPlayLevel;
    }

    @Override
    protected LabelMessage doInBackground(Void... voidArr) {
        // Each short key is followed by its field in the same order as the constructor, for
        // example "lvl" with level and "lpl" with lastPlayLevel.
        return new MapConfigRequest(this.activity).request("upg", this.upgrade, "lvl", this.level, "dad", this.dailyAds, "adf", this.adFrequency, "adi", this.adInterval, "acp", this.adCap, "ack", this.ackCount, "pmt", this.paymentMethod, "pct", this.paymentPercent, "lpl", this.lastPlayLevel);
    }

    @Override
    protected void onPostExecute(LabelMessage labelMessage) {
        super.onPostExecute(labelMessage);
        if (labelMessage != null) {
            try {
                // mLoadingConfig is cleared only after a non-empty value parses as JSON. A null
                // message, an empty value or a parse error leaves it set.
                if (!TextUtils.isEmpty(labelMessage.getValue())) {
                    JSONObject json = new JSONObject(labelMessage.getValue());
                    this.activity.mLoadingConfig = false;
                    if (json.optInt("result") == 1) {
                        json.optLong("expired");
                        JSONObject config = json.optJSONObject("config");
                        this.activity.mConfigString = config.toString();
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
