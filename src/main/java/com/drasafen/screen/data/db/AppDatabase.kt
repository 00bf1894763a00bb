/*
 * Declares the Room database's DAO accessors, which the generated AppDatabase_Impl implements,
 * followed by plain functions that forward to them under other names. An alias adds no logic of
 * its own, so it and its target always return the same DAO type and hand back whatever the
 * generated accessor gives. ConnectivityReceiver, for one, reaches this database through
 * AppController.getInstance().database.
 */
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
import app.db.dao.DefaultPlaylistStore
import app.db.dao.DesignDao
import app.db.dao.DesignListDao
import app.db.dao.SlideshowDao
import app.db.dao.WhatsPlayingStore

/**
 * AppDatabase_Impl implements this class; Room's builder finds it by name. Each accessor gives the DAO for one
 * group of tables, and all of them share this database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun appLogListDao(): AppLogListDao

    abstract fun downloadDao(): DownloadDao

    abstract fun scheduleDao(): ScheduleDao

    /**
     * Returns SlideshowDao, while the SlideshowListDao type is reached through
     * defaultSlideshowListDao(), so check the return type when picking an accessor.
     */
    abstract fun slideshowListDao(): SlideshowDao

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

    abstract fun defaultPlaylistDao(): DefaultPlaylistStore

    abstract fun defaultDesignListDao(): DesignListDao

    abstract fun defaultSlideshowListDao(): SlideshowListDao

    /**
     * Returns DesignDao; the DesignListDao type comes from defaultDesignListDao() instead.
     */
    abstract fun designListDao(): DesignDao

    abstract fun whatsPlayingDao(): WhatsPlayingStore

    // The other names the callers reach the DAOs by.
    fun appLogDao(): AppLogListDao = appLogListDao()

    fun screenDetailDao(): ScreenDao = screenDao()

    fun scheduleDesignDao(): ScheduleDetailDao = scheduleDetailDao()

    /**
     * designDao() and designListDao() give the same DesignDao, whereas defaultDesignDao() below
     * gives DesignListDao.
     */
    fun designDao(): DesignDao = designListDao()

    fun slideshowDao(): SlideshowDao = slideshowListDao()

    fun defaultDesignDao(): DesignListDao = defaultDesignListDao()

    fun defaultSlideshowDao(): SlideshowListDao = defaultSlideshowListDao()

    /**
     * mediaLogDao() and reportingLogDao() reach the same ReportingLogDao.
     */
    fun mediaLogDao(): ReportingLogDao = reportingLogDao()

}
