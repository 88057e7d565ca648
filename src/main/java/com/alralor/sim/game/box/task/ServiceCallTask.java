package com.alralor.sim.game.box.task;

import android.content.Context;

import common.data.domain.async.BackgroundTask;
import com.alralor.sim.game.box.service.TveConfigRequest;
import internal.api.client.SyncResult;

/**
 * Runs a TveConfigRequest and reports start and completion through an optional Callback.
 */
public class ServiceCallTask extends BackgroundTask<Void, Void, SyncResult> {

    private Context context;
    private Callback callback;

    public interface Callback {
        void onStart();
        void onComplete();
    }

    public ServiceCallTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected SyncResult doInBackground(Void... voids) {
        // onStart is called inside doInBackground, just before the request, so it runs on whatever
        // thread doInBackground uses.
        if (callback != null) {
            callback.onStart();
        }
        TveConfigRequest request = new TveConfigRequest(context);
        return request.execute();
    }

    @Override
    protected void onPostExecute(SyncResult syncResult) {
        // The SyncResult is not passed on; callers learn only that the request ended.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
