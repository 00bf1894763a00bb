/*
 * Describes one design and, through slideshow_list, its slides, which Gson builds as SlideshowList
 * objects. DefaultDesignList extends this class, and Gson also reads superclass fields, so a field
 * added here is filled for default-playlist designs too. Ids are split between int and String
 * types as declared, and a missing key leaves 0 or null.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A design of a playlist. Its slides arrive nested in it.
 */
public class DesignList {
    @SerializedName("did")
    private int did;
    @SerializedName("design_id")
    private int designId;
    /**
     * A String here, while Playlist's playlistId is an int, so comparing them needs a conversion
     * such as Integer.parseInt, which throws on null or non-numeric text.
     */
    @SerializedName("playlist_id")
    private String playlistId;
    /**
     * Also a String, unlike the int scheduleId of ScheduleDetail; converting "12" gives 12 before
     * the two can be matched.
     */
    @SerializedName("schedule_id")
    private String scheduleId;
    @SerializedName("sub_schedule_id")
    private int subScheduleId;
    @SerializedName("design_name")
    private String designName;
    @SerializedName("design_description")
    private String designDescription;
    /**
     * Defaults to 0 when the key is missing, the same as a design type of 0 sent by the server.
     */
    @SerializedName("design_type")
    private int designType;
    @SerializedName("uploaded_html")
    private String uploadedHtml;
    /**
     * A String flag, not a boolean, so it must be compared as text.
     */
    @SerializedName("is_background_media")
    private String isBackgroundMedia;
    @SerializedName("interval_time")
    private String intervalTime;
    @SerializedName("schedule_play_time_id")
    private int schedulePlayTimeId;
    @SerializedName("sequence")
    private int sequence;
    /**
     * No setter exists for this list, so only Gson or reflection fills it; it is null when
     * slideshow_list is absent.
     */
    @SerializedName("slideshow_list")
    private List<SlideshowList> slideshowList;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getDesignId() {
        return designId;
    }

    public void setDesignId(int designId) {
        this.designId = designId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSubScheduleId() {
        return subScheduleId;
    }

    public void setSubScheduleId(int subScheduleId) {
        this.subScheduleId = subScheduleId;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getDesignDescription() {
        return designDescription;
    }

    public void setDesignDescription(String designDescription) {
        this.designDescription = designDescription;
    }

    public int getDesignType() {
        return designType;
    }

    public void setDesignType(int designType) {
        this.designType = designType;
    }

    public String getUploadedHtml() {
        return uploadedHtml;
    }

    public void setUploadedHtml(String uploadedHtml) {
        this.uploadedHtml = uploadedHtml;
    }

    public String getIsBackgroundMedia() {
        return isBackgroundMedia;
    }

    public void setIsBackgroundMedia(String isBackgroundMedia) {
        this.isBackgroundMedia = isBackgroundMedia;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getSchedulePlayTimeId() {
        return schedulePlayTimeId;
    }

    public void setSchedulePlayTimeId(int schedulePlayTimeId) {
        this.schedulePlayTimeId = schedulePlayTimeId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns the same list, not a copy.
     */
    public List<SlideshowList> getSlideshowList() {
        return slideshowList;
    }
}
