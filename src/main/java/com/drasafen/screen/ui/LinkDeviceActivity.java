/*
 * Full-screen, screen-on page that shows the device link code and two instruction texts, all taken
 * from the launching intent's extras. On setup it restarts the background task and the service,
 * and it registers a receiver that closes the slide panel on a "ToggleOff" broadcast. The first
 * time it opens it shows a boot-loading dialog with a 60-second countdown. The user's answer, or
 * yes on timeout, is stored in shared preferences and read by BootReceiver after a reboot.
 * onDestroy releases the timer, the dialog and the receiver.
 */
package com.drasafen.screen.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.drasafen.screen.util.SlideHolder;

import display.planetpos.com.R;

import logging.Logger;
import app.socket.SocketEventSender;
import app.display.PackagesReceiver;
import utils.AppUtils;

public class LinkDeviceActivity extends LinkDeviceActivityBase {
    //---------------------------------------------- private fields ---------------------------------------------
    private String deviceLinkCode = "";
    private String deviceLinkInstruction = "";
    private String model = Build.MODEL;
    private String deviceLinkInstructionUpside = "";
    /**
     * Stays null unless onCreate builds the dialog; onDestroy checks it before dismissing.
     */
    private Dialog confirmDialog = null;
    private TextView deviceCodeView;
    private TextView instructionView;
    private PackagesReceiver closeReceiver;
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    private TextView instructionUpsideView;
    private SlideHolder slideHolder;
    private MediaProjectionManager projectionManager;
    /**
     * Non-null only when the dialog was built, and saveBootChoice runs only from that dialog's
     * buttons or its timer.
     */
    private CountDownTimer countDownTimer = null;

    SocketEventSender presenter;



    // --------------------------------------------- methods -----------------------------------------

    @Override
    public void initViews() {
        Logger.log("link device activity init view...");
        instructionUpsideView = findViewById(R.id.tv_instruction_1);
        deviceCodeView = findViewById(R.id.tv_device_unique_code);
        instructionView = findViewById(R.id.tv_instruction_2);
        slideHolder = findViewById(R.id.try_demo_layout);
        // A fresh receiver is registered each time this runs; onDestroy unregisters the one last
        // stored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ToggleOff");
        closeReceiver = new PackagesReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                slideHolder.close();
            }
        };
        registerReceiver(closeReceiver, filter);
    }

    @Override
    public void initData() {
        // Stops the task first if it is already running, so a fresh one is always started either
        // way.
        if (AppUtils.isTaskRunning()) {
            AppUtils.stopTask();
            AppUtils.startTask();
        } else {
            AppUtils.startTask();
        }

        // The service gets the same treatment: stopped if running, then started again.
        if (AppUtils.isServiceRunning(this)) {
            AppUtils.stopService(this);
            AppUtils.startService(this);
        } else {
            AppUtils.startService(this);
        }
    }

    @Override
    public int getLayoutId() {
        // The window flags are set here, alongside the layout id: full screen, keep the screen on,
        // and hide the status and navigation bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return R.layout.activity_link_device_planetpos;
    }

    @Override
    public SocketEventSender getPresenter() {
        return presenter;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user refuses screen capture for request 1001, the prompt is issued again on API
        // 21 to 27, and it repeats until it is granted.
        if (requestCode == 1001 && resultCode != RESULT_OK) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                    && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1001);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceLinkCode = bundle.getString("deviceLinkCode");
            bundle.getString("deviceUniqueId");
            deviceLinkInstruction = bundle.getString("deviceLinkInstruction");
            deviceLinkInstructionUpside = bundle.getString("deviceLinkInstructionUpside");
        }

        preference = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        editor = preference.edit();

        // The dialog appears only until a choice has been saved under "is_dialog_show", and at
        // most once per activity instance.
        if (!preference.getBoolean("is_dialog_show",false) && confirmDialog == null) {
            confirmDialog = new Dialog(this);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A full-screen window with a transparent background and no dim behind it keeps the
            // link screen visible around the dialog.
            confirmDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            confirmDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            confirmDialog.setContentView(R.layout.dialog_bootload_confirmation);
            // Not cancelable, so the back key cannot close it; only a button or the timeout ends
            // it.
            confirmDialog.setCancelable(false);
            AppCompatButton positive = confirmDialog.findViewById(R.id.tvPositive);
            AppCompatButton negative = confirmDialog.findViewById(R.id.tvNagative);
            TextView secondsView = confirmDialog.findViewById(R.id.tvSeconds);
            // The yes button takes focus first, so pressing a key without moving focus accepts
            // loading at boot.
            positive.requestFocus();
            // Runs for 60 s and ticks each second; onTick shows whole seconds left, so 59400 ms
            // left shows "59 seconds".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    secondsView.setText(time + " seconds");
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFinish() {
                    // A timeout counts as yes, so boot loading stays on when nobody answers.
                    secondsView.setText("0 seconds");
                    saveBootChoice(true);
                    onDialogDismissed();
                    confirmDialog.dismiss();
                }
            }.start();
            positive.setOnClickListener(view -> onPositiveClicked(view));
            negative.setOnClickListener(view -> onNegativeClicked(view));
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from running on a dismissed dialog after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Set to null after unregistering, so a second pass through this code cannot unregister it
        // twice.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceCodeView.setText(deviceLinkCode);
        SpannableString str = new SpannableString(deviceLinkInstruction);
        // Bolds the first 12 characters; Math.min keeps shorter text in range, so an 8-character
        // instruction is bolded 0 to 8.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(12, str.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionUpsideView.setText(deviceLinkInstructionUpside);
        instructionView.setText(str);
    }

    /**
     * Empty hook called after every choice and before the dismiss.
     */
    void onDialogDismissed() {
    }

    private void onPositiveClicked(View view) {
        saveBootChoice(true);
        onDialogDismissed();
        confirmDialog.dismiss();
    }

    private void onNegativeClicked(View view) {
        saveBootChoice(false);
        onDialogDismissed();
        confirmDialog.dismiss();
    }

    /**
     * Cancels the countdown so onFinish cannot overwrite a manual choice 60 s later. It then marks
     * the dialog as answered and stores the boot flag that BootReceiver reads. Both apply calls
     * write asynchronously through the same editor.
     */
    private void saveBootChoice(boolean isAppLoadOnBoot) {
        countDownTimer.cancel();
        editor.putBoolean("is_dialog_show", true).apply();
        editor.putBoolean("is_app_load_at_boot", isAppLoadOnBoot).apply();
    }

}
