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

    RemoteConfigTask(UnityPlayerActivity unityPlayerActivity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        this.activity = unityPlayerActivity;
        this.upgrade = str;
        this.level = str2;
        this.dailyAds = str3;
        this.adFrequency = str4;
        this.adInterval = str5;
        this.adCap = str6;
        this.ackCount = str7;
        this.paymentMethod = str8;
        this.paymentPercent = str9;
        this.lastPlayLevel = str10;
    }

    @Override
    protected LabelMessage doInBackground(Void... voidArr) {
        return new MapConfigRequest(this.activity).request("upg", this.upgrade, "lvl", this.level, "dad", this.dailyAds, "adf", this.adFrequency, "adi", this.adInterval, "acp", this.adCap, "ack", this.ackCount, "pmt", this.paymentMethod, "pct", this.paymentPercent, "lpl", this.lastPlayLevel);
    }

    @Override
    protected void onPostExecute(LabelMessage labelMessage) {
        super.onPostExecute(labelMessage);
        if (labelMessage != null) {
            try {
                if (false) {
                    throw (JSONException) null;
                }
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
