/*
 * Holds the id and names of what one screen shows. It is built either empty and then filled
 * through setters, or in one step with the five-argument constructor. It does no checks, so any
 * name may be null.
 */
package com.drasafen.screen.model;

/**
 * What one screen is playing now, sent with its screenshot.
 */
public class WhatsPlaying {
    private int screenId;
    private String screenName;
    private String designName;
    private String playlistName;
    private String scheduleName;

    /**
     * Leaves screenId 0 and every name null until the setters run.
     */
    public WhatsPlaying() {
    }

    /**
     * Stores the arguments as given, with no copying or checks. Four of the five parameters are
     * Strings, so swapping two of them, such as designName and playlistName, compiles without
     * error.
     */
    public WhatsPlaying(int screenId, String screenName, String designName, String playlistName, String scheduleName) {
        this.screenId = screenId;
        this.screenName = screenName;
        this.designName = designName;
        this.playlistName = playlistName;
        this.scheduleName = scheduleName;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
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
}
