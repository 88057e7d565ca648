/*
 * Runs TimestampRequest.request() through BackgroundTask on a background step and passes the
 * returned Long to ResultCallback in onPostExecute, with -1 when the request returns null.
 */
package com.alralor.sim.game.box.task;

import android.content.Context;

import core.sdk.base.util.BackgroundTask;
import com.alralor.sim.game.box.service.TimestampRequest;

public class LongResultTask extends BackgroundTask<Void, Void, Long> {
    public interface ResultCallback {
        void onResult(long result);
    }

    private Context context;
    private ResultCallback callback;

    public LongResultTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        TimestampRequest request = new TimestampRequest(context);
        return request.request();
    }

    @Override
    protected void onPostExecute(Long result) {
        if (callback != null) {
            if (result == null) {
                // Turning null into -1 lets onResult take a primitive long without unboxing a
                // null; with a null callback the result is dropped.
                result = -1l;
            }
            callback.onResult(result);
        }
    }
}
