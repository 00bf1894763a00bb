package com.drasafen.screen.model.db;

import com.drasafen.screen.model.DefaultSlideshowList;
import com.google.gson.annotations.SerializedName;

/**
 * A slide of a scheduled design, stored with the names of its schedule, playlist and design. While
 * it plays it also carries its design's HTML and background-media flag.
 */
public class SlideshowList extends DefaultSlideshowList {
    @SerializedName("playlist_name")
    private String playlistName;
    @SerializedName("schedule_name")
    private String scheduleName;
    @SerializedName("design_name")
    private String designName;
    private String uploaded_html_link;
    private String isBackgroundMediaAdded;

    public SlideshowList() {
    }

    /**
     * The single slide that stands for a design without slides.
     */
    public SlideshowList(int designType, String uploadedHtmlLink, String isBackgroundMediaAdded, int intervalTime,
            String designId, String scheduleId, String playlistId) {
        setDesignType(designType);
        this.uploaded_html_link = uploadedHtmlLink;
        this.isBackgroundMediaAdded = isBackgroundMediaAdded;
        setIntervalTime(intervalTime);
        setDesignId(designId);
        setScheduleId(scheduleId);
        setPlaylistId(playlistId);
    }

    /**
     * Takes the days of the slide's time slot as stored there ("0" for every day, else 1 to 7).
     */
    public void setDays(String days) {
        setDays(Integer.parseInt(days));
    }

    public void setUploaded_html_link(String uploaded_html_link) {
        this.uploaded_html_link = uploaded_html_link;
    }

    public String getIsBackgroundMediaAdded() {
        return isBackgroundMediaAdded;
    }

    public void setIsBackgroundMediaAdded(String isBackgroundMediaAdded) {
        this.isBackgroundMediaAdded = isBackgroundMediaAdded;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }
}
