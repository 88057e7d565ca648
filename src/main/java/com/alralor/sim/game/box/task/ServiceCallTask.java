package com.alralor.sim.game.box.task;

import android.content.Context;

import core.sdk.base.util.BackgroundTask;
import com.alralor.sim.game.box.service.TveConfigRequest;
import net.http.json.SyncResult;

/**
 * Runs a TveConfigRequest and reports start and completion through an optional LoadingListener.
 */
public class ServiceCallTask extends BackgroundTask<Void, Void, SyncResult> {

    private Context context;
    private LoadingListener callback;

    /**
     * Told when the load starts and when it ends, with the fetched "config" object as text, or
     * null when the request failed.
     */
    public interface LoadingListener {
        void onLoadingStart();
        void onLoadingStateChanged(String config);
    }

    public interface Callback extends LoadingListener {
        void onStart();
        void onComplete();

        default void onLoadingStart() {
            onStart();
        }

        default void onLoadingStateChanged(String config) {
            onComplete();
        }
    }

    public ServiceCallTask(Context context, LoadingListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected SyncResult doInBackground(Void... voids) {
        // onStart is called inside doInBackground, just before the request, so it runs on whatever
        // thread doInBackground uses.
        if (callback != null) {
            callback.onLoadingStart();
        }
        TveConfigRequest request = new TveConfigRequest(context);
        return request.request();
    }

    @Override
    protected void onPostExecute(SyncResult syncResult) {
        if (callback != null) {
            callback.onLoadingStateChanged(syncResult == null ? null : syncResult.optString("config", null));
        }
    }
}
