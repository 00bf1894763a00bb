/*
 * Maps the server's device-status JSON onto nested plain objects that Gson fills by reflection.
 * The outer object holds only RESULT. Its Result carries link-state strings, a DeviceDetail,
 * pending events, and lists of screen, download, default-playlist and schedule records from the db
 * package. Each JSON key is fixed by its @SerializedName, so a Java field can be renamed freely,
 * but the annotation must match what the server sends. Nothing here validates input: a key the
 * server leaves out stays null, or 0 for the int orientation. Every class here has getters only,
 * so its fields are set by deserialization or reflection alone.
 */
package com.drasafen.screen.model;

import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.ScheduleDetail;
import com.drasafen.screen.model.db.ScreenModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer about this device ({"STATUS":1,"MESSAGE":"...","RESULT":{...}}), read with
 * Gson: whether it is linked, its link code, its details, and everything it plays (screens,
 * schedules, default playlists, media to download).
 */
public class LinkDeviceResponse {
    /**
     * Only RESULT is mapped. Gson skips keys that no field names, so the STATUS and MESSAGE of the
     * reply cannot be read from this object.
     */
    @SerializedName("RESULT")
    private Result result;

    /**
     * Returns the Result that Gson built, or null when RESULT was missing or JSON null, so callers
     * must check it before reaching into nested fields.
     */
    public Result getRESULT() {
        return result;
    }

    /**
     * RESULT: the link state and, once linked, the device's details and content.
     */
    public static class Result {
        /**
         * The link state is kept as a String rather than a boolean, so any check against it must
         * compare text.
         */
        @SerializedName("is_device_linked")
        private String isDeviceLinked;
        @SerializedName("is_media_reporting_enable")
        private String isMediaReportingEnable;
        @SerializedName("master_zip")
        private String masterZip;
        /**
         * Read from RESULT itself, apart from DeviceDetail's device_link_code; Gson fills each
         * from its own place, so one can be null while the other is set.
         */
        @SerializedName("device_link_code")
        private String deviceLinkCode;
        @SerializedName("device_unique_id")
        private String deviceUniqueId;
        @SerializedName("device_link_instruction")
        private String deviceLinkInstruction;
        @SerializedName("device_link_instruction_upside")
        private String deviceLinkInstructionUpside;
        /**
         * Null when the reply has no device_detail object, so every getter on it needs a null
         * check first.
         */
        @SerializedName("device_detail")
        private DeviceDetail deviceDetail;
        /**
         * Each list here is null when its key is absent or null, and empty when the server sends
         * []. Gson learns the element type from the generic parameter of the declared field, so
         * that parameter decides which class each entry becomes.
         */
        @SerializedName("pending_event_list")
        private List<PendingEvent> pendingEventList;
        @SerializedName("screen_detail")
        private List<ScreenModel> screenDetail;
        @SerializedName("download_url_list")
        private List<DownloadURL> downloadURLList;
        @SerializedName("default_playlist")
        private List<DefaultPlaylist> defaultPlaylist;
        @SerializedName("schedule_detail")
        private List<ScheduleDetail> scheduleDetail;

        public String getIsDeviceLinked() {
            return isDeviceLinked;
        }

        public String getIsMediaReportingEnable() {
            return isMediaReportingEnable;
        }

        public String getMasterZip() {
            return masterZip;
        }

        public String getDeviceLinkCode() {
            return deviceLinkCode;
        }

        public String getDeviceUniqueId() {
            return deviceUniqueId;
        }

        public String getDeviceLinkInstruction() {
            return deviceLinkInstruction;
        }

        public String getDeviceLinkInstructionUpside() {
            return deviceLinkInstructionUpside;
        }

        public DeviceDetail getDeviceDetail() {
            return deviceDetail;
        }

        /**
         * Returns the list Gson made, not a copy, so a caller that changes it changes what later
         * callers see.
         */
        public List<PendingEvent> getPendingEventList() {
            return pendingEventList;
        }

        public List<ScreenModel> getScreenDetail() {
            return screenDetail;
        }

        public List<DownloadURL> getDownloadURLList() {
            return downloadURLList;
        }

        public List<DefaultPlaylist> getDefaultPlaylist() {
            return defaultPlaylist;
        }

        public List<ScheduleDetail> getScheduleDetail() {
            return scheduleDetail;
        }
    }

    /**
     * The linked device's account, name, orientation and licence expiry.
     */
    public static class DeviceDetail {
        @SerializedName("account_devices_id")
        private String accountDevicesId;
        @SerializedName("account_id")
        private String accountId;
        @SerializedName("organization_id")
        private String organizationId;
        @SerializedName("device_name")
        private String deviceName;
        @SerializedName("device_link_code")
        private String deviceLinkCode;
        /**
         * An int, so a missing key leaves 0, which cannot be told apart from an orientation of 0
         * that the server actually sent.
         */
        @SerializedName("device_orientation")
        private int deviceOrientation;
        @SerializedName("device_expire_on")
        private String deviceExpireOn;
        /**
         * Read from the same key name as PendingEvent's field, but inside device_detail, so the
         * two values are independent.
         */
        @SerializedName("master_callback_event_id")
        private String masterCallBackEventId;

        public String getAccountDevicesId() {
            return accountDevicesId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceLinkCode() {
            return deviceLinkCode;
        }

        public int getDeviceOrientation() {
            return deviceOrientation;
        }

        public String getDeviceExpireOn() {
            return deviceExpireOn;
        }

        public String getMasterCallBackEventId() {
            return masterCallBackEventId;
        }
    }

    /**
     * An event the server has waiting for the device; master_callback_event_id 1 links it again,
     * 2 logs it out.
     */
    public static class PendingEvent {
        @SerializedName("account_device_event_status_id")
        private String accountDeviceEventStatusId;
        @SerializedName("account_id")
        private String accountId;
        @SerializedName("account_devices_id")
        private String accountDevicesId;
        /**
         * The codes 1 and 2 named above arrive in a String field, so a check must compare text
         * such as "1", not an int.
         */
        @SerializedName("master_callback_event_id")
        private String masterCallbackEventId;

        public String getAccountDeviceEventStatusId() {
            return accountDeviceEventStatusId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccountDevicesId() {
            return accountDevicesId;
        }

        public String getMasterCallbackEventId() {
            return masterCallbackEventId;
        }
    }
}
