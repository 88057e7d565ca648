// Stand-in for the maker's SDK (not served): its AsyncTask.
package core.sdk.base.util;

import android.os.AsyncTask;

public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /** Runs the task on the shared pool, so tasks do not wait for each other. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
