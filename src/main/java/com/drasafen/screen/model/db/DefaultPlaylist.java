/*
 * Gson fills a default playlist and its nested designs by reflection. Each design is a
 * DefaultDesignList, so along with every DesignList field it also reads pk_id_designlist. Only
 * designList has no setter, so it is set by deserialization alone.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A default playlist, played when no schedule is active. Its designs arrive nested in it.
 */
public class DefaultPlaylist {
    @SerializedName("playlistId")
    private int playlistId;
    @SerializedName("playlistName")
    private String playlistName;
    @SerializedName("playlistDescription")
    private String playlistDescription;
    /**
     * A String that nothing here parses, so its units and format are the sender's.
     */
    @SerializedName("playlistIntervalTime")
    private String playlistIntervalTime;
    /**
     * Defaults to 0 when the key is missing, so two playlists without it both read 0. This class
     * does not sort by it; ordering is left to readers.
     */
    @SerializedName("sequence")
    private int sequence;
    /**
     * The element type DefaultDesignList makes Gson build the subclass; declaring List<DesignList>
     * instead would drop pk_id_designlist.
     */
    @SerializedName("design_list")
    private List<DefaultDesignList> designList;

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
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

    public String getPlaylistIntervalTime() {
        return playlistIntervalTime;
    }

    public void setPlaylistIntervalTime(String playlistIntervalTime) {
        this.playlistIntervalTime = playlistIntervalTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns the same list, not a copy, or null when design_list was absent.
     */
    public List<DefaultDesignList> getDesignList() {
        return designList;
    }
}
