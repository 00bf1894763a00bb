/*
 * One time slot whose playlists Gson nests as Playlist objects. days, fromTime and toTime are kept
 * as unparsed Strings, so deciding whether a given moment falls in the slot is left to callers.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A time slot of a sub-schedule: on day days (1 to 7, or 0 for every day) from fromTime to toTime,
 * play its playlists.
 */
public class ScheduleTime {
    @SerializedName("sub_schedule_id")
    private String subScheduleId;
    @SerializedName("schedule_id")
    private String scheduleId;
    /**
     * An int, as in Playlist and DesignList, so these can be compared with == directly.
     */
    @SerializedName("schedule_play_time_id")
    private int schedulePlayTimeId;
    /**
     * A String, so the day numbers in the class comment arrive as text such as "0"; compare them
     * as text or parse them first.
     */
    @SerializedName("days")
    private String days;
    /**
     * Nothing checks that fromTime comes before toTime. Comparing times as text works only when
     * both use the same zero-padded format: "09:00" sorts before "10:00", but "9:00" sorts after
     * it.
     */
    @SerializedName("from_time")
    private String fromTime;
    @SerializedName("to_time")
    private String toTime;
    /**
     * There is no setter; the list is null when the playlist key is absent.
     */
    @SerializedName("playlist")
    private List<Playlist> playlist;

    public String getSubScheduleId() {
        return subScheduleId;
    }

    public void setSubScheduleId(String subScheduleId) {
        this.subScheduleId = subScheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSchedulePlayTimeId() {
        return schedulePlayTimeId;
    }

    public void setSchedulePlayTimeId(int schedulePlayTimeId) {
        this.schedulePlayTimeId = schedulePlayTimeId;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /**
     * Returns the same list, not a copy.
     */
    public List<Playlist> getPlaylist() {
        return playlist;
    }
}
