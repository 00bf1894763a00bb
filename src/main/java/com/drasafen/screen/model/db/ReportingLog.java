/*
 * One play event to report. It is built by the nineteen-argument constructor, and only pkId can
 * change afterward. The annotations give each field its JSON key when Gson writes it out. Every
 * field except pkId is a String, so ids such as screenId and designId travel as text.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;

/**
 * One proof-of-play entry: which media played on which screen, sent to the server in batches.
 */
public class ReportingLog {
    /**
     * Not a constructor argument, so it stays 0 until setPkId runs; an entry written out before
     * then carries pk_id 0, since Gson writes primitives even when they are zero.
     */
    @SerializedName("pk_id")
    private int pkId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("organization_id")
    private String organizationId;
    @SerializedName("account_id")
    private String accountId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("device_unique_id")
    private String deviceUniqueId;
    @SerializedName("device_link_code")
    private String deviceLinkCode;
    @SerializedName("device_time")
    private String deviceTime;
    @SerializedName("device_status")
    private String deviceStatus;
    @SerializedName("design_id")
    private String designId;
    @SerializedName("design_name")
    private String designName;
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("playlist_name")
    private String playlistName;
    /**
     * The field name differs from the key schedule_id. Gson uses the key, so renaming the field
     * changes nothing on the wire, while editing the annotation changes what the server receives.
     */
    @SerializedName("schedule_id")
    private String schedulerId;
    @SerializedName("schedule_name")
    private String scheduleName;
    @SerializedName("screen_id")
    private String screenId;
    @SerializedName("time_interval")
    private String timeInterval;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("account_media_library_id")
    private String accountMediaLibraryId;
    @SerializedName("file_name")
    private String fileName;

    /**
     * Nineteen positional Strings, stored as given. The compiler cannot catch two swapped
     * arguments: passing playlistName where playlistId belongs compiles and sends the name under
     * playlist_id. Under Gson's default settings, a null argument is left out of the JSON rather
     * than sent as null.
     */
    public ReportingLog(String deviceId, String organizationId, String accountId, String deviceName, String deviceUniqueId, String deviceLinkCode, String deviceTime, String deviceStatus, String designId, String designName, String playlistId, String playlistName, String schedulerId, String scheduleName, String screenId, String timeInterval, String packageName, String accountMediaLibraryId, String fileName) {
        this.deviceId = deviceId;
        this.organizationId = organizationId;
        this.accountId = accountId;
        this.deviceName = deviceName;
        this.deviceUniqueId = deviceUniqueId;
        this.deviceLinkCode = deviceLinkCode;
        this.deviceTime = deviceTime;
        this.deviceStatus = deviceStatus;
        this.designId = designId;
        this.designName = designName;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.schedulerId = schedulerId;
        this.scheduleName = scheduleName;
        this.screenId = screenId;
        this.timeInterval = timeInterval;
        this.packageName = packageName;
        this.accountMediaLibraryId = accountMediaLibraryId;
        this.fileName = fileName;
    }

    public int getPkId() {
        return pkId;
    }

    /**
     * The only setter, so the key can be assigned after the entry is built.
     */
    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getDeviceLinkCode() {
        return deviceLinkCode;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDesignId() {
        return designId;
    }

    public String getDesignName() {
        return designName;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getSchedulerId() {
        return schedulerId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAccountMediaLibraryId() {
        return accountMediaLibraryId;
    }

    public String getFileName() {
        return fileName;
    }
}
