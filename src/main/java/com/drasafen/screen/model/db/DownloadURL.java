/*
 * One download record that Gson reads from download_url_list and that callers then update through
 * setters as the download moves along, for example download_status and downloadID. Every field has
 * both a getter and a setter, so none is fixed once the object exists. Numeric fields default to 0
 * when their key is missing, which for download_status is the same as the pending value.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;

/**
 * A media file of a screen's schedule to download. download_status is 0 while pending and 2 once
 * downloaded.
 */
public class DownloadURL {
    @SerializedName("pk_id")
    private int pkId;
    @SerializedName("image_html_path")
    private String image_html_path;
    /**
     * An int that this class never uses for ordering; any sorting by priority is done by callers.
     */
    @SerializedName("priority")
    private int priority;
    @SerializedName("schedule_id")
    private String scheduleId;
    @SerializedName("account_device_screens_id")
    private String accountDeviceScreensId;
    @SerializedName("download_status")
    private int download_status;
    /**
     * Held as a long, which can hold ids above 2,147,483,647, the int limit; copying it into an
     * int would cut larger values short. It is 0 until set.
     */
    @SerializedName("downloadID")
    private long downloadID;
    /**
     * A String flag, so it must be compared as text.
     */
    @SerializedName("is_html_file")
    private String isHtmlFile;
    @SerializedName("account_device_screen_downloading_history_id")
    private String accountDeviceScreenDownloadingHistoryId;
    /**
     * A String flag kept apart from download_status; nothing here keeps the two in step, so a
     * caller that updates one must update the other.
     */
    @SerializedName("is_completed_download")
    private String isCompletedDownload;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getImage_html_path() {
        return image_html_path;
    }

    public void setImage_html_path(String image_html_path) {
        this.image_html_path = image_html_path;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getAccountDeviceScreensId() {
        return accountDeviceScreensId;
    }

    public void setAccountDeviceScreensId(String accountDeviceScreensId) {
        this.accountDeviceScreensId = accountDeviceScreensId;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public long getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(long downloadID) {
        this.downloadID = downloadID;
    }

    public String getIsHtmlFile() {
        return isHtmlFile;
    }

    public void setIsHtmlFile(String isHtmlFile) {
        this.isHtmlFile = isHtmlFile;
    }

    public String getAccountDeviceScreenDownloadingHistoryId() {
        return accountDeviceScreenDownloadingHistoryId;
    }

    public void setAccountDeviceScreenDownloadingHistoryId(String accountDeviceScreenDownloadingHistoryId) {
        this.accountDeviceScreenDownloadingHistoryId = accountDeviceScreenDownloadingHistoryId;
    }

    public String getIsCompletedDownload() {
        return isCompletedDownload;
    }

    public void setIsCompletedDownload(String isCompletedDownload) {
        this.isCompletedDownload = isCompletedDownload;
    }
}
