/*
 * Started by LevelBridge.requestLevelData. The level number is passed to LevelInfoRequest.request
 * as its decimal string, using the application context from LevelBridge.getContext.
 */
package com.alralor.sim.game.box.adbridge;

import core.sdk.base.util.BackgroundTask;

import com.alralor.sim.game.box.level.TitleMessage;
import com.alralor.sim.game.box.service.LevelInfoRequest;

/**
 * Fetches one level's data on a background thread through LevelInfoRequest.request.
 */
final class LevelDataTask extends BackgroundTask<Void, Void, TitleMessage> {
    final int level;
    LevelDataTask(int lvl) {
        super();
        this.level = lvl;
    }

    @Override
    protected TitleMessage doInBackground(Void... d) {
        return new LevelInfoRequest(LevelBridge.getContext()).request(String.valueOf(level));
    }

}
