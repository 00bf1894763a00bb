/*
 * Job base whose static helper queues an immediate "JOB_DOWNLOAD" request with empty extras,
 * replacing a pending one of that tag; its own onRunJob throws AbstractMethodError when run.
 */
package app.job;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

public class BaseDownloadJob extends Job {
    public static void scheduleDownloadJob() {
        new JobRequest.Builder("JOB_DOWNLOAD")
                .setExtras(new PersistableBundleCompat())
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        throw new AbstractMethodError();
    }
}
