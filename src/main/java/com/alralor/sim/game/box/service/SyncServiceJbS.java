/*
 * JobScheduler entry point for sync. scheduleSync queues job 8888 to run between 1 and 60 seconds
 * later. onStartJob runs the sync directly and returns false, telling the scheduler the work is
 * already done.
 */
package com.alralor.sim.game.box.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class SyncServiceJbS extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // JobService callbacks run on the main thread, so runSync runs there too.
        SyncService.runSync(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public static void scheduleSync(Context context) {
        ComponentName componentName = new ComponentName(context, SyncServiceJbS.class);
        // Scheduling again with the same id 8888 replaces a pending job rather than adding a
        // second one.
        JobInfo.Builder builder = new JobInfo.Builder(8888, componentName);
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(60000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }
}
