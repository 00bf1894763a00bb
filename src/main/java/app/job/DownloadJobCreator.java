package app.job;

import app.socket.SocketEventSender;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DownloadJobCreator implements JobCreator {
    SocketEventSender downloadManager;

    public DownloadJobCreator(SocketEventSender downloadManager) {
        this.downloadManager = downloadManager;
    }


    @Override
    public Job create(String tag) {
        switch (tag) {
            case "JOB_DOWNLOAD":
                return new DownloadJob(downloadManager);
            default:
                return null;
        }
    }
}
