/*
 * Runs the "JOB_DOWNLOAD" job: it reads every stored download URL, marks rows whose file already
 * sits in the storage directory, reports per-screen progress over the socket sender, then starts a
 * download for each remaining URL. The static downloadedUrls list links runs and callbacks, so a
 * later run skips URLs an earlier run is still handling. Each download callback updates the row
 * status, recomputes the static progress percentage for every row with that URL and sends it; a
 * finished .zip is checked and extracted on a new thread, and a failure that isn't a server error
 * reschedules the job while the device is connected.
 */
package app.job;

import android.content.Context;
import android.os.Build;

import app.download.DownloadError;
import app.download.DownloadListener;
import app.download.FileDownloadUtils;
import app.download.Progress;
import app.download.ProgressListener;
import app.download.request.DownloadRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import logging.Logger;
import app.socket.SocketEventSender;
import utils.AppUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.drasafen.screen.AppController;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.receiver.ConnectivityReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class DownloadJob extends Job {
    /**
     * Shared by every job run and download callback: a URL placed here by one run is skipped by
     * later runs until its file is found or its download completes or fails, which removes it.
     */
    public static List<DownloadURL> downloadedUrls = new ArrayList<>();
    private Context context;
    private SocketEventSender eventSender;
    /**
     * Last percentage computed by updateProgress, shared across instances; callers read it right
     * after calling that method.
     */
    private static int progress = 0;
    /**
     * URLs this run has already started, so a URL listed by several rows is downloaded once and
     * its later rows are skipped.
     */
    private List<String> pendingUrls = new ArrayList<>();

    public DownloadJob(SocketEventSender eventSender) {
        this.eventSender = eventSender;
        this.context = AppController.getSharedInstance().getApplicationContext();
    }

    @Override
    protected void onCancel() {
        Logger.info("onCancel");
        super.onCancel();
    }

    @Override
    protected void onReschedule(int newJobId) {
        Logger.info("onReschedule");
        super.onReschedule(newJobId);
    }

    /**
     * Sets progress to completed rows times 100 over all rows for the URL's screen, with integer
     * division: 3 of 8 gives 300 / 8 = 37. With no rows, progress keeps its previous value.
     */
    private void updateProgress(DownloadURL downloadURL) {
        int downloadComplete = AppController.getInstance().getDatabase().downloadUrlDao().countCompleted(downloadURL.getAccountDeviceScreensId());
        int downloadCount = AppController.getInstance().getDatabase().downloadUrlDao().countTotal(downloadURL.getAccountDeviceScreensId());
        if (downloadCount > 0) {
            Logger.info("download complete count %s", downloadComplete);
            Logger.info("total url list size %s", downloadCount);
            Logger.info("screen id %s", downloadURL.getAccountDeviceScreensId());
            progress = downloadComplete * 100 / downloadCount;
        }
    }


    /**
     * Rejects the archive before extraction if any entry would land outside destPath once
     * resolved: with base /s/pack, entry ../x resolves to /s/x and throws. The separator appended
     * to base stops /s/pack2/a from passing as inside /s/pack. IO errors are rethrown as
     * ZipException so the caller needs one catch.
     */
    private static void checkEntriesInside(String zipPath, String destPath) throws ZipException {
        java.util.zip.ZipFile zipFile = null;
        try {
            zipFile = new java.util.zip.ZipFile(zipPath);
            String base = new File(destPath).getCanonicalPath();
            Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(base, name).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new ZipException("Zip entry outside target directory: " + name);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        } finally {
            // The file is closed in every case; a failure to close is caught so it can't replace
            // an exception already on its way out.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Schedules the download job.
     */
    public static synchronized void scheduleDownload() {
        // setUpdateCurrent(true) makes the job library cancel a pending request with this tag
        // before scheduling, so repeated calls from failing downloads leave one request queued;
        // startNow asks for it to run at once.
        new JobRequest.Builder("JOB_DOWNLOAD")
                .setExtras(new PersistableBundleCompat())
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /**
     * Sends the download progress for the URLs of the screen's schedule.
     */
    private void downloadScheduleUrls(final ScreenModel screenModel) {
        Logger.info("screenModel schedule id %s", screenModel.getSchedule_id());
        // Screens with schedule id 0 send nothing. Otherwise one percentage, completed over total
        // rows for the screen, is sent for every URL of the schedule, e.g. 5 of 20 done gives 25
        // for each; a screen with no rows sends nothing.
        if (screenModel.getSchedule_id() != 0) {
            int downloadComplete = AppController.getInstance().getDatabase().downloadUrlDao().countCompleted(String.valueOf(screenModel.getAccount_device_screens_id()));
            int downloadCount = AppController.getInstance().getDatabase().downloadUrlDao().countTotal(String.valueOf(screenModel.getAccount_device_screens_id()));
            if (downloadCount > 0) {
                Logger.info("downloadComplete count %s", downloadComplete);
                Logger.info("downloadCount count %s", downloadCount);
                //Send Schedule Urls Status
                List<DownloadURL> list = AppController.getSharedInstance().getDatabase().downloadUrlDao().getBySchedule(screenModel.getSchedule_id());
                for (int i = 0; i < list.size(); i++) {
                    String ImageUrlString = list.get(i).getImage_html_path();
                    // Name after the last '/'; a URL without '/' keeps the whole string, since
                    // lastIndexOf gives -1 and the substring starts at 0.
                    String ImageName = ImageUrlString.substring(ImageUrlString.lastIndexOf('/') + 1);
                    int download_count = (downloadComplete * 100 / downloadCount);
                    eventSender.sendImageDownloadEvent(ImageName, list.get(i), String.valueOf(download_count));
                }
            }


        }

    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        params.getExtras();
        //Check image download completed or pending download
        List<DownloadURL> downloadURLList = AppController.getSharedInstance().getDatabase().downloadUrlDao().getDownloadUrls();
        File folder = AppUtils.getStorageDirectory(context);
        if (downloadURLList.size() > 0) {
            for (int i = 0; i < downloadURLList.size(); i++) {
                String url = downloadURLList.get(i).getImage_html_path();
                String newFilename = url.substring(url.lastIndexOf('/') + 1);
                File imgFile2 = new File(folder + File.separator + newFilename);
                // A file already on disk gets the same status update a finished download gets,
                // before any progress is counted.
                if (imgFile2.exists()) {
                    Logger.debug("%s --Exists  -->%s", newFilename, url);
                    AppController.getInstance().getDatabase().downloadUrlDao().updateStatus(url, 2, String.valueOf(1));
                }
            }

        }


        final List<ScreenModel> allScreenList = AppController.getSharedInstance().getDatabase().screenDao().getAllScreens();
        // Runs after the disk pass so the per-screen counts include files just found there.
        for (int i = 0; i < allScreenList.size(); i++) {
            downloadScheduleUrls(allScreenList.get(i));
        }


        // Same list object as downloadURLList, not a copy; removals below shrink both.
        List<DownloadURL> downloadList = downloadURLList;
        for (int i = 0; i < downloadList.size(); i++) {
            for (int j = 0; j < downloadedUrls.size(); j++) {
                // A URL already in the shared list belongs to a run that hasn't finished with it,
                // so it is dropped here; i-- makes the element shifted into slot i be checked
                // next.
                if (downloadList.get(i).getImage_html_path().equals(downloadedUrls.get(j).getImage_html_path())) {
                    downloadList.remove(i);
                    i--;
                    break;
                }
            }
        }


        // Claims the remaining URLs before any download starts; entries whose file exists are
        // taken out again in the loop below.
        downloadedUrls.addAll(downloadList);

        Logger.info("allScreenList list size: %s", allScreenList.size());
        Logger.info("download list size: %s", downloadList.size());
        Logger.info("static url list size: %s", downloadedUrls.size());
        pendingUrls.clear();
        eventSender.sendDeviceScheduleStatus(3);


        //Download the URLs whose files are not on disk yet
        if (downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                String ImageUrlString = downloadList.get(i).getImage_html_path();
                final String newFilename = ImageUrlString.substring(ImageUrlString.lastIndexOf('/') + 1);
                File imgFile2 = new File(folder + File.separator + newFilename);
                // A repeated URL in this run is skipped entirely, including its status update and
                // progress event.
                if (!pendingUrls.contains(ImageUrlString)) {

                    if (imgFile2.exists()) {
                        final String url = ImageUrlString;
                        Logger.debug("%s --Exists  -->%s", newFilename, url);
                        // Removes the first shared entry with this path by index; any exception
                        // from the lookup is swallowed and the loop goes on.
                        for (int j = 0; j < downloadedUrls.size(); j++) {
                            try {
                                if (downloadList.get(i).getImage_html_path().equals(downloadedUrls.get(j).getImage_html_path())) {
                                    downloadedUrls.remove(j);
                                    break;
                                }
                            } catch (Exception ignored) {

                            }

                        }


                        AppController.getInstance().getDatabase().downloadUrlDao().updateStatus(url, 2, String.valueOf(1));

                        // Every row sharing the URL, for instance one per screen, gets its own
                        // progress computed from that row's screen.
                        List<DownloadURL> urlList = AppController.getInstance().getDatabase().downloadUrlDao().getByUrl(url);

                        for (int j = 0; j < urlList.size(); j++) {
                            updateProgress(urlList.get(j));
                            eventSender.sendImageDownloadEvent(newFilename, urlList.get(j), String.valueOf(progress));
                        }
                    } else {

                        Logger.info("%s -- Not Exists --> %s --> %s \n %s", newFilename, ImageUrlString, imgFile2.exists(), imgFile2);
                        pendingUrls.add(ImageUrlString);
                        final int position = i;
                        // Below Lollipop every "https" in the URL is replaced with "http" for the
                        // request, while imageUrl keeps the original string as the database key
                        // the callbacks use.
                        final String imageUrl = ImageUrlString;
                        //Download the file into the folder
                        int downloadID = FileDownloadUtils
                                .download(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ImageUrlString : ImageUrlString.replace("https", "http"), folder.getAbsolutePath(), newFilename).build().setProgressListener(new ProgressListener() {
                                    // Intermediate progress is ignored; events are sent only on
                                    // completion or error.
                                    @Override
                                    public void onProgress(Progress update) {

                                    }
                                })
                                .start(new DownloadListener() {
                                    // Runs once the file has been written: marks the row, frees
                                    // the URL in the shared list, sends progress for each row with
                                    // this URL and, for a .zip, extracts it.
                                    @Override
                                    public void onDownloadComplete(DownloadRequest task) {
                                        Logger.info("pos: %d -->ID_%d --> %s", position, task.getDownloadId(), task.getUrl());
                                        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
                                        // The extension keeps its dot and comes from the last one:
                                        // pack.v2.zip gives .zip, and a name with no dot gives an
                                        // empty string.
                                        String ext = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

                                        //Set status image is downloaded
                                        AppController.getInstance().getDatabase().downloadUrlDao().updateStatus(imageUrl, 2, String.valueOf(1));

                                        for (int j = 0; j < downloadedUrls.size(); j++) {
                                            try {
                                                if (downloadList.get(position).getImage_html_path().equals(downloadedUrls.get(j).getImage_html_path())) {
                                                    downloadedUrls.remove(j);
                                                    break;
                                                }
                                            } catch (Exception ignored) {
                                            }

                                        }
                                        List<DownloadURL> urlList = AppController.getInstance().getDatabase().downloadUrlDao().getByUrl(imageUrl);
                                        for (int j = 0; j < urlList.size(); j++) {
                                            updateProgress(urlList.get(j));
                                            eventSender.sendImageDownloadEvent(fileName, urlList.get(j), String.valueOf(progress));
                                        }

                                        //Unzip a downloaded archive
                                        if (ext.equalsIgnoreCase(".zip")) {
                                            // Extraction runs on its own thread so the callback
                                            // returns without waiting for it.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String zipPath = AppUtils.getStorageDirectory(context).getPath() + File.separator + fileName;
                                                        // The target folder is the file name with every
                                                        // ".zip" removed, so pack.zip extracts into pack
                                                        // beside it.
                                                        String destPath = AppUtils.getStorageDirectory(context).getPath() + File.separator + fileName.replace(".zip", "");
                                                        // If this check throws, extraction and the deletion
                                                        // of the archive are both skipped and the zip stays
                                                        // on disk.
                                                        checkEntriesInside(zipPath, destPath);
                                                        ZipFile zip4jFile = new ZipFile(zipPath);
                                                        // Unzip all files in that directory
                                                        zip4jFile.extractAll(destPath);
                                                        //Delete Zip File
                                                        AppUtils.deleteFile(AppUtils.getStorageDirectory(context).getPath() + File.separator + fileName);
                                                    } catch (ZipException e) {
                                                        Logger.error(e, "Zip Exception");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }

                                    }

                                    // On failure the URL is freed in the shared list so a later
                                    // run can try again, its rows get a different status than on
                                    // success, and progress is sent per row.
                                    @Override
                                    public void onError(DownloadError error, DownloadRequest task) {
                                        Logger.debug("pos: %d -->ERR_ID_%d --> %s", position, task.getDownloadId(), task.getUrl());
                                        //Set status image Not Downloaded
                                        for (int j = 0; j < downloadedUrls.size(); j++) {
                                            try {
                                                if (downloadList.get(position).getImage_html_path().equals(downloadedUrls.get(j).getImage_html_path())) {
                                                    downloadedUrls.remove(downloadList.get(position));
                                                    break;
                                                }
                                            } catch (Exception ignored) {

                                            }

                                        }

                                        AppController.getInstance().getDatabase().downloadUrlDao().updateStatus(imageUrl, 0, String.valueOf(1));
                                        List<DownloadURL> urlList = AppController.getInstance().getDatabase().downloadUrlDao().getByUrl(imageUrl);
                                        for (int j = 0; j < urlList.size(); j++) {
                                            updateProgress(urlList.get(j));
                                            eventSender.sendImageDownloadEvent(newFilename, urlList.get(j), String.valueOf(progress));
                                        }

                                        //Retry Download images when not download
                                        if (!error.isServerError() && ConnectivityReceiver.Companion.isConnected(context)) {
                                            scheduleDownload();
                                        }

                                    }
                                });
                        //Store the download id of the URL
                        AppController.getInstance().getDatabase().downloadUrlDao().updateDownloadId(imageUrl, downloadID);
                    }
                }
            }
        }
        // SUCCESS is returned once downloads are started; their callbacks run later and do their
        // own status updates and rescheduling.
        return Job.Result.SUCCESS;
    }


}
