/*
 * Runs the shared lifecycle of the display screens. It shows them full screen, registers a
 * connectivity receiver, subscribes to the app event bus while started and restarts the socket
 * service on each resume. Link, sync and session-out events from the bus go through
 * uploadReportingLogs, which sends stored reporting logs in batches before it either logs the
 * device out or saves the link response. Saving wipes the local tables and rebuilds the schedule,
 * playlist, design and slideshow rows on a background thread. It then reports sync state,
 * schedules downloads, opens ScreenActivity and removes schedule rows and media files no longer
 * referenced. Subclasses supply the layout, view and data setup, and the SocketEventSender used
 * for socket messages.
 */
package com.drasafen.screen.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.DefaultSlideshowList;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.model.db.DefaultDesignList;
import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ReportingLog;
import com.drasafen.screen.model.db.ScheduleDetail;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleModel;
import com.drasafen.screen.model.db.SubScheduleRegular;
import com.drasafen.screen.receiver.ConnectivityReceiver;
import com.drasafen.screen.service.SocketService;
import com.drasafen.screen.ui.screens.ScreenActivity;
import com.google.gson.Gson;

import display.planetpos.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.DeviceLinkEvent;
import events.DeviceSessionOutEvent;
import events.DeviceSyncEvent;
import events.AppEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import utils.AppUtils;
import status.ConnectionStatus;
import dialog.DialogUtils;
import logging.Logger;
import dates.DateFormatter;
import prefs.PrefsHelper;
import app.network.ApiClient;
import app.network.RequestParams;
import app.network.ResponseHandler;
import app.socket.SocketEventSender;
import app.job.DownloadJob;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import base.BaseActivity;

/**
 * Subclasses must implement getLayoutId, initViews, initData and getPresenter. onCreate calls the
 * first three in that order, and the presenter is used whenever a callback or sync state is sent.
 */
public abstract class ScreenBaseActivity extends BaseActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Static, so one dialog is shared by every instance of every subclass. showProgress creates
     * one only when none is showing, and hideProgress from any instance dismisses the shared one.
     */
    private static ProgressDialog progressDialog;

    private Gson gson = new Gson();
    /**
     * A non-null value tells onResume that a socket service was started earlier, so it is stopped
     * before a new one is started.
     */
    private Intent socketIntent = null;

    /**
     * Copies the link result's account and device fields into preferences and marks the user
     * logged out. onPostExecute of the rebuild sets the flag back to true once the new data is
     * stored.
     */
    private void saveDeviceDetails(DeviceLinkEvent event) {
        PrefsHelper.putBoolean("is_user_logged_in", false);
        PrefsHelper.putString("is_media_reporting_enable", event.getResponse().getRESULT().getIsMediaReportingEnable());
        PrefsHelper.putString("link_master_zip", event.getResponse().getRESULT().getMasterZip());
        PrefsHelper.putString("device_account_id", event.getResponse().getRESULT().getDeviceDetail().getAccountDevicesId());
        PrefsHelper.putString("device_name", event.getResponse().getRESULT().getDeviceDetail().getDeviceName());
        PrefsHelper.putString("device_organization_id", event.getResponse().getRESULT().getDeviceDetail().getOrganizationId());
        PrefsHelper.putString("account_id", event.getResponse().getRESULT().getDeviceDetail().getAccountId());
        PrefsHelper.putString("master_call_back_event_id", event.getResponse().getRESULT().getDeviceDetail().getMasterCallBackEventId());
        PrefsHelper.putInt("device_orientation", event.getResponse().getRESULT().getDeviceDetail().getDeviceOrientation());
        PrefsHelper.putString("device_expire_on", event.getResponse().getRESULT().getDeviceDetail().getDeviceExpireOn());
        // Starts the background rebuild and returns at once, so the startSync call below runs
        // while the tables are still being rewritten.
        saveResponseToDatabase(event.getResponse());
        startSync();
    }

    /**
     * actionId 0 means log the device out afterwards and 1 means save the link response
     * afterwards; any other value only uploads. Success, a STATUS other than "1", a parse failure,
     * an exception, an error callback and a network failure all still reach the follow-up action.
     * Logs are deleted only when the server answers STATUS "1".
     */
    private void uploadReportingLogs(int actionId, DeviceLinkEvent deviceLinkResponseEvent) {
        List<ReportingLog> reportingLogList = AppController.getInstance().getDatabase().reportingLogDao().getReportingLogs();
        // With an empty log table no request is made and the follow-up action runs at once,
        // without a progress dialog.
        if (!(reportingLogList.size() == 0)) {
            showProgress("Please wait a while");
            // The request body is built from the rows just read; the same list object is later
            // passed to deleteLogs, so exactly these rows are removed.
            ApiClient.createApiService().saveMediaRuntimeLog(RequestParams.mediaLogParams(gson, reportingLogList)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                    ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                        @Override
                        public void onResult(JSONObject jsonObject, boolean parseStatus) {
                            try {
                                // The dialog is hidden first on every path; a recursive upload
                                // shows it again through showProgress.
                                hideProgress();
                                if (parseStatus) {
                                    // Only STATUS "1", compared ignoring case, counts as accepted.
                                    // Deleting the sent rows makes the next read return the rows
                                    // not yet sent.
                                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                                        AppController
                                                .getInstance()
                                                .getDatabase()
                                                .reportingLogDao().deleteLogs(reportingLogList);
                                        // a full batch means more logs may still be waiting
                                        if (reportingLogList.size() == 100) {
                                            // Each recursive call rereads the table and the
                                            // follow-up runs only after an accepted batch of other
                                            // than 100 rows. For example, accepted reads of 100,
                                            // 100 and 30 rows give three uploads, and the action
                                            // runs after the third.
                                            uploadReportingLogs(actionId, deviceLinkResponseEvent);
                                        } else {
                                            if (actionId == 0) {
                                                //device log out action
                                                logoutDevice();
                                            } else if (actionId == 1) {
                                                //getEventLinkDeviceResponse action
                                                handleLinkDeviceResponse(deviceLinkResponseEvent);
                                            }
                                        }
                                    } else {
                                        // A rejected upload leaves the logs stored for a later
                                        // attempt but still lets the logout or link flow go on.
                                        if (actionId == 0) {
                                            //device log out action
                                            logoutDevice();
                                        } else if (actionId == 1) {
                                            //getEventLinkDeviceResponse action
                                            handleLinkDeviceResponse(deviceLinkResponseEvent);
                                        }
                                    }
                                } else if (actionId == 0) {
                                    //device log out action
                                    logoutDevice();
                                } else if (actionId == 1) {
                                    //getEventLinkDeviceResponse action
                                    handleLinkDeviceResponse(deviceLinkResponseEvent);
                                }
                            } catch (Exception e) {
                                // An exception while handling the response still hides the dialog
                                // and runs the follow-up, so the caller's flow is not stalled.
                                e.printStackTrace();
                                hideProgress();
                                if (actionId == 0) {
                                    //device log out action
                                    logoutDevice();
                                } else if (actionId == 1) {
                                    //getEventLinkDeviceResponse action
                                    handleLinkDeviceResponse(deviceLinkResponseEvent);
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // The error path keeps the logs and continues with the same follow-up.
                            hideProgress();
                            if (actionId == 0) {
                                //device log out action
                                logoutDevice();
                            } else if (actionId == 1) {
                                //getEventLinkDeviceResponse action
                                handleLinkDeviceResponse(deviceLinkResponseEvent);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
                    // On a transport failure nothing is deleted; the follow-up runs so logout or
                    // linking is not held up by the network.
                    hideProgress();
                    if (actionId == 0) {
                        //device log out action
                        logoutDevice();
                    } else if (actionId == 1) {
                        //getEventLinkDeviceResponse action
                        handleLinkDeviceResponse(deviceLinkResponseEvent);
                    }
                }
            });
        } else {
            // Nothing to send, so the follow-up runs directly on the caller's thread.
            if (actionId == 0) {
                //device log out action
                logoutDevice();
            } else if (actionId == 1) {
                //getEventLinkDeviceResponse action
                handleLinkDeviceResponse(deviceLinkResponseEvent);
            }
        }
    }

    /**
     * Called from onCreate after setContentView, so the views of getLayoutId already exist.
     */
    public abstract void initViews();

    /**
     * Called right after initViews and before the connectivity receiver is registered.
     */
    public abstract void initData();

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutId();

    /**
     * Reads the expiry saved when the device was linked. An empty value or the all-zero datetime
     * text means the licence never expires. Otherwise LicenseExpiredActivity opens when the parsed
     * date lies before now; a value that fails to parse (null) leaves the screen as it is. Runs on
     * every onResume, so the check repeats each time the screen returns.
     */
    public void checkLicenseExpiry(){
        String expireOn = PrefsHelper.getString("device_expire_on", "");
        boolean isFree = expireOn.isEmpty() || expireOn.equals("0000-00-00 00:00:00");
        if(!isFree){
            Date activeOn = DateFormatter.Companion.parse(expireOn);
            if (activeOn != null && activeOn.before(Calendar.getInstance().getTime())) {
                Intent i = new Intent(this, LicenseExpiredActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * Used by startSync and setSyncState to send socket messages, so it must be ready by the time
     * those events arrive.
     */
    public abstract SocketEventSender getPresenter();


    /**
     * Shows a dialog built from the no-internet string resource in the given context.
     */
    private void showNoInternetMessage(Context context) {
        DialogUtils.create(context, getResources().getString(R.string.no_internet_connectivity)).show();
    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper; that is the main thread
     * when called from onPostExecute. It then hides the progress dialog and opens ScreenActivity.
     */
    private void launchScreenActivity() {
        final Handler h = new Handler();
        final int delay = 1000; //milliseconds

        h.postDelayed(new Runnable(){
            public void run(){
                // Drops any further pending posts of this same runnable from the handler.
                h.removeCallbacks(this);
                hideProgress();
                Intent intent = new Intent(ScreenBaseActivity.this, ScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added above, so the intent carries NEW_TASK
                // and CLEAR_TASK and the screen opens in a fresh task with the old stack cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, delay);
    }


    /**
     * Sends the callback event through the subclass's presenter.
     */
    private void startSync() {
        getPresenter().sendCallbackEvent();
    }

    /**
     * Rebuilds local content from a link response. The progress dialog is shown on the caller's
     * thread, and doInBackground runs on the AsyncTask worker. A null screen detail or download
     * list is skipped. The default playlist and schedule detail lists are dereferenced directly,
     * so they must be non-null. Every child row is stamped with its parents' ids so it can be
     * queried and deleted by schedule later.
     */
    @SuppressLint("StaticFieldLeak")
    public void saveResponseToDatabase(final LinkDeviceResponse linkDeviceResponse) {
        Logger.info("database operation running...");
        showProgress(getResources().getString(R.string.please_wait));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The existing database file is removed before any DAO is used; the deleteAll
                // calls below then empty the tables of the database AppController returns.
                if (AppUtils.databaseExists(ScreenBaseActivity.this)){
                    AppUtils.removeDatabase(ScreenBaseActivity.this);
                }

                AppUtils.createFolders(ScreenBaseActivity.this);
                // Sets the same app_version value that logoutDevice writes.
                PrefsHelper.putString("app_version", "DIGITAL_SCREEN");

                AppController.getInstance().getDatabase().screenDao().deleteAll();
                AppController.getInstance().getDatabase().downloadUrlDao().deleteAll();
                AppController.getInstance().getDatabase().scheduleDetailDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleRegularDao().deleteAll();
                AppController.getInstance().getDatabase().subScheduleEventsDao().deleteAll();
                AppController.getInstance().getDatabase().scheduleTimeDao().deleteAll();
                AppController.getInstance().getDatabase().playlistDao().deleteAll();
                AppController.getInstance().getDatabase().designListDao().deleteAll();
                AppController.getInstance().getDatabase().slideshowListDao().deleteAll();
                AppController.getInstance().getDatabase().defaultPlaylistDao().deleteAll();
                AppController.getInstance().getDatabase().defaultDesignListDao().deleteAll();
                AppController.getInstance().getDatabase().defaultSlideshowListDao().deleteAll();
                AppController.getInstance().getDatabase().whatsPlayingDao().deleteOrphans();

                AppController.getInstance().getDatabase().whatsPlayingDao().deleteAll();
                AppController.getInstance().getDatabase().reportingLogDao().deleteAll();

                // The list variables below are reassigned per schedule, per time slot and per
                // design inside the loops.
                List<ScheduleDetail> scheduleDetailList;
                List<SubScheduleModel> subScheduleArrayList;
                List<SubScheduleModel> subScheduleArrayListLocalDate;
                List<ScheduleTime> scheduleTimeList;
                List<Playlist> playlistList;
                List<DesignList> designListList;
                // Screen detail and download URLs are optional in the response; null skips the
                // insert.
                if (linkDeviceResponse.getRESULT().getScreenDetail() != null) {
                    AppController.getInstance().getDatabase().screenDao().insert(linkDeviceResponse.getRESULT().getScreenDetail());
                }
                if (linkDeviceResponse.getRESULT().getDownloadURLList() != null) {
                    AppController.getInstance().getDatabase().downloadUrlDao().insertAll(linkDeviceResponse.getRESULT().getDownloadURLList());
                }
                List<DefaultPlaylist> defaultPlaylistList;
                List<DefaultDesignList> passDefaultPlaylistList2;
                List<DefaultSlideshowList> passDefaultSlideshowListList;
                // Default content goes to its own three tables. Each design takes its playlist's
                // id and sequence, and each slide also takes its design's index as position and
                // the design's interval text as an int. Integer.parseInt throws on non-numeric
                // text, so the interval must be a whole number.
                if (!linkDeviceResponse.getRESULT().getDefaultPlaylist().isEmpty()) {
                    defaultPlaylistList = linkDeviceResponse.getRESULT().getDefaultPlaylist();
                    AppController.getInstance().getDatabase().defaultPlaylistDao().insertAll(defaultPlaylistList);
                    passDefaultPlaylistList2 = new ArrayList<>();
                    for (int b = 0; b < defaultPlaylistList.size(); b++) {
                        for (int a = 0; a < defaultPlaylistList.get(b).getDesignList().size(); a++) {
                            DefaultDesignList pass = defaultPlaylistList.get(b).getDesignList().get(a);
                            pass.setPlaylistId(String.valueOf(defaultPlaylistList.get(b).getPlaylistId()));
                            pass.setSequence(defaultPlaylistList.get(b).getSequence());
                            passDefaultPlaylistList2.add(pass);
                            Logger.info("slide show list size %d", pass.getSlideshowList().size());
                            // A new list per design, so each insertAll below writes only that
                            // design's slides.
                            passDefaultSlideshowListList = new ArrayList<>();
                            for (int d = 0; d < pass.getSlideshowList().size(); d++) {
                                DefaultSlideshowList passDefaultSlideshow = pass.getSlideshowList().get(d);
                                passDefaultSlideshow.setPlaylistId(String.valueOf(defaultPlaylistList.get(b).getPlaylistId()));
                                // Position is the design's index within its playlist; slides of
                                // the third design get position 2.
                                passDefaultSlideshow.setPosition(a);
                                passDefaultSlideshow.setSequence(defaultPlaylistList.get(b).getSequence());
                                passDefaultSlideshow.setIntervalTime(Integer.parseInt(defaultPlaylistList.get(b).getDesignList().get(a).getIntervalTime()));
                                Logger.debug("slide show image %s", passDefaultSlideshow.getMediaName());
                                passDefaultSlideshowListList.add(passDefaultSlideshow);
                            }
                            Logger.info("slide show size %d", passDefaultSlideshowListList.size());
                            AppController.getInstance().getDatabase().defaultSlideshowListDao().insertAll(passDefaultSlideshowListList);
                        }
                    }
                    // All default designs are written in one call after every design's slides.
                    AppController.getInstance().getDatabase().defaultDesignListDao().insertAll(passDefaultPlaylistList2);
                }
                SubScheduleModel subScheduleModel;
                DesignList designList;
                SlideshowList slideshowList;
                List<SlideshowList> passSlideshowListList;

                // For each schedule detail, its sub-schedules are stored, then their time slots,
                // the playlists of each slot, the designs of each playlist and the slides of each
                // design.
                for (int i = 0; i < linkDeviceResponse.getRESULT().getScheduleDetail().size(); i++) {
                    scheduleDetailList = linkDeviceResponse.getRESULT().getScheduleDetail();
                    AppController.getInstance().getDatabase().scheduleDetailDao().insertAll(scheduleDetailList);
                    Logger.info("scheduleDetailList %s", new Gson().toJson(scheduleDetailList));

                    // Sub-schedules of the current schedule detail, taken from the received
                    // objects with their nested time slots.
                    subScheduleArrayList = scheduleDetailList.get(i).getSubScheduleList();
                    subScheduleArrayListLocalDate = new ArrayList<>();
                    for (int j = 0; j < subScheduleArrayList.size(); j++) {
                        // A fresh model receives only the fields set below, so the nested
                        // time-slot lists are not part of the stored sub-schedule rows. They are
                        // written to their own tables in the second pass.
                        subScheduleModel = new SubScheduleModel();
                        SubScheduleModel subScheduleModel1 = subScheduleArrayList.get(j);
                        subScheduleModel.setSubScheduleId(subScheduleModel1.getSubScheduleId());
                        subScheduleModel.setScheduleId(subScheduleModel1.getScheduleId());
                        subScheduleModel.setMasterScheduleTypeId(subScheduleModel1.getMasterScheduleTypeId());
                        subScheduleModel.setScheduleTypeName(subScheduleModel1.getScheduleTypeName());
                        subScheduleModel.setSubScheduleName(subScheduleModel1.getSubScheduleName());
                        subScheduleModel.setDescription(subScheduleModel1.getDescription());
                        subScheduleModel.setEventPriority(subScheduleModel1.getEventPriority());
                        // Type 1 keeps effectiveTill as received and type 2 passes it through
                        // convertDate like effectiveFrom. Any other type id leaves effectiveTill
                        // as the new model's default.
                        subScheduleModel.setEffectiveFrom(AppUtils.convertDate(subScheduleModel1.getEffectiveFrom()));
                        subScheduleModel.setIsEffectiveTillDateForeaver(subScheduleModel1.getIsEffectiveTillDateForeaver());
                        if (subScheduleModel1.getMasterScheduleTypeId() == 1) {
                            subScheduleModel.setEffectiveTill(subScheduleModel1.getEffectiveTill());
                        } else if (subScheduleModel1.getMasterScheduleTypeId() == 2) {
                            subScheduleModel.setEffectiveTill(AppUtils.convertDate(subScheduleModel1.getEffectiveTill()));
                        }
                        subScheduleArrayListLocalDate.add(subScheduleModel);
                    }
                    AppController.getInstance().getDatabase().subScheduleDao().insertAll(subScheduleArrayListLocalDate);
                    Logger.info("subScheduleArrayListLocalDate %s", new Gson().toJson(subScheduleArrayListLocalDate));

                    // A second pass over the received sub-schedules, which still carry their time
                    // slots.
                    for (int l = 0; l < subScheduleArrayList.size(); l++) {
                        SubScheduleModel subScheduleModel1 = subScheduleArrayList.get(l);
                        scheduleTimeList = new ArrayList<>(subScheduleModel1.getScheduleTime());
                        AppController.getInstance().getDatabase().scheduleTimeDao().insertAll(scheduleTimeList);
                        Logger.debug("scheduleTimeList %s", new Gson().toJson(scheduleTimeList));
                        for (int k = 0; k < scheduleTimeList.size(); k++) {
                            ScheduleTime scheduleTime = scheduleTimeList.get(k);
                            // designListList is recreated per time slot, so the insert after the
                            // playlist loop writes that slot's designs once.
                            playlistList = new ArrayList<>(scheduleTime.getPlaylist());
                            AppController.getInstance().getDatabase().playlistDao().insertAll(playlistList);
                            Logger.info("playlistList %s", new Gson().toJson(playlistList));
                            designListList = new ArrayList<>();
                            for (int b = 0; b < playlistList.size(); b++) {
                                for (int a = 0; a < playlistList.get(b).getDesignList().size(); a++) {
                                    designList = playlistList.get(b).getDesignList().get(a);
                                    // Each design takes playlist, schedule, sub-schedule, sequence
                                    // and play-time ids from its playlist, which lets
                                    // deleteUnusedFiles remove it by schedule.
                                    designList.setPlaylistId(String.valueOf(playlistList.get(b).getPlaylistId()));
                                    designList.setScheduleId(String.valueOf(playlistList.get(b).getScheduleId()));
                                    designList.setSubScheduleId(playlistList.get(b).getSubScheduleId());
                                    designList.setSequence(playlistList.get(b).getSequence());
                                    designList.setSchedulePlayTimeId(playlistList.get(b).getSchedulePlayTimeId());
                                    designListList.add(designList);
                                    Logger.info("slide show list size %s", designList.getSlideshowList().size());
                                    passSlideshowListList = new ArrayList<>();
                                    for (int d = 0; d < designList.getSlideshowList().size(); d++) {
                                        slideshowList = designList.getSlideshowList().get(d);
                                        // Slides carry copies of names and ids from the playlist,
                                        // the schedule detail, the design and the time slot.
                                        // Readers of the slideshow table need no joins.
                                        slideshowList.setPlaylistId(String.valueOf(playlistList.get(b).getPlaylistId()));
                                        slideshowList.setPlaylistName(String.valueOf(playlistList.get(b).getPlaylistName()));
                                        slideshowList.setScheduleId(String.valueOf(playlistList.get(b).getScheduleId()));
                                        slideshowList.setScheduleName(String.valueOf(scheduleDetailList.get(i).getScheduleName()));
                                        slideshowList.setDesignName(String.valueOf(designList.getDesignName()));
                                        slideshowList.setSubScheduleId(playlistList.get(b).getSubScheduleId());
                                        // Days come from time slot k, so the same design under two
                                        // slots yields slides with each slot's days.
                                        slideshowList.setDays(scheduleTimeList.get(k).getDays());
                                        slideshowList.setPosition(a);
                                        slideshowList.setSequence(playlistList.get(b).getSequence());
                                        slideshowList.setSchedulePlayTimeId(playlistList.get(b).getSchedulePlayTimeId());
                                        Logger.info("slide show image %s", slideshowList.getMediaName());
                                        passSlideshowListList.add(slideshowList);
                                    }
                                    Logger.info("slide show size %s", passSlideshowListList.size());
                                    AppController.getInstance().getDatabase().slideshowListDao().insertAll(passSlideshowListList);
                                    Logger.info("slideshowLists %s", new Gson().toJson(passSlideshowListList));
                                }
                            }
                            AppController.getInstance().getDatabase().designListDao().insertAll(designListList);
                            Logger.info("designListList %s", new Gson().toJson(designListList));
                        }
                    }
                }
                // The regular and event tables are filled by querying the stored sub-schedules
                // with type ids 1 and 2, the same split used for effectiveTill above.
                List<SubScheduleRegular> subScheduleRegularList = new ArrayList<>();
                subScheduleRegularList = AppController.getInstance().getDatabase().subScheduleDao().getRegularSchedules(1);
                AppController.getInstance().getDatabase().subScheduleRegularDao().insertAll(subScheduleRegularList);
                List<SubScheduleEvents> subScheduleEventList = new ArrayList<>();
                subScheduleEventList = AppController.getInstance().getDatabase().subScheduleDao().getEventSchedules(2);
                AppController.getInstance().getDatabase().subScheduleEventsDao().insertAll(subScheduleEventList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setSyncState(1);
                Logger.info(" ASSIGNED ");
                DownloadJob.scheduleDownload();
                PrefsHelper.putBoolean("is_user_logged_in", true);
                launchScreenActivity();
                // Runs before the 1000 ms launch delay ends, so cleanup finishes while the dialog
                // is still shown.
                deleteUnusedFiles();
            }
        }.execute();
    }

    /**
     * Forwards the state number to the presenter as a device schedule status.
     */
    public void setSyncState(int syncState) {
        getPresenter().sendDeviceScheduleStatus(syncState);
    }

    /**
     * When the shared dialog is already showing, nothing changes and the earlier message stays.
     * Any exception while creating or showing it is swallowed, so the caller goes on without a
     * dialog.
     */
    public void showProgress(String message) {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(null);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(true);
                progressDialog.setInverseBackgroundForced(false);
                progressDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing when no dialog exists or it is already dismissed.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the socket service only when ConnectionStatus reports a connection; otherwise
     * socketIntent keeps its earlier value.
     */
    public void startSocketService() {
        if (ConnectionStatus.getInstance().isConnected()) {
            socketIntent = new Intent(this, SocketService.class);
            startService(socketIntent);
        }
    }

    /**
     * Stops the service by component with a new intent.
     */
    public void stopSocketService() {
        socketIntent = new Intent(this, SocketService.class);
        stopService(socketIntent);
    }

    /**
     * Being sticky, an event posted while this activity was stopped is delivered when onStart
     * registers, on the main thread. A true flag sends pending logs and then logs the device out
     * (action 0).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventDeviceSessionOut(DeviceSessionOutEvent deviceSessionOutEvent) {
        Logger.info(" getEventDeviceSessionOut : " + deviceSessionOutEvent.isSessionOut());
        if (deviceSessionOutEvent.isSessionOut()) {
            uploadReportingLogs(0, null);
        }
    }

    /**
     * Clears the link code and logged-in flag, clears stored device data and empties the set of
     * downloaded URLs. It does not navigate anywhere.
     */
    private void logoutDevice() {
        PrefsHelper.putString("app_version", "DIGITAL_SCREEN");
        PrefsHelper.putString("device_link_code", "");
        PrefsHelper.putBoolean("is_user_logged_in", false);
        AppUtils.clearDeviceData(this);
        DownloadJob.downloadedUrls.clear();
    }

    /**
     * Only the first pending event is read. Callback id "1" is reposted as a DeviceLinkEvent,
     * which reaches getEventLinkDeviceResponse and so runs log upload and a full rebuild. Id "2"
     * sends the callback and posts a session-out event that leads to logout. Other ids only update
     * preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventDeviceSyncResponse(DeviceSyncEvent deviceSyncResponseEvent) {
        if (deviceSyncResponseEvent.getResponse() != null) {
            if(deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList() != null && !deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList().isEmpty()){
                deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList().get(0).getAccountDeviceEventStatusId();
                String pendingAccountId = deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList().get(0).getAccountId();
                String pendingAccountDeviceId = deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList().get(0).getAccountDevicesId();
                String masterCallBackEventId = deviceSyncResponseEvent.getResponse().getRESULT().getPendingEventList().get(0).getMasterCallbackEventId();
                // Stored before the branch; the "2" branch writes the same value again.
                PrefsHelper.putString("master_call_back_event_id", masterCallBackEventId);
                PrefsHelper.putString("is_media_reporting_enable", deviceSyncResponseEvent.getResponse().getRESULT().getIsMediaReportingEnable());
                PrefsHelper.putString("link_master_zip", deviceSyncResponseEvent.getResponse().getRESULT().getMasterZip());
                PrefsHelper.putString("device_account_id", pendingAccountDeviceId);
                PrefsHelper.putString("device_organization_id", deviceSyncResponseEvent.getResponse().getRESULT().getDeviceDetail().getOrganizationId());
                PrefsHelper.putString("account_id", pendingAccountId);
                // The callback id is compared with equalsIgnoreCase on the value itself, so the
                // pending event must carry a non-null id.
                if (masterCallBackEventId.equalsIgnoreCase("1")) {
                    DeviceLinkEvent deviceLinkResponseEvent = new DeviceLinkEvent(deviceSyncResponseEvent.getResponse());
                    AppEventBus.getInstance().post(deviceLinkResponseEvent);
                } else if (masterCallBackEventId.equalsIgnoreCase("2")) {
                    PrefsHelper.putString("master_call_back_event_id", "2");
                    startSync();
                    DeviceSessionOutEvent deviceSessionOutEvent = new DeviceSessionOutEvent(true);
                    // Delivered on the main thread to getEventDeviceSessionOut, which uploads logs
                    // and then calls logoutDevice.
                    AppEventBus.getInstance().post(deviceSessionOutEvent);
                    DownloadJob.downloadedUrls.clear();
                }
            }

            Logger.info(" ASSIGNED ");
            // Downloads are scheduled on every non-null sync response, whether or not a pending
            // event was present.
            DownloadJob.scheduleDownload();
        }
    }

    /**
     * Pending logs are sent first (action 1); handleLinkDeviceResponse then saves the device
     * details and rebuilds the database.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventLinkDeviceResponse(DeviceLinkEvent deviceLinkResponseEvent) {
        Logger.info(" getEventLinkDeviceResponse : " + deviceLinkResponseEvent.getResponse());
        uploadReportingLogs(1, deviceLinkResponseEvent);
    }

    /**
     * Reports the menu as created without adding items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Unregisters the receiver registered in onCreate and dismisses the shared dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        hideProgress();
    }

    /**
     * Handles only request code 10001; an empty result array, as when the request is cancelled,
     * does nothing. Every branch only writes a log line. It logs a grant when write access is
     * granted, or the other message when the platform says a rationale may be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001){
            Map<String, Integer> perms = new HashMap<>();
            // If the result arrays omit the write permission, it reads as granted.
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0){
                for (int i = 0; i < permissions.length; i++) {
                    // permissions and grantResults come from the platform as parallel arrays, so
                    // the same index pairs a name with its result.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (!AppUtils.hasPermissions(this) && !AppUtils.hasAllFilesAccess(this)){
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        Logger.info("All Permission Granted");
                    }else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            Logger.info("Some Permission Permanent Disabled");
                        }
                    }
                } else {
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        Logger.info("All Permission Granted");
                    }else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            Logger.info("Some Permission Permanent Disabled");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The licence check runs first, then the socket service is restarted. A service started by
        // this instance is stopped, and a new one is started only when connected.
        super.onResume();
        Logger.info("onResume called...");
        checkLicenseExpiry();
        if (socketIntent != null) {
            stopSocketService();
        }
        startSocketService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows start and stop. Sticky subscriptions receive the latest stored
        // sticky event again on each new registration.
        AppEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hides the system bars again whenever focus returns, for example after a dialog closes.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Below KitKat the immersive flags are not available, so only hide-navigation and fullscreen
     * are set. From KitKat on, immersive sticky lets bars shown by a swipe hide again by
     * themselves.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            //for higher api versions.
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Besides returning the state, shows the no-internet dialog in the given context when offline.
     */
    public boolean isConnected(Context context) {
        if (!ConnectivityReceiver.Companion.isNetworkConnected(context)) {
            showNoInternetMessage(context);
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // permitAll lets disk and network work run on the main thread, such as the file cleanup
        // done in onPostExecute.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initViews();
        initData();

        // listen for network changes
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Posts to the main looper so saveDeviceDetails runs on the main thread on a later pass of its
     * queue, whatever thread calls this.
     */
    private void handleLinkDeviceResponse(DeviceLinkEvent deviceLinkResponseEvent) {
        new Handler(Looper.getMainLooper()).post(() -> saveDeviceDetails(deviceLinkResponseEvent));
    }

    /**
     * Works in two stages. First, every schedule id in the schedule detail table that is missing
     * from the screen table's ids has its rows deleted from each per-schedule table. For example,
     * screen ids 4 and 7 against detail ids 4 and 5 remove schedule 5. Then media files whose
     * names no slideshow row references are deleted.
     */
    private void deleteUnusedFiles() {
        List<Integer> scheduleModelScheduleIds;
        scheduleModelScheduleIds = AppController.getInstance().getDatabase().screenDao().getScheduleIds();
        if(scheduleModelScheduleIds != null){
            Logger.info("screen model size %d", scheduleModelScheduleIds.size());
            List<Integer> designScheduleIds;
            designScheduleIds = AppController.getInstance().getDatabase().scheduleDetailDao().getScheduleIds();
            if(designScheduleIds != null){
                Logger.info("schedule design size %d", designScheduleIds.size());
                // Linear search of each detail id in the screen ids; stillListed becomes true on
                // the first equal Integer.
                for(int i = 0; i < designScheduleIds.size() ; i++){
                    Logger.info("schedule_id %d", designScheduleIds.get(i));
                    boolean stillListed = false;
                    for(int j = 0; j < scheduleModelScheduleIds.size(); j++){
                        Logger.info("schedule_id %d", scheduleModelScheduleIds.get(j));
                        if(designScheduleIds.get(i).equals(scheduleModelScheduleIds.get(j))){
                            stillListed = true;
                            break;
                        }
                    }
                    if(!stillListed){
                        Logger.info("deleted schedule %d", AppController.getInstance().getDatabase().scheduleDetailDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted sub schedule %d", AppController.getInstance().getDatabase().subScheduleDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted schedule time %d", AppController.getInstance().getDatabase().scheduleTimeDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted play list %d", AppController.getInstance().getDatabase().playlistDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted design list %d", AppController.getInstance().getDatabase().designListDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted slide show entry %d", AppController.getInstance().getDatabase().slideshowListDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted sub schedule regular %d", AppController.getInstance().getDatabase().subScheduleRegularDao().deleteBySchedule(designScheduleIds.get(i)));
                        Logger.info("deleted download url %d", AppController.getInstance().getDatabase().downloadUrlDao().deleteBySchedule(designScheduleIds.get(i)));
                        // Rows left without a parent after this schedule's deletions are cleared.
                        AppController.getInstance().getDatabase().whatsPlayingDao().deleteOrphans();
                    }
                }
            }
        }

        // Media files live in the MEDIA_FOLDER directory under the app's internal files dir.
        File downloadDirectoryFile = new File(this.getFilesDir() + File.separator + AppUtils.MEDIA_FOLDER);
        File[] allFiles = downloadDirectoryFile.listFiles();
        List<String> fileNames = new ArrayList<>();
        List<SlideshowList> slideshowLists;
        // Slides are read after the first stage, so slides of removed schedules no longer keep
        // their files.
        slideshowLists = AppController.getInstance().getDatabase().slideshowListDao().getAll();
        for (File file : allFiles) {
            // Names containing ".temp" (a download under way) and zips (an HTML zip that the
            // download job has yet to unpack; it deletes the zip once unpacked) are never
            // collected, so those files are never deleted here.
            if (file.isFile() && !file.getName().contains(".temp") && !file.getName().endsWith(".zip")) {
                fileNames.add(file.getName());
            }
        }

        // files still referenced by a slideshow are kept
        for(int i =0; i < slideshowLists.size(); i++){
            // The file name is the text after the last '/': "media/a/clip.mp4" gives "clip.mp4". A
            // name without '/' is used whole, since lastIndexOf returns -1 and substring starts at
            // 0.
            String uri = slideshowLists.get(i).getMediaName().substring(slideshowLists.get(i).getMediaName().lastIndexOf('/') + 1);
            boolean referenced = false;
            int fileIndex = 0;
            for(int j = 0 ; j < fileNames.size(); j++){
                if(fileNames.get(j).equals(uri)){
                    referenced = true;
                    fileIndex = j;
                    break;
                }
            }
            if(referenced){
                // Removing the match keeps that file off the deletion list; names in a directory
                // are unique, so one removal is enough.
                fileNames.remove(fileIndex);
            }
        }


        // Every remaining name is deleted. A failed delete is silent and the file is tried again
        // on the next cleanup.
        for(int i = 0; i < fileNames.size(); i++){
            File file = new File(downloadDirectoryFile, fileNames.get(i));
            if(file.delete()){
                Logger.info("unusual file deleted "+fileNames.get(i));
            }
        }
    }

}
