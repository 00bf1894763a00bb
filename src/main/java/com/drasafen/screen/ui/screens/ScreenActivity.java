/*
 * Shows one media view per stored screen record, placed by percentages inside a rotatable frame,
 * and keeps those views in step with the database. Event-bus subscribers add, replace, re-lay or
 * remove views, finding them by their Integer screen-id tag. On each TimeChangeEvent it looks for
 * schedule or sub-schedule slots starting this minute and posts a ScreenUpdateEvent for each
 * matching screen, uploads media logs at quarter hours, and purges rows and files of schedules no
 * screen uses. A ScreenShotEvent leads to a capture whose file path arrives in onMessage and is
 * uploaded as base64. onStop tears the views down and the next onStart rebuilds them.
 */
package com.drasafen.screen.ui.screens;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import logging.Logger;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.drasafen.screen.AppController;
import com.drasafen.screen.StringCallback;
import com.drasafen.screen.model.WhatsPlaying;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.receiver.TimeChangeReceiver;
import com.drasafen.screen.ui.VMediaView;
import com.drasafen.screen.widget.percentage.VPercentFrameLayout;

import display.planetpos.com.R;

import ea.ActivityResultHandler;
import ea.ActivityResultHandlerBuilder;
import ea.ResultOptions;

import okhttp3.ResponseBody;

import prefs.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.socket.SocketEventSender;

import o9.AddedScreenEvent;
import events.AppEventBus;
import o9.BroadcastTimeStampEvent;
import o9.DeleteScreenEvent;
import o9.DeviceDetailEvent;
import o9.NoScheduleEvent;
import o9.ScreenShotEvent;
import o9.ScreenUpdateEvent;
import o9.TimeChangeEvent;
import o9.TimeChangedEvent;
import o9.UpdateScheduleEvent;
import o9.UpdateScreenEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import utils.AppUtils;

import app.network.ApiClient;
import app.network.RequestParams;
import app.network.ResponseHandler;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;

public class ScreenActivity extends BaseScreenActivity implements StringCallback {
    /**
     * refreshScreens tests this with String.matches, a whole-string regex match, so only a model
     * string of exactly "AFTN" takes the first branch.
     */
    final String deviceModel = Build.MODEL;
    /**
     * Set to this activity in onResume and handed to AppUtils.takeScreenshot as the
     * StringCallback; this class's onMessage uploads whatever file path it receives.
     */
    StringCallback screenshotCallback;
    /**
     * Non-null ("TRUE") only between onStop and the next onStart; it tells onStart that onStop
     * removed every view and they must be rebuilt. On the first start after onCreate it is null,
     * so onStart rebuilds nothing.
     */
    String stoppedFlag = null;
    /**
     * Returned by getPresenter; onCreate calls sendPendingCallbacks on it, so it must be non-null
     * by then.
     */
    SocketEventSender presenter;
    /**
     * Built only below Android O, in uploadScreenShot; it then goes to takeScreenshot and
     * onActivityResult forwards results to it. From O upward it stays null.
     */
    ActivityResultHandler resultHandler = null;
    /**
     * Holds only VMediaView children, each tagged with Integer.valueOf(screen id); onStop and
     * onDestroy cast every child to VMediaView, so nothing of another type may be added here.
     */
    private FrameLayout percentageFrame;
    private RotateLayout rotateLayout;
    private RelativeLayout mainLayout;
    // Switches fullscreen mode off while the visible frame is much smaller than the root view (soft keyboard shown)
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(r);
            // Root height minus visible height. A root of 1080 with a visible frame of 600 gives
            // 480, which is above 400, so fullscreen is switched off; a difference of 0 restores
            // it.
            int heightDiff = mainLayout.getRootView().getHeight() - (r.bottom - r.top);
            if (heightDiff > 400) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                hideSystemUi();
            }
        }
    };
    /**
     * Registered for ACTION_TIME_TICK in onCreate and unregistered in onDestroy; the two calls
     * must stay paired, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private TimeChangeReceiver timeReceiver = new TimeChangeReceiver();
    /**
     * Replaced on every TimeChangeEvent and read only inside eventTimeChange.
     */
    private Calendar calendar;
    private Gson gson = new Gson();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        Logger.debug("screen content view...");
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return R.layout.activity_screen;
    }

    @Override
    public SocketEventSender getPresenter() {
        return presenter;
    }

    @Override
    public void bindViews() {
        mainLayout = findViewById(R.id.mainScreenLayout);
        percentageFrame = findViewById(R.id.act_screen_percentageFrame);
        rotateLayout = findViewById(R.id.rotateLayout);
        percentageFrame.removeAllViews();
    }


    @Override
    public void refreshScreens() {
        Logger.debug("screen content prepare view...");
        List<ScreenModel> screenModelList = AppController.getInstance().getDatabase().screenDao().getAll();
        addScreenViews(screenModelList);
        if (deviceModel.matches("AFTN")) {
            applyOrientation();
        } else {
            if (getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
                applyOrientation();
            } else {
                if (isMobileUserAgent() || !isTabletDevice()) {
                    applySavedOrientation();
                } else {
                    applyOrientation();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventTimeChange(TimeChangeEvent event) {
        Logger.info("Time Change Event");
        this.calendar = Calendar.getInstance();
        Logger.info("current system time " + this.calendar.get(Calendar.HOUR) + " " + this.calendar.get(Calendar.MINUTE));
        // Reporting happens only on minutes 0, 15, 30 and 45, and only when the preference equals
        // "1", case-insensitively. At 10:15 it runs; at 10:16 it does not.
        if ((this.calendar.get(Calendar.MINUTE) == 0 || this.calendar.get(Calendar.MINUTE) == 15 || this.calendar.get(Calendar.MINUTE) == 30 || this.calendar.get(Calendar.MINUTE) == 45) && PrefsHelper.getString("is_media_reporting_enable", "0").equalsIgnoreCase("1")) {
            reportMediaStatus();
        }
        // New schedule get code start
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mDate = mCalendar.get(Calendar.DATE);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = mCalendar.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; minus one and mapping 0 to 7 gives Monday 1 to
        // Sunday 7, the numbering passed to getActiveSchedule.
        int mDay = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (mDay == 0) {
            mDay = 7;
        }
        // Calendar.MONTH is zero-based (0 to 11), so adding one gives the calendar month; March,
        // 2, becomes "03".
        if (mMonth != 12) {
            mMonth = mMonth + 1;
        }
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the strings
        // compare correctly with the stored time text.
        String mMonthValue = String.format(Locale.ENGLISH, "%02d", mMonth);
        String mYearValue = String.format(Locale.ENGLISH, "%04d", mYear);
        String mDateValue = String.format(Locale.ENGLISH, "%02d", mDate);
        String mMinuteValue = String.format(Locale.ENGLISH, "%02d", mMinute);
        String mHourValue = String.format(Locale.ENGLISH, "%02d", mHour);
        // The end of the window is one minute before the start, with seconds set to 59. At 14:30
        // the values are start "14:30:00" and end "14:29:59". At 14:00 the end is "13:59:59", and
        // at 00:00 it is "23:59:59" of the day before.
        Calendar mEndCalendar = (Calendar) mCalendar.clone();
        mEndCalendar.add(Calendar.MINUTE, -1);
        String mEndMinuteValue = String.format(Locale.ENGLISH, "%02d", mEndCalendar.get(Calendar.MINUTE));
        String mEndHourValue = String.format(Locale.ENGLISH, "%02d", mEndCalendar.get(Calendar.HOUR_OF_DAY));
        // Formats the end calendar as year-month-day, so the sub-schedule end date rolls back with
        // the time at midnight; at 00:00 the end date is the day before and the end time is
        // "23:59:59".
        String mEndDateValue = String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", mEndCalendar);
        Logger.info("Month %s, Year %s, Date %s, Minute %s, Hour %s, endMinute %s, endHour %s", mMonthValue, mYearValue, mDateValue, mMinuteValue, mHourValue, mEndMinuteValue, mEndHourValue);
        List<ScreenModel> screenModelList = AppController.getInstance().getDatabase().screenDao().getAll();
        // Each stored screen is checked on its own, and each screen with a match gets one
        // ScreenUpdateEvent.
        for (int i = 0; i < screenModelList.size(); i++) {
            ScheduleTime scheduleTime = null;
            // In hour 0 the previous day's slots are queried first (Sunday, 7, before Monday), with
            // the end hour forced to 23. At 00:10 this passes the previous day, "00:10:00" and
            // "23:09:59". The current day is queried only if nothing is found.
            if (mHour == 0) {
                scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getActiveSchedule(screenModelList.get(i).getSchedule_id(), mDay == 1 ? 7 : mDay - 1, mHourValue + ":" + mMinuteValue + ":00", String.format("%02d", 23) + ":" + mEndMinuteValue + ":59");
            }
            if (scheduleTime == null) {
                scheduleTime = AppController.getInstance().getDatabase().scheduleTimeDao().getActiveSchedule(screenModelList.get(i).getSchedule_id(), mDay, mHourValue + ":" + mMinuteValue + ":00", mEndHourValue + ":" + mEndMinuteValue + ":59");
                Logger.info("SCHEDULE TIME DATA: ScheduleId: %d, CurrentDay: %d, CurrentHour: %s, CurrentMinute: %s, EndHour: %s, EndMinute: %s", screenModelList.get(i).getSchedule_id(), mDay, mHourValue, mMinuteValue, mEndHourValue, mEndMinuteValue);
                Logger.info("NEW SCHEDULE TIME: " + mHourValue + ":" + mMinuteValue + ":00", mEndHourValue + ":" + mEndMinuteValue + ":59");
                Logger.info("NEW SCHEDULE TIME: %s", gson.toJson(scheduleTime));
            }
            // A screen matches if a weekly slot was found or if any sub-schedule falls in the full
            // date-time window. The start is this minute at ":00" and the end is the previous
            // minute at ":59", built from the same values as above.
            if (scheduleTime != null || !AppController.getInstance().getDatabase().subScheduleDao().getActiveSubSchedules(screenModelList.get(i).getSchedule_id(), mYearValue + "-" + mMonthValue + "-" + mDateValue + " " + mHourValue + ":" + mMinuteValue + ":00", mEndDateValue + " " + mEndHourValue + ":" + mEndMinuteValue + ":59").isEmpty()) {
                ScreenUpdateEvent event1 = new ScreenUpdateEvent(screenModelList.get(i));
                // This class handles the event in getUpdateScreen(ScreenUpdateEvent), which
                // rebuilds that screen's view so the new slot loads.
                AppEventBus.getInstance().post(event1);
            }
        }
        // Runs after every check, even when no screen matched.
        cleanupDeletedSchedules();
    }

    /**
     * Sets the logged-in preference; it is called whenever a screen with a non-zero schedule is
     * shown or its schedule is refreshed.
     */
    public void markUserLoggedIn() {
        PrefsHelper.putBoolean("is_user_logged_in", true);
    }

    /**
     * Adds views and never removes any, so it relies on the caller having cleared the frame or on
     * the screens being new. Sizes and offsets are stored as whole percentages and divided by 100:
     * a width of 50 and left of 25 give a view half the frame wide that starts a quarter of the
     * way in.
     */
    private void addScreenViews(List<ScreenModel> screenModels) {
        for (int i = 0; i < screenModels.size(); i++) {
            ScreenModel screen = screenModels.get(i);
            Logger.info("screen content add screens view... %s", screen.getAccount_device_screens_id());
            VPercentFrameLayout.PercentLayoutParams params = new VPercentFrameLayout.PercentLayoutParams(this, null);
            params.getPercentInfo().setWidthPercent(screen.getScreen_width() / 100f);
            params.getPercentInfo().setHeightPercent(screen.getScreen_height() / 100f);
            params.getPercentInfo().setTopPercent(screen.getScreen_top() / 100f);
            params.getPercentInfo().setLeftPercent(screen.getScreen_left() / 100f);
            VMediaView vMediaView = new VMediaView(this);
            vMediaView.setLayoutParams(params);
            // The tag must stay an Integer: findViewWithTag compares with equals, and the int ids
            // used in lookups are boxed to Integer, so a tag of another type would never be found.
            vMediaView.setTag(Integer.valueOf(screen.getAccount_device_screens_id()));
            vMediaView.setScreenId(screen.getAccount_device_screens_id());
            vMediaView.setScheduleId(screen.getSchedule_id());
            percentageFrame.addView(vMediaView);
            // A schedule id of 0 means no schedule, so the placeholder is shown instead of loading
            // content.
            if (vMediaView.getScheduleId() != 0) {
                markUserLoggedIn();
                vMediaView.refreshSchedule();
            } else {
                vMediaView.showNoSchedule();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAddedScreen(AddedScreenEvent event) {
        // Null or empty screen lists are ignored; the same guard is used by the delete,
        // no-schedule, update and schedule-update subscribers.
        if (event.getScreens() != null && event.getScreens().size() > 0) {
            addScreenViews(event.getScreens());
        }
    }

    private void replaceScreenView(ScreenModel screen) {
        // Does nothing when no view carries this screen's tag, so an update can't create a screen
        // that was never added.
        VMediaView prevScreen = percentageFrame.findViewWithTag(screen.getAccount_device_screens_id());
        if (prevScreen != null) {
            percentageFrame.removeView(prevScreen);
            VMediaView newScreen = new VMediaView(this);
            VPercentFrameLayout.PercentLayoutParams params = new VPercentFrameLayout.PercentLayoutParams(this, null);
            params.getPercentInfo().setWidthPercent(screen.getScreen_width() / 100f);
            params.getPercentInfo().setHeightPercent(screen.getScreen_height() / 100f);
            params.getPercentInfo().setTopPercent(screen.getScreen_top() / 100f);
            params.getPercentInfo().setLeftPercent(screen.getScreen_left() / 100f);
            newScreen.setLayoutParams(params);
            newScreen.setTag(Integer.valueOf(screen.getAccount_device_screens_id()));
            newScreen.setScreenId(screen.getAccount_device_screens_id());
            newScreen.setScheduleId(screen.getSchedule_id());
            // addView appends the new view as the last child, and later children of a frame draw
            // above earlier ones, so a replaced screen ends up on top of the others.
            percentageFrame.addView(newScreen);
            // The schedule is refreshed with no check for id 0, unlike addScreenViews.
            newScreen.refreshSchedule();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUpdateScreen(ScreenUpdateEvent event) {
        // Reached from eventTimeChange for screens whose schedule slot starts now.
        if (event.getScreen() != null) {
            replaceScreenView(event.getScreen());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeleteScreen(DeleteScreenEvent event) {
        if (event.getScreens() != null && event.getScreens().size() > 0) {
            removeScreenViews(event.getScreens());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNoScheduleScreen(NoScheduleEvent event) {
        if (event.getScreens() != null && event.getScreens().size() > 0) {
            updateNoScheduleViews(event.getScreens());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceDetail(DeviceDetailEvent event) {
        // Calls applyOrientation once per stored screen, so with no screens stored the orientation
        // is not reapplied.
        List<ScreenModel> screenModelList = AppController.getInstance().getDatabase().screenDao().getAll();
        for (int i = 0; i < screenModelList.size(); i++) {
            int id = screenModelList.get(i).getAccount_device_screens_id();
            VMediaView screen = percentageFrame.findViewWithTag(id);
            applyOrientation();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBroadcastTimeStampAlarmId(BroadcastTimeStampEvent event) {
        throw null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUpdateScreen(UpdateScreenEvent event) {
        if (event.getScreens() != null && event.getScreens().size() > 0) {
            // Leads to updateScreenViews, which re-lays views and reloads content only when the
            // schedule id changed.
            updateScreenViews(event.getScreens());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUpdateScreenSchedule(UpdateScheduleEvent event) {
        if (event.getScreens() != null && event.getScreens().size() > 0) {
            // Leads to updateScheduleViews, which refreshes every listed screen that has a view
            // and then purges unused schedule data.
            updateScheduleViews(event.getScreens());
        }
    }

    private void removeScreenViews(List<ScreenModel> screenModelList) {
        if (screenModelList != null && screenModelList.size() > 0) {
            for (int i = 0; i < screenModelList.size(); i++) {
                // Screens with no matching view are skipped; a found view runs its detach handling
                // before it leaves the frame.
                VMediaView screen = percentageFrame.findViewWithTag(screenModelList.get(i).getAccount_device_screens_id());
                if (screen != null) {
                    screen.onDetachedFromWindow();
                    percentageFrame.removeView(screen);
                }
            }
        }
    }

    private boolean isMobileUserAgent() {
        // A throwaway WebView supplies the default user agent and is destroyed right away; a
        // "Mobile" token is taken to mean a phone. WebView must be created on the main thread,
        // which is where refreshScreens runs from onStart and the main-thread subscriber.
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        webView.destroy();
        return userAgent.contains("Mobile");
    }

    private boolean isTabletDevice() {
        // Only SCREENLAYOUT_SIZE_LARGE counts as a tablet; small, normal and xlarge all give
        // false. The density switch only decides whether the log line is written; it returns true
        // in the same cases where result is already true.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean result = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (result) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_XHIGH:
                case DisplayMetrics.DENSITY_TV:
                    Logger.info("DeviceHelper - IsTabletDevice-True");
                    return true;
            }
        }
        return result;
    }

    private void applyScreenWindow() {
        // resultHandler is null from Android O upward; screenshotCallback is this activity once
        // onResume has run.
        AppUtils.takeScreenshot(getWindow(), resultHandler, percentageFrame, this, screenshotCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogList appLogList = new AppLogList();
        appLogList.setDeviceStatus("Application On");
        appLogList.setDevicePasscode("7");
        appLogList.setDeviceUniqueId("");
        appLogList.setDeviceTime(String.valueOf(new Timestamp(new Date().getTime())));
        AppController.getInstance().getDatabase().appLogDao().insert(appLogList);
        presenter.sendPendingCallbacks();
        // ACTION_TIME_TICK is sent by the system once a minute and reaches only receivers
        // registered at runtime like this one.
        this.registerReceiver(this.timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Needs mainLayout, which bindViews sets, to be non-null at this point.
        registerLayoutListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the screenshot flow always reports back to this activity.
        screenshotCallback = this;
    }

    private void updateNoScheduleViews(List<ScreenModel> screenModelList) {
        // Both branches apply the same percentage layout from the incoming model; only screens
        // whose schedule id is 0 also switch to the no-schedule placeholder. Screens with a
        // schedule keep their content and are only re-laid.
        if (screenModelList != null && screenModelList.size() > 0) {
            for (int i = 0; i < screenModelList.size(); i++) {
                VMediaView screen = percentageFrame.findViewWithTag(screenModelList.get(i).getAccount_device_screens_id());
                if (screen != null) {
                    if (screenModelList.get(i).getSchedule_id() == 0) {
                        Logger.info("no schedule");
                        screen.showNoSchedule();
                        VPercentFrameLayout.PercentLayoutParams params = new VPercentFrameLayout.PercentLayoutParams(this, null);
                        params.getPercentInfo().setWidthPercent(screenModelList.get(i).getScreen_width() / 100f);
                        params.getPercentInfo().setHeightPercent(screenModelList.get(i).getScreen_height() / 100f);
                        params.getPercentInfo().setTopPercent(screenModelList.get(i).getScreen_top() / 100f);
                        params.getPercentInfo().setLeftPercent(screenModelList.get(i).getScreen_left() / 100f);
                        screen.setLayoutParams(params);
                    } else {
                        VPercentFrameLayout.PercentLayoutParams params = new VPercentFrameLayout.PercentLayoutParams(this, null);
                        params.getPercentInfo().setWidthPercent(screenModelList.get(i).getScreen_width() / 100f);
                        params.getPercentInfo().setHeightPercent(screenModelList.get(i).getScreen_height() / 100f);
                        params.getPercentInfo().setTopPercent(screenModelList.get(i).getScreen_top() / 100f);
                        params.getPercentInfo().setLeftPercent(screenModelList.get(i).getScreen_left() / 100f);
                        screen.setLayoutParams(params);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // layoutListener is a final field created with the activity, so this test always passes
        // and the listener is always removed.
        if (layoutListener != null) {
            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Every child gets its detach handling before the "Application Off" log row is written and
        // the receiver registered in onCreate is unregistered.
        if (percentageFrame.getChildCount() > 0) {
            for (int i = 0; i < percentageFrame.getChildCount(); i++) {
                VMediaView screen = (VMediaView) percentageFrame.getChildAt(i);
                if (screen != null) {
                    screen.onDetachedFromWindow();
                }
            }
        }
        AppLogList appLogList = new AppLogList();
        appLogList.setDeviceStatus("Application Off");
        appLogList.setDevicePasscode("8");
        appLogList.setDeviceUniqueId("");
        appLogList.setDeviceTime(String.valueOf(new Timestamp(new Date().getTime())));
        AppController.getInstance().getDatabase().appLogDao().insert(appLogList);
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void timeChanged(TimeChangedEvent event) {
        bindViews();
        refreshScreens();
    }

    private void applySavedOrientation() {
        // Saved values 1, 2 and 3 map to 90, 180 and 270 degrees; any other value, including the
        // default 0, leaves the layout unrotated.
        int deviceOrientation = PrefsHelper.getInt("device_orientation", 0);
        int angle = 0;
        if (deviceOrientation == 1)
            angle = 90;
        else if (deviceOrientation == 2)
            angle = 180;
        else if (deviceOrientation == 3)
            angle = 270;
        rotateLayout.setAngle(angle);
        Logger.debug("angle %d device orientation %d", angle, deviceOrientation);
    }

    private void applyOrientation() {
        // Uses the same mapping as applySavedOrientation, but rotates only when the is_landscape
        // resource is true; otherwise the angle stays 0 whatever was saved.
        int deviceOrientation = PrefsHelper.getInt("device_orientation", 0);
        boolean isHorizontal = getResources().getBoolean(R.bool.is_landscape);
        int angle = 0;
        if (deviceOrientation == 1 && isHorizontal)
            angle = 90;
        else if (deviceOrientation == 2 && isHorizontal)
            angle = 180;
        else if (deviceOrientation == 3 && isHorizontal)
            angle = 270;
        rotateLayout.setAngle(angle);
        Logger.debug("angle %d", angle);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadScreenShot(ScreenShotEvent event) {
        // Screens the database lists as not playing are advanced to their next media first, so the
        // capture shows content on them.
        List<Integer> account_device_screens_id = AppController.getInstance().getDatabase().screenDao().getIdsNotPlaying();
        for (int i = 0; i < account_device_screens_id.size(); i++) {
            int id = account_device_screens_id.get(i);
            VMediaView screen = percentageFrame.findViewWithTag(id);
            screen.prepareNextMedia();
        }
        // A new handler is built on each event below Android O; from O upward resultHandler keeps
        // whatever value it had.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) resultHandler = new ActivityResultHandlerBuilder(this).setOptions(ResultOptions.Defaults.create()).build();
        // The capture is posted to run 200 ms later on the main thread, after the prepareNextMedia
        // calls above have returned.
        new Handler(Looper.getMainLooper()).postDelayed(this::applyScreenWindow, 200);
    }

    /***
     * after take screen short send on server
     *
     * @param filePath
     * screen short file path
     */
    private void postScreenshot(final String filePath) {
        // Collects one JSON object per what's-playing row with the screen, design, playlist and
        // schedule names; a row whose put throws is left out and the others are still sent.
        JSONArray detail = new JSONArray();
        List<WhatsPlaying> whatsPlaying = AppController.getInstance().getDatabase().whatsPlayingDao().getAll();
        for (int i = 0; i < whatsPlaying.size(); i++) {
            WhatsPlaying whatsPlaying1 = whatsPlaying.get(i);
            try {
                JSONObject obj = new JSONObject();
                obj.put("screen_name", whatsPlaying1.getScreenName());
                obj.put("design_name", whatsPlaying1.getDesignName());
                obj.put("playlist_name", whatsPlaying1.getPlaylistName());
                obj.put("schedule_name", whatsPlaying1.getScheduleName());
                detail.put(obj);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
        HashMap<String, Object> paramsMap = RequestParams.accountParams();
        paramsMap.put("screen_details_json", detail);
        paramsMap.put("screen_short_time", AppUtils.getCurrentTime());
        // encodeFileToBase64 returns null when the file can't be read, and that null is what goes
        // into the map.
        paramsMap.put("screen_short_img", encodeFileToBase64(filePath));
        paramsMap.put("device_orientation", 0);
        // ScreenShotCallback deletes the local file once any HTTP response arrives and keeps it
        // when the call fails.
        ApiClient.createApiService().uploadScreenshot(paramsMap).enqueue(new ScreenShotCallback(this, filePath));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMessage(String filePath) {
        postScreenshot(filePath);
    }

    /***
     * get image path and encode file to base 64
     *
     * @param filePath The path of the file to send
     * @return return the base 64 encoded string
     */
    private String encodeFileToBase64(String filePath) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(filePath);
            // Reads in 100 KB chunks until read returns -1, so files of any size are collected
            // whole into memory.
            byte[] buffer = new byte[1024 * 100];
            int n;
            while (-1 != (n = in.read(buffer)))
                output.write(buffer, 0, n);
            in.close();
            // Base64.DEFAULT inserts a line break every 76 output characters; NO_WRAP would give
            // one unbroken line.
            return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void reportMediaStatus() {
        // Sends every media log row read here and deletes those same rows only when the server
        // replies STATUS "1".
        List logEntries = AppController.getInstance().getDatabase().mediaLogDao().getAll();
        ApiClient.createApiService().saveMediaRuntimeLog(RequestParams.mediaLogParams(gson, logEntries)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                    @Override
                    public void onResult(final JSONObject result, boolean status) {
                        try {
                            if (status) {
                                if (result.optString("STATUS").equalsIgnoreCase("1")) {
                                    // Only the rows that were sent are deleted, so rows logged
                                    // while the request was in flight stay for the next run.
                                    AppController.getInstance().getDatabase().mediaLogDao().delete(logEntries);
                                    // A full batch means more entries may still be waiting
                                    if (logEntries.size() == 100) {
                                        reportMediaStatus();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void registerLayoutListener() {
        // Removing first keeps repeated calls from attaching the same listener twice.
        if (this.layoutListener != null) {
            this.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A rebuild happens only after onStop has cleared the frame, which is what stoppedFlag
        // records.
        if (stoppedFlag != null) {
            stoppedFlag = null;
            bindViews();
            refreshScreens();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Views are detached and removed while the activity is hidden; stoppedFlag makes the next
        // onStart rebuild them from the database.
        if (percentageFrame.getChildCount() > 0) {
            for (int i = 0; i < percentageFrame.getChildCount(); i++) {
                VMediaView screen = (VMediaView) percentageFrame.getChildAt(i);
                if (screen != null) {
                    screen.onDetachedFromWindow();
                }
            }
            percentageFrame.removeAllViews();
        }
        stoppedFlag = "TRUE";
    }

    private void updateScreenViews(List<ScreenModel> screenModels) {
        Logger.info("screen activity update screen view...");
        if (screenModels != null) {
            for (int i = 0; i < screenModels.size(); i++) {
                ScreenModel screenModel = screenModels.get(i);
                // The stored record is read before comparing, so a screen with no stored row is
                // skipped entirely, with neither re-layout nor reload.
                ScreenModel mScreenModel = AppController.getInstance().getDatabase().screenDao().getById(screenModel.getAccount_device_screens_id());
                if (mScreenModel != null) {
                    VMediaView screen = percentageFrame.findViewWithTag(screenModel.getAccount_device_screens_id());
                    if (screen != null) {
                        VPercentFrameLayout.PercentLayoutParams params = new VPercentFrameLayout.PercentLayoutParams(this, null);
                        params.getPercentInfo().setWidthPercent(screenModel.getScreen_width() / 100f);
                        params.getPercentInfo().setHeightPercent(screenModel.getScreen_height() / 100f);
                        params.getPercentInfo().setTopPercent(screenModel.getScreen_top() / 100f);
                        params.getPercentInfo().setLeftPercent(screenModel.getScreen_left() / 100f);
                        screen.setLayoutParams(params);
                    }
                    // Content reloads only when the screen has a view and the new schedule is
                    // non-zero and differs from the stored one. A geometry-only change just re-lays
                    // the view.
                    if (screen != null && screenModel.getSchedule_id() != 0) {
                        if (mScreenModel.getSchedule_id() != screenModel.getSchedule_id()) {
                            screen.setScreenId(screenModel.getAccount_device_screens_id());
                            screen.setScheduleId(screenModel.getSchedule_id());
                            screen.refreshSchedule();
                        }
                    }
                }
            }
        }
    }

    private void updateScheduleViews(List<ScreenModel> screenModels) {
        Logger.info("screen activity update screen schedule view...");
        if (screenModels != null) {
            for (int i = 0; i < screenModels.size(); i++) {
                Logger.info("screen_id %s", screenModels.get(i).getAccount_device_screens_id());
                // Unlike updateScreenViews, this sets the ids and refreshes unconditionally, even
                // when the new schedule id is 0 or unchanged.
                VMediaView screen = percentageFrame.findViewWithTag(screenModels.get(i).getAccount_device_screens_id());
                if (screen != null) {
                    screen.setScreenId(screenModels.get(i).getAccount_device_screens_id());
                    screen.setScheduleId(screenModels.get(i).getSchedule_id());
                    markUserLoggedIn();
                    screen.refreshSchedule();
                }
            }
        }
        // Runs after the refreshes, so data of a schedule that just lost its last screen is purged
        // at once.
        cleanupDeletedSchedules();
    }

    // Removes data of schedules no screen uses any more, then media files no slideshow entry refers to
    private void cleanupDeletedSchedules() {
        // Schedule ids still assigned to screens. If either id list is null, the row purge is
        // skipped, but the file purge below still runs.
        List<Integer> screenModels = AppController.getInstance().getDatabase().screenDao().getScheduleIds();
        if (screenModels != null) {
            Logger.info("screen model size %d", screenModels.size());
            List<Integer> designSchedules = AppController.getInstance().getDatabase().scheduleDesignDao().getScheduleIds();
            if (designSchedules != null) {
                Logger.info("schedule design size %d", designSchedules.size());
                for (int i = 0; i < designSchedules.size(); i++) {
                    Logger.info("schedule_id %d", designSchedules.get(i));
                    boolean isMatchFound = false;
                    for (int j = 0; j < screenModels.size(); j++) {
                        Logger.info("schedule_id %d", screenModels.get(j));
                        // equals is needed because the ids are boxed Integers; == would compare
                        // references and fail for values outside the small-integer cache.
                        if (designSchedules.get(i).equals(screenModels.get(j))) {
                            isMatchFound = true;
                            break;
                        }
                    }
                    if (!isMatchFound) {
                        // With screens using schedules 3 and 5 and design rows for 3, 4 and 5,
                        // only schedule 4 is removed from these eight tables.
                        int rowsDeleted = AppController.getInstance().getDatabase().scheduleDesignDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted schedule %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().subScheduleDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted sub schedule %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().scheduleTimeDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted schedule time %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().playlistDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted play list %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().designDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted design list %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().slideshowDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted slide show entry %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().subScheduleRegularDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted sub schedule regular %d", rowsDeleted);
                        rowsDeleted = AppController.getInstance().getDatabase().downloadUrlDao().deleteBySchedule(designSchedules.get(i));
                        Logger.info("deleted download url %d", rowsDeleted);
                        // The whole what's-playing table is cleared, not just the removed
                        // schedule's rows, and this happens once for every schedule removed.
                        AppController.getInstance().getDatabase().whatsPlayingDao().deleteAll();
                    }
                }
            }
        }
        File dir = AppUtils.getStorageDirectory(this);
        List<String> filesInDirectory = new ArrayList<>();
        List<SlideshowList> slideshowLists = AppController.getInstance().getDatabase().slideshowDao().getAll();
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; then no file is
        // deleted.
        if (files == null) return;
        for (File file : files) {
            // Names containing ".temp" (a download under way) and zips (an HTML zip that the
            // download job has yet to unpack; it deletes the zip once unpacked) are left out, so
            // such files are never deleted here.
            if (file.isFile() && !file.getName().contains(".temp") && !file.getName().endsWith(".zip")) {
                filesInDirectory.add(file.getName());
            }
        }
        for (int i = 0; i < slideshowLists.size(); i++) {
            String mediaName = slideshowLists.get(i).getMediaName();
            // Only the file name after the last '/' is compared: "media/a/clip.mp4" becomes
            // "clip.mp4", and a name with no slash is kept whole because lastIndexOf gives -1 and
            // the substring starts at 0.
            mediaName = mediaName.substring(mediaName.lastIndexOf('/') + 1);
            boolean found = false;
            int j;
            for (j = 0; j < filesInDirectory.size(); j++) {
                if (filesInDirectory.get(j).equals(mediaName)) {
                    found = true;
                    break;
                }
            }
            // Removes by position (the int overload), so a referenced file drops out of the delete
            // list; if two slideshow rows name one file, the second simply finds nothing.
            if (found) filesInDirectory.remove(j);
        }
        // Every file left in the list is not referenced by any slideshow row, so it is deleted; a
        // failed delete is not logged.
        for (int i = 0; i < filesInDirectory.size(); i++) {
            File deleteFile = new File(dir, filesInDirectory.get(i));
            if (deleteFile.delete()) {
                Logger.info("unusual file deleted %s", filesInDirectory.get(i));
            }
        }
    }
}
