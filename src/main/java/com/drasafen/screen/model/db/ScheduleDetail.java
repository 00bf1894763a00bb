/*
 * Gson builds a schedule and its SubScheduleModel entries from sub_schedule_list. scheduleId is an
 * int here, while ScheduleTime, Playlist, DesignList and DownloadURL hold schedule_id as a String,
 * so matching them needs a conversion.
 */
package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A schedule. Its sub-schedules arrive nested in it and are stored in their own table.
 */
public class ScheduleDetail {
    /**
     * Defaults to 0 when the key is missing.
     */
    @SerializedName("schedule_id")
    private int scheduleId;
    @SerializedName("schedule_name")
    private String scheduleName;
    @SerializedName("schedule_description")
    private String scheduleDescription;
    /**
     * There is no setter for this list; it is null when sub_schedule_list is absent.
     */
    @SerializedName("sub_schedule_list")
    private List<SubScheduleModel> subScheduleList;

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleDescription() {
        return scheduleDescription;
    }

    public void setScheduleDescription(String scheduleDescription) {
        this.scheduleDescription = scheduleDescription;
    }

    /**
     * Returns the same list, not a copy.
     */
    public List<SubScheduleModel> getSubScheduleList() {
        return subScheduleList;
    }
}
