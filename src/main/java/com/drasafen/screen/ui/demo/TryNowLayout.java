/*
 * Lets the user pick a demo package, links this screen to it on the server, then replaces the
 * local schedule data with the reply and opens the slideshow. While attached, the view listens for
 * "TryNowPackages" broadcasts, whose bundle supplies the package list for its TryDemoAdapter.
 * Choosing a package calls linkDevice, and a successful reply goes to saveDeviceData. That method
 * clears and refills the database on a background thread, then schedules the download job and
 * starts SlideshowActivity. A progress dialog held in a static field covers both the network call
 * and the database work, and the close button only sends a "ToggleOff" broadcast.
 */
package com.drasafen.screen.ui.demo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ScheduleDetail;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleModel;
import com.drasafen.screen.model.db.SubScheduleRegular;
import com.drasafen.screen.receiver.ConnectivityReceiver;
import com.google.gson.Gson;

import app.display.DemoPackage;
import app.display.PackagesReceiver;
import app.display.SlideshowActivity;
import app.job.BaseDownloadJob;
import app.network.ApiClient;
import app.network.RequestParams;
import app.network.ResponseHandler;

import logging.Logger;

import dialog.DialogUtils;

import display.planetpos.com.R;

import okhttp3.ResponseBody;

import prefs.PrefsHelper;

import utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import retrofit2.Call;
import retrofit2.Callback;

public class TryNowLayout extends LinearLayout {
    /**
     * Static, so one dialog is shared by every instance; showProgress and hideProgress check its
     * state before acting on it.
     */
    private static ProgressDialog progressDialog;
    private Context context;
    private PackagesReceiver receiver;
    private AppCompatImageView closeButton;
    /**
     * Set only by the broadcast receiver, so it is null until the first "TryNowPackages" broadcast
     * arrives.
     */
    private List<DemoPackage> demoPackages;
    private RecyclerView recyclerView;

    public TryNowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; only the view with id rlTryNow is added to this layout below.
        View tryNow = layoutInflater.inflate(R.layout.layout_try_now, null);
        RelativeLayout relativeLayout = tryNow.findViewById(R.id.rlTryNow);
        closeButton = tryNow.findViewById(R.id.closeTryNow);
        closeButton.setOnClickListener((View v) -> closeTryNow(context, v));
        // The list has no adapter until populateDemoPackages runs after a broadcast.
        recyclerView = tryNow.findViewById(R.id.recyclerViewTryNow);
        addView(relativeLayout);
    }

    /**
     * Checks connectivity first, so when offline no request is made and no progress is shown.
     * Otherwise it shows progress and sends the screen id through
     * RequestParams.scheduleDemoParams. Each outcome of the callback hides the progress: a success
     * is parsed and passed to saveDeviceData, a server failure shows the reply's "MESSAGE", and
     * transport failures show a connectivity dialog.
     */
    private void linkDevice(String screenId) {
        if (!ConnectivityReceiver.Companion.isConnected(context)) {
            DialogUtils.create(context, "Check Internet Connectivity").show();
            return;
        }

        showProgress(getResources().getString(R.string.please_wait));

        ApiClient
                .createApiService()
                .linkDevice(RequestParams.scheduleDemoParams(screenId))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // ResponseHandler decides whether the reply counts as a success and
                        // supplies its JSON, or calls onError instead.
                        ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult(JSONObject jsonObject, boolean success) {
                                try {
                                    // Hidden before saveDeviceData, which shows the dialog again
                                    // for the database work.
                                    hideProgress();
                                    if (success) {
                                        // The JSONObject is turned back into a string so that Gson
                                        // can map it onto LinkDeviceResponse.
                                        LinkDeviceResponse linkDeviceResponse = new Gson()
                                                .fromJson(jsonObject.toString(), LinkDeviceResponse.class);
                                        // If Gson yields null, the flow stops quietly: progress is
                                        // already hidden and no dialog appears.
                                        if (linkDeviceResponse != null) {
                                            saveDeviceData(linkDeviceResponse);
                                        }
                                    } else {
                                        // optString returns an empty string when the key is
                                        // absent, so the dialog can appear with no text.
                                        String message = jsonObject.optString("MESSAGE");
                                        DialogUtils.create(context, message).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                    DialogUtils.create(context, e.getMessage()).show();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                DialogUtils.create(context, errorMessage).show();
                                hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        Logger.error(t);
                        DialogUtils.create(context, "Check Internet Connectivity").show();
                    }
                });


    }

    // Removes data of schedules the screen no longer has and media files no slideshow refers to.
    private void cleanupStaleData() {
        // Schedule ids the screen currently lists. If this is null the schedule pruning is
        // skipped, but the media cleanup below still runs.
        List<Integer> screenModel = AppController.getInstance().getDatabase().screenDetailDao().getScheduleIds();
        if (screenModel != null) {
            Logger.info("screen model size %d", screenModel.size());

            List<Integer> scheduleDesigns = AppController.getInstance().getDatabase().scheduleDetailDao().getScheduleIds();
            if (scheduleDesigns != null) {

                Logger.info("schedule design size %d", scheduleDesigns.size());

                // For each stored schedule id, this searches linearly through the screen's ids.
                // Example: stored [5, 7] and screen [7] means 5 is not found, so its rows are
                // deleted from eight tables. The equals call compares Integer values; == would
                // compare object identity.
                for (int i = 0; i < scheduleDesigns.size(); i++) {
                    Logger.info("schedule_id %d", scheduleDesigns.get(i));
                    boolean found = false;
                    for (int j = 0; j < screenModel.size(); j++) {
                        Logger.info("schedule_id %d", screenModel.get(j));
                        if (scheduleDesigns.get(i).equals(screenModel.get(j))) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Logger.info("deleted schedule %d", AppController.getInstance().getDatabase().scheduleDetailDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted sub schedule %d", AppController.getInstance().getDatabase().subScheduleDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted schedule time %d", AppController.getInstance().getDatabase().scheduleTimeDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted play list %d", AppController.getInstance().getDatabase().playlistDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted design list %d", AppController.getInstance().getDatabase().designListDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted slide show entry %d", AppController.getInstance().getDatabase().slideshowDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted sub schedule regular %d", AppController.getInstance().getDatabase().subScheduleRegularDao().deleteBySchedule(scheduleDesigns.get(i)));
                        Logger.info("deleted download url %d", AppController.getInstance().getDatabase().downloadUrlDao().deleteBySchedule(scheduleDesigns.get(i)));
                        // The whats-playing table is cleared in full, not per schedule, once for
                        // every schedule that is removed.
                        AppController.getInstance().getDatabase().whatsPlayingDao().deleteAll();
                    }
                }
            }
        }


        File directory = new File(context.getFilesDir() + File.separator + AppUtils.MEDIA_FOLDER);
        List<String> files = new ArrayList<>();

        List<SlideshowList> slideshowLists = AppController.getInstance().getDatabase().slideshowDao().getAll();
        for (File file : directory.listFiles()) {
            // Names containing ".temp" are never added to the candidates, so such files are never
            // deleted here.
            if (file.isFile() && !file.getName().contains(".temp")) {
                files.add(file.getName());
            }
        }

        int index;
        boolean found;

        // Each media name is cut to the text after its last '/'. Example: "media/x/b.jpg" becomes
        // "b.jpg". A name with no '/' is kept whole, since lastIndexOf returns -1 and substring(0)
        // returns it unchanged. A matching file is dropped from the deletion list.
        for (int i = 0; i < slideshowLists.size(); i++) {
            String string = slideshowLists.get(i).getMediaName();
            String result = string.substring(string.lastIndexOf('/') + 1);
            index = 0;
            found = false;
            for (int j = 0; j < files.size(); j++) {
                if (files.get(j).equals(result)) {
                    index = j;
                    found = true;
                    break;
                }
            }
            if (found) {
                // Only the first match is removed, which is enough because names in one directory
                // are unique.
                files.remove(index);
            }
        }

        // Files left in the list are referenced by no slideshow row, so they are deleted; a failed
        // delete is skipped without a log entry.
        for (int i = 0; i < files.size(); i++) {
            File file = new File(directory, files.get(i));
            if (file.delete()) {
                Logger.info("unusual file deleted " + files.get(i));
            }
        }
    }

    /**
     * Hides nothing itself; any change comes from receivers of the broadcast. The view argument is
     * unused.
     */
    private static void closeTryNow(Context context, View view) {
        Intent intent = new Intent("ToggleOff");
        context.sendBroadcast(intent);
    }

    private void onPackageSelected(DemoPackage demoPackage) {
        // The package id is sent as the screen id.
        linkDevice(demoPackage.getId());
    }

    private void populateDemoPackages() {
        // A new adapter is built for each broadcast, so the shown list is replaced as a whole.
        TryDemoAdapter tryDemoAdapter = new TryDemoAdapter(context,demoPackages,(DemoPackage demoPackage) -> onPackageSelected(demoPackage));
        recyclerView.setAdapter(tryDemoAdapter);
    }

    @SuppressLint("StaticFieldLeak")
    public void saveDeviceData(LinkDeviceResponse linkDeviceResponse) {
        Logger.info("database operation running...");
        showProgress(getResources().getString(R.string.please_wait));

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (AppUtils.databaseExists(context)) {
                    AppUtils.removeDatabase(context);
                }
                AppUtils.createFolders(context);
                PrefsHelper.putString("app_version", "DIGITAL_SCREEN");
                // Must run before the deleteAll calls below. It compares the screen and schedule
                // tables and keeps media files that slideshow rows refer to. Once those tables are
                // empty, every media file would count as unreferenced.
                cleanupStaleData();
                // Every table is emptied so the reply fully replaces the local state; screen
                // detail and download URLs are only refilled when present in the reply.
                AppController.getInstance().getDatabase().screenDetailDao().deleteAll();
                AppController.getInstance().getDatabase().downloadUrlDao().deleteAll();
                AppController.getInstance().getDatabase().scheduleDetailDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleRegularDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleEventsDao().deleteAll();
                AppController.getInstance().getDatabase().scheduleTimeDao().deleteAll();
                AppController.getInstance().getDatabase().playlistDao().deleteAll();
                AppController.getInstance().getDatabase().designListDao().deleteAll();
                AppController.getInstance().getDatabase().slideshowDao().deleteAll();
                AppController.getInstance().getDatabase().defaultPlaylistDao().deleteAll();
                AppController.getInstance().getDatabase().defaultDesignListDao().deleteAll();
                AppController.getInstance().getDatabase().defaultSlideshowListDao().deleteAll();
                AppController.getInstance().getDatabase().whatsPlayingDao().deleteAll();
                AppController.getInstance().getDatabase().reportingLogDao().deleteAll();


                if (linkDeviceResponse.getRESULT().getScreenDetail() != null) {
                    AppController.getInstance().getDatabase().screenDetailDao().insert(linkDeviceResponse.getRESULT().getScreenDetail());
                }

                if (linkDeviceResponse.getRESULT().getDownloadURLList() != null) {
                    AppController.getInstance().getDatabase().downloadUrlDao().insertAll(linkDeviceResponse.getRESULT().getDownloadURLList());
                }


                // Walks schedule, then sub-schedule, then schedule time, then playlist, then
                // design, then slideshow. Each level is inserted, and child rows are stamped with
                // their parents' ids so they can be queried without nesting.
                for (int p = 0; p < linkDeviceResponse.getRESULT().getScheduleDetail().size(); p++) {
                    List<ScheduleDetail> scheduleDetailList = linkDeviceResponse.getRESULT().getScheduleDetail();
                    AppController.getInstance().getDatabase().scheduleDetailDao().insertAll(scheduleDetailList);
                    Logger.info("scheduleDetailList %s", new Gson().toJson(scheduleDetailList));

                    List<SubScheduleModel> subScheduleModelList = scheduleDetailList.get(p).getSubScheduleList();
                    // Sub-schedules are copied into new objects whose dates pass through
                    // AppUtils.convertDate. The inserted rows hold converted dates, while the
                    // original list, used below for schedule times, is left unchanged.
                    List<SubScheduleModel> subScheduleModelListLocalDate = new ArrayList<>();

                    for (int m = 0; m < subScheduleModelList.size(); m++) {
                        SubScheduleModel temp = new SubScheduleModel();
                        SubScheduleModel source = subScheduleModelList.get(m);
                        temp.setSubScheduleId(source.getSubScheduleId());
                        temp.setScheduleId(source.getScheduleId());
                        temp.setMasterScheduleTypeId(source.getMasterScheduleTypeId());
                        temp.setScheduleTypeName(source.getScheduleTypeName());
                        temp.setSubScheduleName(source.getSubScheduleName());
                        temp.setDescription(source.getDescription());
                        temp.setEventPriority(source.getEventPriority());
                        temp.setEffectiveFrom(AppUtils.convertDate(source.getEffectiveFrom()));
                        temp.setIsEffectiveTillDateForeaver(source.getIsEffectiveTillDateForeaver());
                        // Type id 1 keeps effectiveTill as received and type id 2 converts it; any
                        // other type leaves effectiveTill as a new SubScheduleModel has it.
                        if (source.getMasterScheduleTypeId() == 1) {
                            temp.setEffectiveTill(source.getEffectiveTill());
                        } else if (source.getMasterScheduleTypeId() == 2) {
                            temp.setEffectiveTill(AppUtils.convertDate(source.getEffectiveTill()));
                        }
                        subScheduleModelListLocalDate.add(temp);
                    }

                    AppController.getInstance().getDatabase().subScheduleDao().insertAll(subScheduleModelListLocalDate);

                    Logger.info("subScheduleArrayListLocalDate %s", new Gson().toJson(subScheduleModelListLocalDate));

                    // A second pass over the original sub-schedules reads their nested schedule
                    // times, which the copies above do not carry.
                    for (int b = 0; b < subScheduleModelList.size(); b++) {

                        SubScheduleModel subScheduleModel = subScheduleModelList.get(b);
                        ArrayList<ScheduleTime> scheduleTime = new ArrayList<>(subScheduleModel.getScheduleTime());

                        AppController.getInstance().getDatabase().scheduleTimeDao().insertAll(scheduleTime);

                        Logger.info("scheduleTimeList %s", new Gson().toJson(scheduleTime));

                        for (int c = 0; c < scheduleTime.size(); c++) {

                            ScheduleTime scheduleTime1 = scheduleTime.get(c);
                            ArrayList<Playlist> playlist = new ArrayList<>(scheduleTime1.getPlaylist());

                            AppController.getInstance().getDatabase().playlistDao().insertAll(playlist);

                            Logger.debug("playlistList %s", new Gson().toJson(playlist));

                            // Collects the designs of every playlist in this one schedule time,
                            // and inserts them in one call after the playlist loop.
                            List<DesignList> designList = new ArrayList<>();


                            for (int h = 0; h < playlist.size(); h++) {
                                // Each design gets its playlist's playlist, schedule and
                                // sub-schedule ids, plus its sequence and play-time id.
                                for (int a = 0; a < playlist.get(h).getDesignList().size(); a++) {
                                    DesignList designList1 = playlist.get(h).getDesignList().get(a);
                                    designList1.setPlaylistId(String.valueOf(playlist.get(h).getPlaylistId()));
                                    designList1.setScheduleId(String.valueOf(playlist.get(h).getScheduleId()));
                                    designList1.setSubScheduleId(playlist.get(h).getSubScheduleId());
                                    designList1.setSequence(playlist.get(h).getSequence());
                                    designList1.setSchedulePlayTimeId(playlist.get(h).getSchedulePlayTimeId());
                                    designList.add(designList1);

                                    Logger.info("slide show list size %s", designList1.getSlideshowList().size());

                                    // Each slide gets the playlist fields and names, the days of
                                    // the current schedule time, and the name of schedule p. Its
                                    // position is a, the design's index within the playlist.
                                    // Example: every slide of a playlist's third design gets
                                    // position 2.
                                    List<SlideshowList> slideshowListList = new ArrayList<>();
                                    for (int o = 0; o < designList1.getSlideshowList().size(); o++) {
                                        SlideshowList tempSlideShow = designList1.getSlideshowList().get(o);
                                        tempSlideShow.setPlaylistId(String.valueOf(playlist.get(h).getPlaylistId()));
                                        tempSlideShow.setPlaylistName(String.valueOf(playlist.get(h).getPlaylistName()));
                                        tempSlideShow.setScheduleId(String.valueOf(playlist.get(h).getScheduleId()));
                                        tempSlideShow.setScheduleName(String.valueOf(linkDeviceResponse.getRESULT().getScheduleDetail().get(p).getScheduleName()));
                                        tempSlideShow.setDesignName(String.valueOf(designList1.getDesignName()));
                                        tempSlideShow.setSubScheduleId(playlist.get(h).getSubScheduleId());
                                        tempSlideShow.setDays(scheduleTime.get(c).getDays());
                                        tempSlideShow.setPosition(a);
                                        tempSlideShow.setSequence(playlist.get(h).getSequence());
                                        tempSlideShow.setSchedulePlayTimeId(playlist.get(h).getSchedulePlayTimeId());
                                        Logger.info("slide show image " + tempSlideShow.getMediaName());
                                        slideshowListList.add(tempSlideShow);
                                    }

                                    Logger.info("slide show size " + slideshowListList.size());

                                    // Slides are inserted once per design, before the designs of
                                    // this schedule time are inserted.
                                    AppController
                                            .getInstance()
                                            .getDatabase()
                                            .slideshowDao()
                                            .insertAll(slideshowListList);

                                    Logger.info("slideshowLists %s", new Gson().toJson(slideshowListList));
                                }
                            }

                            AppController.getInstance().getDatabase().designListDao().insertAll(designList);
                            Logger.info("designListList TryNowLayout %s", new Gson().toJson(designList));

                        }
                    }
                }

                ArrayList<SubScheduleRegular> subScheduleRegularArrayList = new ArrayList<>();
                // After all sub-schedules are stored, the rows the DAO returns for type id 1 are
                // copied into the regular table and those for type id 2 into the events table.
                List<SubScheduleRegular> subScheduleRegularList = AppController.getInstance().getDatabase().subScheduleDao().getRegularSchedules(1);
                AppController.getInstance().getDatabase().subScheduleRegularDao().insertAll(subScheduleRegularList);

                ArrayList<SubScheduleEvents> subScheduleEventsArrayList = new ArrayList<>();
                List<SubScheduleEvents> subScheduleEventsList = AppController.getInstance().getDatabase().subScheduleDao().getEventSchedules(2);
                AppController.getInstance().getDatabase().subScheduleEventsDao().insertAll(subScheduleEventsList);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Logger.info(" ASSIGNED ");
                hideProgress();

                // Scheduled only after the background work ends, when the download URL table has
                // been refilled.
                BaseDownloadJob.scheduleDownloadJob();

                // Opens SlideshowActivity using the view's context.
                Intent intent = new Intent(context, SlideshowActivity.class);
                context.startActivity(intent);

            }

        }.execute();
    }

    /**
     * Does nothing when no dialog exists or it is already dismissed, so every callback path can
     * call it without checking.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * If a dialog is already showing it is kept, and the new message is not applied to it. Any
     * exception while building or showing the dialog is ignored, and the caller carries on.
     */
    public void showProgress(String message) {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle(null);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(true);
                progressDialog.setInverseBackgroundForced(false);
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("TryNowPackages");
        receiver = new PackagesReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // The "try_demo_packages" extra is cast without a check to a list of DemoPackage
                // before the adapter is rebuilt.
                demoPackages = (List<DemoPackage>) bundle.getSerializable("try_demo_packages");
                populateDemoPackages();
            }
        };
        // ContextCompat.RECEIVER_NOT_EXPORTED needs a newer androidx.core; the framework call is
        // what it hands on to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
            getContext().registerReceiver(receiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, iFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

    }
}
