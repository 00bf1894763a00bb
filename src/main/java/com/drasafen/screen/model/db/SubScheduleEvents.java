package com.drasafen.screen.model.db;

/**
 * An event sub-schedule (master_schedule_type_id 2). It has the same fields as a regular one and
 * is stored in its own table, where events are looked up before the regular sub-schedules.
 */
public class SubScheduleEvents extends SubScheduleRegular {
}
