/*
 * Decides, each time the splash screen starts, where the device goes next by calling the server. A
 * logged-in device with a stored app version checks its link status. A logged-in device without
 * one requests migration and broadcasts the result as a DeviceLinkEvent. A device that is not
 * logged in registers its network details to get a link code. Replies are parsed with Gson into
 * LinkDeviceResponse: linked devices open ScreenActivity, and unlinked ones go through
 * openLinkDevice to LinkDeviceActivity, which needs the injected presenter. PrefsHelper keys are
 * the state shared with later screens and later starts.
 */
package com.drasafen.screen.ui;

import android.content.Intent;
import android.os.Bundle;

import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.ui.screens.ScreenActivity;
import com.google.gson.Gson;

import dialog.DialogUtils;

import display.planetpos.com.R;

import okhttp3.ResponseBody;

import events.AppEventBus;
import events.DeviceLinkEvent;
import events.DeviceSessionOutEvent;

import app.job.DownloadJob;

import logging.Logger;

import app.network.ApiClient;
import app.network.RequestParams;
import app.network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.socket.SocketEventSender;

import utils.AppUtils;
import app.device.DeviceInfoProvider;

public class SplashActivity extends SplashActivityBase {

    /**
     * Filled in by SplashInjections.setPresenter. openLinkDevice sends the socket id through it, so it must
     * be set before an unlinked reply arrives.
     */
    SocketEventSender presenter;

    /**
     * Returns the injected sender, or null until SplashInjections.setPresenter has run.
     */
    @Override
    public SocketEventSender getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_splash_planetpos;
    }

    /**
     * These overrides are empty; all of this screen's work starts from onStart through
     * checkDeviceStatus.
     */
    @Override
    public void initViews()
    {

    }

    @Override
    public void initData()
    {

    }

    /**
     * Each of the three request paths shows the progress indicator first, and every callback path,
     * including the exception catch, hides it again.
     */
    public void checkDeviceStatus()
    {

        if (PrefsHelper.getBoolean("is_user_logged_in", false))
        {

            // When the stored app_version is empty, a logged-in device takes the
            // migrateToNewVersion path instead of the link-status check.
            if(PrefsHelper.getString("app_version","").length()!=0) {


                showProgress(getResources().getString(R.string.please_wait));
                ApiClient.createApiService().checkDeviceLinkStatus(RequestParams.devicePrimaryParams()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult(JSONObject jsonObject, boolean success) {
                                try {
                                    hideProgress();

                                    // On success RESULT is parsed; otherwise only STATUS and MESSAGE are read.
                                    if (success) {
                                        // Gson maps the whole reply. If RESULT or its device
                                        // detail is absent, the getters below return null, the
                                        // NullPointerException is thrown, and the catch turns it
                                        // into a dialog.
                                        LinkDeviceResponse registerDeviceResponse = new Gson().fromJson(jsonObject.toString(), LinkDeviceResponse.class);

                                        // Only an exact "1" counts as linked. Any other value,
                                        // including "0", opens the link-code screen through
                                        // handleLinkResponse.
                                        if (registerDeviceResponse.getRESULT().getIsDeviceLinked().equals("1")) {
                                            // These values are written before navigating so that
                                            // ScreenActivity and later starts can read the device
                                            // details. The orientation is stored as an int; the
                                            // others are strings.
                                            PrefsHelper.putBoolean("is_user_logged_in", true);
                                            PrefsHelper.putString("is_media_reporting_enable", registerDeviceResponse.getRESULT().getIsMediaReportingEnable());  //info about if_media_reporting is enable or not
                                            PrefsHelper.putString("link_master_zip", registerDeviceResponse.getRESULT().getMasterZip());  //master_zip will save
                                            PrefsHelper.putString("device_account_id", registerDeviceResponse.getRESULT().getDeviceDetail().getAccountDevicesId());
                                            PrefsHelper.putString("device_name", registerDeviceResponse.getRESULT().getDeviceDetail().getDeviceName()); //Save Device name in preference
                                            PrefsHelper.putString("device_organization_id", registerDeviceResponse.getRESULT().getDeviceDetail().getOrganizationId());
                                            PrefsHelper.putString("account_id", registerDeviceResponse.getRESULT().getDeviceDetail().getAccountId());
                                            PrefsHelper.putString("master_call_back_event_id", registerDeviceResponse.getRESULT().getDeviceDetail().getMasterCallBackEventId());
                                            PrefsHelper.putInt("device_orientation", registerDeviceResponse.getRESULT().getDeviceDetail().getDeviceOrientation());
                                            PrefsHelper.putString("device_expire_on", registerDeviceResponse.getRESULT().getDeviceDetail().getDeviceExpireOn());

                                            Intent intent = new Intent(SplashActivity.this, ScreenActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // NEW_TASK together with CLEAR_TASK replaces the whole
                                            // task, so ScreenActivity becomes the only activity
                                            // and Back cannot return here.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            handleLinkResponse(SplashActivity.this, registerDeviceResponse);

                                        }


                                    } else {

                                        // STATUS 501 posts a session-out event and clears
                                        // DownloadJob.downloadedUrls. Any other failure status is
                                        // only logged, with no dialog.
                                        if (jsonObject.optInt("STATUS") == 501) {
                                            DeviceSessionOutEvent deviceSessionOutEvent = new DeviceSessionOutEvent(true);
                                            AppEventBus.getInstance().post(deviceSessionOutEvent);
                                            DownloadJob.downloadedUrls.clear();
                                        }
                                        Logger.log("MESSAGE RESPONSE: %s", jsonObject.optString("MESSAGE"));
                                    }
                                } catch (Exception e) {
                                    // This catches parse errors, null fields and anything thrown
                                    // by openLinkDevice, such as a null presenter. The screen
                                    // stays on the splash with a dialog.
                                    e.printStackTrace();
                                    hideProgress();
                                    DialogUtils.create(SplashActivity.this, e.getMessage()).show();

                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A handler-reported error shows its message and leaves this
                                // activity where it is.
                                DialogUtils.create(SplashActivity.this, errorMessage).show();
                                hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideProgress();
                        // Unlike the other two paths, a network failure here still opens
                        // ScreenActivity, relying on the values already stored in preferences.
                        DialogUtils.create(SplashActivity.this, "Check Internet Connectivity").show();

                        // If network error -> Just start app as normal


                        Intent intent = new Intent(SplashActivity.this, ScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

            }else{
                showProgress(getResources().getString(R.string.please_wait));
                // On success this path only posts a DeviceLinkEvent carrying the parsed reply.
                // This activity does not navigate itself; whatever receives the event acts on it.
                ApiClient.createApiService().migrateToNewVersion(RequestParams.deviceIdentityParams()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult(JSONObject jsonObject, boolean success) {
                                try {
                                    hideProgress();
                                    if (success) {
                                        LinkDeviceResponse registerDeviceResponse = new Gson().fromJson(jsonObject.toString(), LinkDeviceResponse.class);
                                        DeviceLinkEvent deviceLinkEvent = new DeviceLinkEvent(registerDeviceResponse);
                                        AppEventBus.getInstance().post(deviceLinkEvent);



                                    } else {

                                        // A failure here shows the server MESSAGE in a dialog,
                                        // where the link-status path only logs it.
                                        String message = jsonObject.optString("MESSAGE");
                                        DialogUtils.create(SplashActivity.this, message).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                    DialogUtils.create(SplashActivity.this, e.getMessage()).show();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                DialogUtils.create(SplashActivity.this, errorMessage).show();
                                hideProgress();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // No fallback navigation here: the device stays on the splash screen, and
                        // the next onStart retries.
                        hideProgress();
                        Logger.error(t);
                        DialogUtils.create(SplashActivity.this, "Check Internet Connectivity").show();
                    }
                });

            }

        }
        else
        {

            // Connectivity is checked before the progress indicator is shown, so returning early
            // leaves nothing to hide.
            if(!isConnected(this)) {
                DialogUtils.create(this, "Check Internet Connectivity").show();
                return;
            }

            showProgress(getResources().getString(R.string.please_wait));

            // On the first run this is the empty default. openLinkDevice stores the id the server
            // returns, so later registrations send that id.
            String uid = PrefsHelper.getString("device_unique_id", "");

            // Registration sends the stored id together with the current IP address, MAC address
            // and Wi-Fi network.
            ApiClient.createApiService().addDeviceInfoForLinkCode(RequestParams.deviceRegistrationParams(uid
                    , DeviceInfoProvider.Companion.getIpAddress(true)
                    , AppUtils.getMacAddress()
                    , DeviceInfoProvider.Companion.getWifiNetwork()

            )).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    ResponseHandler.handleResponse(response, new ResponseHandler.ResponseCallback() {
                        @Override
                        public void onResult(JSONObject jsonObject, boolean success) {
                            try {
                                hideProgress();

                                if (success) {

                                    LinkDeviceResponse registerDeviceResponse = new Gson().fromJson(jsonObject.toString(), LinkDeviceResponse.class);
                                    // This is read once. If it is null, the equalsIgnoreCase call
                                    // below throws, and the catch shows a dialog.
                                    String isDeviceLinked= registerDeviceResponse.getRESULT().getIsDeviceLinked();


                                    // For a linked reply, the link code is taken from the device
                                    // detail, whereas openLinkDevice reads it from RESULT
                                    // directly.
                                    if (registerDeviceResponse.getRESULT().getIsDeviceLinked().equalsIgnoreCase("1"))
                                    {
                                        PrefsHelper.putString("device_link_code",registerDeviceResponse.getRESULT().getDeviceDetail().getDeviceLinkCode());
                                    }


                                    // Only "0" opens the link-code screen; every other value, "1"
                                    // or not, falls into the else branch.
                                    if(isDeviceLinked.equalsIgnoreCase("0"))
                                    {
                                        handleLinkResponse(SplashActivity.this, registerDeviceResponse);
                                    }else
                                    {


                                        // This branch began only when the flag was false.
                                        // ScreenActivity therefore opens only if the flag became
                                        // true while the request was pending. Otherwise a
                                        // DeviceLinkEvent is posted with a fresh parse of the same
                                        // JSON.
                                        if(PrefsHelper.getBoolean("is_user_logged_in", false))
                                        {
                                            Intent intent = new Intent(SplashActivity.this, ScreenActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        } else
                                        {

                                            LinkDeviceResponse registerDeviceResponse1 = new Gson().fromJson(jsonObject.toString(), LinkDeviceResponse.class);

                                            DeviceLinkEvent deviceLinkEvent = new DeviceLinkEvent(registerDeviceResponse1);
                                            AppEventBus.getInstance().post(deviceLinkEvent);

                                        }


                                    }
                                } else {

                                    // This uses the same session-out handling as the link-status
                                    // path.
                                    if(jsonObject.optInt("STATUS")==501)
                                    {
                                        DeviceSessionOutEvent deviceSessionOutEvent = new DeviceSessionOutEvent(true);
                                        AppEventBus.getInstance().post(deviceSessionOutEvent);
                                        DownloadJob.downloadedUrls.clear();


                                    }
                                    Logger.log("MESSAGE RESPONSE: %s", jsonObject.optString("MESSAGE"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgress();
                                DialogUtils.create(SplashActivity.this, e.getMessage()).show();
                            }
                        };

                        @Override
                        public void onError(String errorMessage) {
                            DialogUtils.create(SplashActivity.this, errorMessage).show();
                            hideProgress();
                        }
                    });
                }

                // A network failure while registering leaves the device on the splash screen with
                // a dialog.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    Logger.error(t);
                    DialogUtils.create(SplashActivity.this, "Check Internet Connectivity").show();
                }
            });


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to this activity repeats the request. The
        // presenter is already injected, because the context-available callback fires during
        // onCreate.
        checkDeviceStatus();
    }

    /**
     * Stores the server-issued ids, refreshes the socket id through the presenter, and hands the
     * four strings to LinkDeviceActivity as extras. A null presenter throws here, and the
     * exception reaches the calling callback's catch.
     */
    private void openLinkDevice(LinkDeviceResponse registerDeviceResponse) throws JSONException {

        String deviceLinkCode = registerDeviceResponse.getRESULT().getDeviceLinkCode();
        String deviceUniqueId = registerDeviceResponse.getRESULT().getDeviceUniqueId();
        String deviceLinkInstruction= registerDeviceResponse.getRESULT().getDeviceLinkInstruction();
        String deviceLinkInstructionUpside= registerDeviceResponse.getRESULT().getDeviceLinkInstructionUpside();

        // These are saved before leaving, so the next registration request sends this unique id.
        PrefsHelper.putString("device_unique_id", deviceUniqueId);
        PrefsHelper.putString("device_link_code", deviceLinkCode);

        presenter.updateSocketId();

        // If device is not linked  ---> show the link code screen

        Bundle bundle = new Bundle();
        bundle.putString("deviceLinkCode", deviceLinkCode);
        bundle.putString("deviceUniqueId", deviceUniqueId);
        bundle.putString("deviceLinkInstruction", deviceLinkInstruction);
        bundle.putString("deviceLinkInstructionUpside", deviceLinkInstructionUpside);

        Intent intent = new Intent(this, LinkDeviceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the splash screen, so Back from the link screen does not return here
        // and rerun onStart.
        finish();

    }

    /**
     * This static entry point forwards to openLinkDevice, and any exception propagates to the
     * caller's catch block.
     */
    static void handleLinkResponse(SplashActivity activity, LinkDeviceResponse linkDeviceResponse) throws JSONException {
        activity.openLinkDevice(linkDeviceResponse);
    }
}
