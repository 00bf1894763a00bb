/*
 * Holds one screen zone as Gson reads it from the screen_detail list of a server response. Each
 * field is mapped by @SerializedName to the snake_case key of the same name. SocketService inserts
 * these objects, deletes them by id, and rewrites their bounds and schedule by id.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;

/**
 * One screen (zone) of the device: its place and size, and the schedule it plays.
 */
public class ScreenModel {
    /**
     * Key of the screen. SocketService deletes and updates stored rows by this id, so it has to
     * match the stored row's id.
     */
    @SerializedName("account_device_screens_id")
    private int account_device_screens_id;
    @SerializedName("screen_name")
    private String screen_name;
    /**
     * Position and size are plain ints with no unit or range check here, and a key missing from
     * the JSON leaves the field at 0.
     */
    @SerializedName("screen_top")
    private int screen_top;
    @SerializedName("screen_left")
    private int screen_left;
    @SerializedName("screen_width")
    private int screen_width;
    @SerializedName("screen_height")
    private int screen_height;
    /**
     * The schedule this screen plays. updateBounds writes it together with the four bounds.
     */
    @SerializedName("schedule_id")
    private int schedule_id;

    public int getAccount_device_screens_id() {
        return account_device_screens_id;
    }

    public void setAccount_device_screens_id(int account_device_screens_id) {
        this.account_device_screens_id = account_device_screens_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public int getScreen_top() {
        return screen_top;
    }

    public void setScreen_top(int screen_top) {
        this.screen_top = screen_top;
    }

    public int getScreen_left() {
        return screen_left;
    }

    public void setScreen_left(int screen_left) {
        this.screen_left = screen_left;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public int getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(int schedule_id) {
        this.schedule_id = schedule_id;
    }
}
