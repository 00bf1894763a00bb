/*
 * One playlist in a schedule time slot, with its designs nested as DesignList objects that Gson
 * builds from design_list. It repeats the scheduleId, subScheduleId and schedulePlayTimeId fields
 * that ScheduleTime also holds, but some types differ between the two classes, so matching them
 * needs care. Every field except designList has a setter.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A playlist of a schedule's time slot. Its designs arrive nested in it.
 */
public class Playlist {
    @SerializedName("pk_id_playlist")
    private int pk_id_playlist;
    @SerializedName("playlist_id")
    private int playlistId;
    @SerializedName("schedule_id")
    private String scheduleId;
    /**
     * Defaults to 0 when missing; this class does not sort its playlists by it.
     */
    @SerializedName("sequence")
    private int sequence;
    /**
     * An int here but a String in ScheduleTime. Comparing int 4 with "4" needs Integer.parseInt or
     * String.valueOf, because equals between an Integer and a String is always false.
     */
    @SerializedName("sub_schedule_id")
    private int subScheduleId;
    @SerializedName("playlist_name")
    private String playlistName;
    @SerializedName("playlist_description")
    private String playlistDescription;
    /**
     * The key is playlist_interval_time, while DefaultPlaylist reads playlistIntervalTime. Gson
     * matches keys exactly, so each class accepts only its own spelling.
     */
    @SerializedName("playlist_interval_time")
    private String playListIntervalTime;
    /**
     * An int, like ScheduleTime's schedulePlayTimeId, so the two can be compared directly.
     */
    @SerializedName("schedule_play_time_id")
    private int schedulePlayTimeId;
    /**
     * The element type is DesignList, not DefaultDesignList, so pk_id_designlist is not read for
     * these designs. There is no setter, and the list is null when design_list is absent.
     */
    @SerializedName("design_list")
    private List<DesignList> designList;

    public int getPk_id_playlist() {
        return pk_id_playlist;
    }

    public void setPk_id_playlist(int pk_id_playlist) {
        this.pk_id_playlist = pk_id_playlist;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSubScheduleId() {
        return subScheduleId;
    }

    public void setSubScheduleId(int subScheduleId) {
        this.subScheduleId = subScheduleId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistDescription() {
        return playlistDescription;
    }

    public void setPlaylistDescription(String playlistDescription) {
        this.playlistDescription = playlistDescription;
    }

    public String getPlayListIntervalTime() {
        return playListIntervalTime;
    }

    public void setPlayListIntervalTime(String playListIntervalTime) {
        this.playListIntervalTime = playListIntervalTime;
    }

    public int getSchedulePlayTimeId() {
        return schedulePlayTimeId;
    }

    public void setSchedulePlayTimeId(int schedulePlayTimeId) {
        this.schedulePlayTimeId = schedulePlayTimeId;
    }

    /**
     * Returns the same list, not a copy.
     */
    public List<DesignList> getDesignList() {
        return designList;
    }
}
