package com.drasafen.screen.data.db

import androidx.room.RoomDatabase
import app.db.dao.AppLogListDao
import dao.DownloadDao
import app.db.dao.DownloadUrlDao
import app.db.dao.PlaylistDao
import dao.PlaylistItemDao
import app.db.dao.ReportingLogDao
import dao.ScheduleDao
import app.db.dao.ScheduleDetailDao
import dao.ScheduleRegularDao
import app.db.dao.ScheduleTimeDao
import app.db.dao.ScreenDao
import dao.ScreenSettingDao
import app.db.dao.SlideshowListDao
import dao.SubScheduleDao
import app.db.dao.SubScheduleEventsDao
import app.db.dao.SubScheduleRegularDao

/**
 * Room generates the implementation of this class. Each abstract accessor gives the DAO for one
 * group of tables, and all of them share this database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun appLogListDao(): AppLogListDao

    abstract fun downloadDao(): DownloadDao

    abstract fun scheduleDao(): ScheduleDao

    abstract fun slideshowListDao(): SlideshowListDao

    abstract fun playlistItemDao(): PlaylistItemDao

    abstract fun downloadUrlDao(): DownloadUrlDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun reportingLogDao(): ReportingLogDao

    abstract fun scheduleDetailDao(): ScheduleDetailDao

    abstract fun scheduleTimeDao(): ScheduleTimeDao

    abstract fun screenDao(): ScreenDao

    abstract fun screenSettingDao(): ScreenSettingDao

    abstract fun subScheduleDao(): SubScheduleDao

    abstract fun subScheduleEventsDao(): SubScheduleEventsDao

    abstract fun subScheduleRegularDao(): SubScheduleRegularDao

    abstract fun scheduleRegularDao(): ScheduleRegularDao
}
