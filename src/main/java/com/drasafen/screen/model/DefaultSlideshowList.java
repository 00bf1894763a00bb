/*
 * A slide record parsed by Gson from JSON. Each @SerializedName is the JSON key, and those keys
 * match the column names of the DefaultSlideshowList table in AppDatabase_Impl. It has plain
 * getters and setters with no checks. A key missing from the JSON leaves its int at 0 and its
 * String at null.
 */
package com.drasafen.screen.model;

import com.google.gson.annotations.SerializedName;

/**
 * A slide of a design: one media file (or the design's HTML) shown for intervalTime seconds.
 */
public class DefaultSlideshowList {
    /**
     * Local row key, stored in the INTEGER PRIMARY KEY AUTOINCREMENT column of the same name.
     */
    @SerializedName("pk_id_slideshow_list")
    private int pk_id_slideshow_list;
    /**
     * designId, playlistId and scheduleId are Strings here and TEXT in the table.
     * SlideshowListDao's lookup, by contrast, takes playlist and design ids as ints.
     */
    @SerializedName("design_id")
    private String designId;
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("schedule_id")
    private String scheduleId;
    /**
     * An int, unlike the String scheduleId above; the column is INTEGER NOT NULL.
     */
    @SerializedName("sub_schedule_id")
    private int subScheduleId;
    @SerializedName("design_slideshow_media_id")
    private int designSlideshowMediaId;
    @SerializedName("text_on_media")
    private String textOnMedia;
    /**
     * mediaType and mediaName are free text, kept as the server sends them.
     */
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("media_name")
    private String mediaName;
    @SerializedName("display_position")
    private String displayPosition;
    @SerializedName("alignment")
    private String alignment;
    /**
     * An int here, matching the INTEGER design_type column of the design tables.
     */
    @SerializedName("design_type")
    private int designType;
    /**
     * A String, not a boolean; the values are stored as sent, in a TEXT column.
     */
    @SerializedName("is_background_color_applicable")
    private String isBackgroundColorApplicable;
    @SerializedName("background_color")
    private String backgroundColor;
    /**
     * Kept apart from intervalTime below; each has its own INTEGER NOT NULL column.
     */
    @SerializedName("slideshow_interval_time")
    private int slideshow_interval_time;
    @SerializedName("interval_time")
    private int intervalTime;
    /**
     * Shares its column name with ScheduleTime's primary key, schedule_play_time_id.
     */
    @SerializedName("schedule_play_time_id")
    private int schedulePlayTimeId;
    /**
     * position and sequence are two separate int columns, both INTEGER NOT NULL.
     */
    @SerializedName("position")
    private int position;
    @SerializedName("sequence")
    private int sequence;
    /**
     * An int here and INTEGER in the slide tables, while ScheduleTime stores days as TEXT.
     */
    @SerializedName("days")
    private int days;

    public int getPk_id_slideshow_list() {
        return pk_id_slideshow_list;
    }

    /**
     * This setter's name differs from the getter's underscore form, getPk_id_slideshow_list.
     */
    public void setPkIdSlideShowList(int pk_id_slideshow_list) {
        this.pk_id_slideshow_list = pk_id_slideshow_list;
    }

    public String getDesignId() {
        return designId;
    }

    public void setDesignId(String designId) {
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

    public int getDesignSlideshowMediaId() {
        return designSlideshowMediaId;
    }

    public void setDesignSlideshowMediaId(int designSlideshowMediaId) {
        this.designSlideshowMediaId = designSlideshowMediaId;
    }

    public String getTextOnMedia() {
        return textOnMedia;
    }

    public void setTextOnMedia(String textOnMedia) {
        this.textOnMedia = textOnMedia;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public int getDesignType() {
        return designType;
    }

    public void setDesignType(int designType) {
        this.designType = designType;
    }

    public String getIsBackgroundColorApplicable() {
        return isBackgroundColorApplicable;
    }

    public void setIsBackgroundColorApplicable(String isBackgroundColorApplicable) {
        this.isBackgroundColorApplicable = isBackgroundColorApplicable;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The getter and setter keep the field's underscore spelling, while intervalTime's accessors
     * are camel case.
     */
    public int getSlideshow_interval_time() {
        return slideshow_interval_time;
    }

    public void setSlideshow_interval_time(int slideshow_interval_time) {
        this.slideshow_interval_time = slideshow_interval_time;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getSchedulePlayTimeId() {
        return schedulePlayTimeId;
    }

    public void setSchedulePlayTimeId(int schedulePlayTimeId) {
        this.schedulePlayTimeId = schedulePlayTimeId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
