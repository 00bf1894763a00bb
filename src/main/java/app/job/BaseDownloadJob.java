package app.job;

import app.extras.ExtrasBundle;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.ArrayList;

public class BaseDownloadJob extends Job {
    static {
        new ArrayList<>();
    }

    public static void scheduleDownloadJob() {
        new JobRequest.Builder("JOB_DOWNLOAD")
                .z(new ExtrasBundle())
                .B()
                .A(true)
                .v()
                .I();
    }
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        throw new AbstractMethodError();
    }
}
