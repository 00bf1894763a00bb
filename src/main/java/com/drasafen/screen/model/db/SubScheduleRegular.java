/*
 * Gson-mapped copy of the same sub-schedule JSON shape, with identical keys and field types.
 * Unlike the Serializable variant it cannot go through Java serialization and has only plain
 * getters and setters. Nothing is converted or validated on the way in.
 */
package com.drasafen.screen.model.db;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Field for field the same JSON shape as SubScheduleModel, so a change to a key must be made in
 * both classes.
 */
public class SubScheduleRegular {

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("effective_from")
    private String effectiveFrom;
    @Expose
    @SerializedName("effective_till")
    private String effectiveTill;
    @Expose
    @SerializedName("event_priority")
    private String eventPriority;
    /**
     * Misspelled keys are matched literally; correcting the spelling here alone would stop the
     * value from binding and leave it at 0.
     */
    @Expose
    @SerializedName("is_effective_till_date_foreaver")
    private int isEffectiveTillDateForeaver;
    @Expose
    @SerializedName("master_schedule_type_id")
    private int masterScheduleTypeId;
    /**
     * Links this entry to its parent schedule; a missing key leaves it 0, not null.
     */
    @Expose
    @SerializedName("schedule_id")
    private int scheduleId;
    @Expose
    @SerializedName("schedule_time")
    private List<ScheduleTime> scheduleTime = null;
    @Expose
    @SerializedName("schedule_type_name")
    private String scheduleTypeName;
    @Expose
    @SerializedName("sub_schedule_id")
    private int subScheduleId;
    @Expose
    @SerializedName("sub_schedule_name")
    private String subScheduleName;

    public String getDescription() {
        return description;
    }

    public String getEffectiveFrom() {
        return effectiveFrom;
    }

    public String getEffectiveTill() {
        return effectiveTill;
    }

    public String getEventPriority() {
        return eventPriority;
    }

    public int getIsEffectiveTillDateForeaver() {
        return isEffectiveTillDateForeaver;
    }

    public int getMasterScheduleTypeId() {
        return masterScheduleTypeId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    /**
     * Hands out the stored list by reference, with no copy made.
     */
    public List<ScheduleTime> getScheduleTime() {
        return scheduleTime;
    }

    public String getScheduleTypeName() {
        return scheduleTypeName;
    }

    public int getSubScheduleId() {
        return subScheduleId;
    }

    public String getSubScheduleName() {
        return subScheduleName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectiveFrom(String effectiveFrom) {
        this.effectiveFrom = effectiveFrom;
    }

    public void setEffectiveTill(String effectiveTill) {
        this.effectiveTill = effectiveTill;
    }

    public void setEventPriority(String eventPriority) {
        this.eventPriority = eventPriority;
    }

    public void setIsEffectiveTillDateForeaver(int isEffectiveTillDateForeaver) {
        this.isEffectiveTillDateForeaver = isEffectiveTillDateForeaver;
    }

    public void setMasterScheduleTypeId(int masterScheduleTypeId) {
        this.masterScheduleTypeId = masterScheduleTypeId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleTime(List<ScheduleTime> scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setScheduleTypeName(String scheduleTypeName) {
        this.scheduleTypeName = scheduleTypeName;
    }

    public void setSubScheduleId(int subScheduleId) {
        this.subScheduleId = subScheduleId;
    }

    public void setSubScheduleName(String subScheduleName) {
        this.subScheduleName = subScheduleName;
    }
}
