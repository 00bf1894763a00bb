/*
 * Maps job tags to jobs: only "JOB_DOWNLOAD" yields a new DownloadJob sharing the socket sender
 * given here; any other tag returns null, telling the job library this creator can't build it.
 */
package app.job;

import app.socket.SocketEventSender;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DownloadJobCreator implements JobCreator {
    SocketEventSender eventSender;

    public DownloadJobCreator(SocketEventSender eventSender) {
        this.eventSender = eventSender;
    }


    @Override
    public Job create(String tag) {
        switch (tag) {
            case "JOB_DOWNLOAD":
                return new DownloadJob(eventSender);
            default:
                return null;
        }
    }
}
