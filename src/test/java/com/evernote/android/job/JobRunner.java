package com.evernote.android.job;

import android.content.Context;

import com.evernote.android.job.util.JobCat;

/**
 * Runs android-job's scheduled requests on the host, where the platform's job scheduler is shadowed and
 * never starts them: each pending request goes the way PlatformJobService takes it (pending request,
 * mark starting, execute through the JobExecutor with the registered JobCreators).
 */
public final class JobRunner {
    private static final JobCat CAT = new JobCat("JobRunner");

    private JobRunner() {
    }

    /**
     * Runs once every request pending now and waits for each job's onRunJob to return; requests the jobs
     * schedule meanwhile wait for the next call. Returns the number of jobs run.
     */
    public static int runPending(Context context) {
        JobManager manager = JobManager.instance();
        if (manager.getContext().getApplicationContext() != context.getApplicationContext()) {
            throw new IllegalStateException("JobManager belongs to an earlier application: call JobRunner.reset() in @BeforeClass");
        }
        int count = 0;
        for (JobRequest request : manager.getAllJobRequests()) {
            JobProxy.Common common = new JobProxy.Common(context, CAT, request.getJobId());
            JobRequest pending = common.getPendingRequest(true, false);
            if (pending == null) {
                continue;
            }
            common.markStarting(pending);
            common.executeJobRequest(pending, null);
            count++;
        }
        return count;
    }

    /**
     * Forgets the JobManager (a static that outlives each test's application), so that the next
     * application's JobManager.create builds its own: call it after each test that starts the app, or in
     * the @BeforeClass of a test that runs jobs.
     */
    public static void reset() {
        try {
            JobManager.instance().destroy();
        } catch (IllegalStateException notCreated) {
            // no JobManager yet
        }
    }
}
