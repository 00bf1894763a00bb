/*
 * Reacts to system broadcasts at three points in the device's life. After boot it relaunches the
 * splash screen, unless the user declined that in the link screen's dialog, and records a "Device
 * On" row in the app log table. At shutdown it records a "Device Off" row. Clock, time zone and
 * date changes post a TimeChangedEvent on the app event bus, but only while a user is logged in.
 */
package com.drasafen.screen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import display.planetpos.com.R;
import com.drasafen.screen.AppController;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.ui.SplashActivity;

import java.sql.Timestamp;
import java.util.Date;

import events.AppEventBus;
import o9.TimeChangedEvent;
import prefs.PrefsHelper;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // One receiver handles all the actions, so it compares the action string to pick a branch.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getString(R.string.app_name), Context.MODE_PRIVATE);
            // Defaults to true, so the app starts at boot until LinkDeviceActivity stores false
            // under this key in the same preferences file.
            if (preferences.getBoolean("is_app_load_at_boot", true)) {
                Intent activityIntent = new Intent(context, SplashActivity.class);
                // Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK,
                // or startActivity throws.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
                AppLogList log = new AppLogList();
                log.setDeviceStatus("Device On");
                log.setDevicePasscode("3");
                log.setDeviceUniqueId("");
                // Timestamp.toString yields the form yyyy-mm-dd hh:mm:ss.fffffffff in the device's
                // current time zone.
                log.setDeviceTime(String.valueOf(new Timestamp(new Date().getTime())));
                AppController.getInstance().getDatabase().appLogDao().insert(log);
            }
        } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            // Written on every shutdown, whatever the boot preference says.
            AppLogList log = new AppLogList();
            log.setDeviceStatus("Device Off");
            log.setDevicePasscode("4");
            log.setDeviceUniqueId("");
            log.setDeviceTime(String.valueOf(new Timestamp(new Date().getTime())));
            AppController.getInstance().getDatabase().appLogDao().insert(log);
        } else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            // Time events are dropped when nobody is logged in.
            if(PrefsHelper.getBoolean("is_user_logged_in",false)) {
                TimeChangedEvent event = new TimeChangedEvent();
                AppEventBus.getInstance().post(event);
            }
        }
    }
}
