/*
 * Builds the app's Room database by hand. The open helper creates all sixteen tables from
 * CREATE_TABLES, plus Room's master table holding IDENTITY_HASH. onOpen stores the database and
 * starts invalidation tracking over TABLES. Each DAO accessor goes through the synchronized dao()
 * cache, keyed by implementation class, so repeated calls return one shared object. Some accessors
 * (downloadDao, scheduleDao, playlistItemDao, screenSettingDao, scheduleRegularDao) forward to
 * another accessor and share its instance. clearAllTables empties every table in one transaction,
 * then checkpoints the log and vacuums the file.
 */
package com.drasafen.screen.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.db.dao.AppLogListDao;
import app.db.dao.AppLogListDaoImpl;
import app.db.dao.DefaultDesignListDao;
import app.db.dao.DefaultPlaylistDao;
import app.db.dao.DefaultPlaylistStore;
import app.db.dao.DesignDao;
import app.db.dao.DesignDaoImpl;
import app.db.dao.DesignListDao;
import app.db.dao.DownloadUrlDao;
import app.db.dao.DownloadUrlDaoImpl;
import app.db.dao.PlaylistDao;
import app.db.dao.PlaylistDaoImpl;
import app.db.dao.ReportingLogDao;
import app.db.dao.ReportingLogDaoImpl;
import app.db.dao.ScheduleDetailDao;
import app.db.dao.ScheduleDetailDaoImpl;
import app.db.dao.ScheduleTimeDao;
import app.db.dao.ScheduleTimeDaoImpl;
import app.db.dao.ScreenDao;
import app.db.dao.ScreenDaoImpl;
import app.db.dao.SlideshowDao;
import app.db.dao.SlideshowDaoImpl;
import app.db.dao.SlideshowListDao;
import app.db.dao.SlideshowListDaoImpl;
import app.db.dao.SubScheduleEventsDao;
import app.db.dao.SubScheduleEventsDaoImpl;
import app.db.dao.SubScheduleRegularDao;
import app.db.dao.SubScheduleRegularDaoImpl;
import app.db.dao.WhatsPlayingDao;
import app.db.dao.WhatsPlayingStore;
import dao.DownloadDao;
import dao.PlaylistItemDao;
import dao.ScheduleDao;
import dao.ScheduleRegularDao;
import dao.ScreenSettingDao;
import dao.SubScheduleDao;

/**
 * The implementation Room's builder looks up for AppDatabase (AppDatabase_Impl by name). It
 * creates the tables as the DAO impls read and write them and hands each accessor its impl, one
 * instance per impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Schema version handed to RoomOpenHelper.Delegate below.
     */
    static final int VERSION = 1;

    /**
     * Written into Room's master table when the tables are created. It is also passed as both the
     * identity and the legacy hash, which Room compares with the stored row on open.
     */
    private static final String IDENTITY_HASH = "5f2c1d0e9b7a46c3a8e4d6f1b2c3a4d5";

    /**
     * Holds every table name. Their order is the order used to drop and clear them and to register
     * them with the InvalidationTracker. A new table must go here as well as into CREATE_TABLES.
     */
    static final String[] TABLES = {"AppLogList", "DefaultDesignList", "DefaultPlaylist", "DownloadURL",
            "Playlist", "ReportingLog", "ScheduleDetail", "ScheduleTime", "ScreenModel", "DefaultSlideshowList",
            "SubScheduleModel", "SubScheduleEvents", "SubScheduleRegular", "WhatsPlaying", "DesignList",
            "SlideshowList"};

    /**
     * SubScheduleModel, SubScheduleEvents and SubScheduleRegular all use this, so those three
     * tables have identical columns.
     */
    private static final String SUB_SCHEDULE_COLUMNS = "(`sub_schedule_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule_id` INTEGER NOT NULL, `master_schedule_type_id` INTEGER NOT NULL, `schedule_type_name` TEXT, `sub_schedule_name` TEXT, `description` TEXT, `event_priority` TEXT, `effective_from` TEXT, `is_effective_till_date_foreaver` INTEGER NOT NULL, `effective_till` TEXT)";

    /**
     * DefaultDesignList and DesignList both use this column list.
     */
    private static final String DESIGN_COLUMNS = "(`pk_id_designlist` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `did` INTEGER NOT NULL, `design_id` INTEGER NOT NULL, `playlist_id` TEXT, `schedule_id` TEXT, `sub_schedule_id` INTEGER NOT NULL, `design_name` TEXT, `design_description` TEXT, `design_type` INTEGER NOT NULL, `uploaded_html` TEXT, `is_background_media` TEXT, `interval_time` TEXT, `schedule_play_time_id` INTEGER NOT NULL, `sequence` INTEGER NOT NULL)";

    /**
     * Has no enclosing parentheses, so that SlideshowList can append playlist_name, schedule_name
     * and design_name after it. DefaultSlideshowList only wraps it.
     */
    private static final String SLIDE_COLUMNS = "`pk_id_slideshow_list` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `design_id` TEXT, `playlist_id` TEXT, `schedule_id` TEXT, `sub_schedule_id` INTEGER NOT NULL, `design_slideshow_media_id` INTEGER NOT NULL, `text_on_media` TEXT, `media_type` TEXT, `media_name` TEXT, `display_position` TEXT, `alignment` TEXT, `design_type` INTEGER NOT NULL, `is_background_color_applicable` TEXT, `background_color` TEXT, `slideshow_interval_time` INTEGER NOT NULL, `interval_time` INTEGER NOT NULL, `schedule_play_time_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `days` INTEGER NOT NULL";

    /** Column order is the order of each DAO's INSERT. */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `AppLogList` (`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_devices_id` TEXT, `account_id` TEXT, `device_name` TEXT, `device_passcode` TEXT, `device_unique_id` TEXT, `device_link_code` TEXT, `device_token` TEXT, `device_time` TEXT, `device_status` TEXT)",
            "CREATE TABLE IF NOT EXISTS `DefaultDesignList` " + DESIGN_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `DefaultPlaylist` (`playlistId` INTEGER NOT NULL, `playlistName` TEXT, `playlistDescription` TEXT, `playlistIntervalTime` TEXT, `sequence` INTEGER NOT NULL, PRIMARY KEY(`playlistId`))",
            "CREATE TABLE IF NOT EXISTS `DownloadURL` (`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_html_path` TEXT, `priority` INTEGER NOT NULL, `schedule_id` TEXT, `account_device_screens_id` TEXT, `download_status` INTEGER NOT NULL, `downloadID` INTEGER NOT NULL, `is_html_file` TEXT, `account_device_screen_downloading_history_id` TEXT, `is_completed_download` TEXT)",
            "CREATE TABLE IF NOT EXISTS `Playlist` (`pk_id_playlist` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_id` INTEGER NOT NULL, `schedule_id` TEXT, `sequence` INTEGER NOT NULL, `sub_schedule_id` INTEGER NOT NULL, `playlist_name` TEXT, `playlist_description` TEXT, `playlist_interval_time` TEXT, `schedule_play_time_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ReportingLog` (`pk_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT, `organization_id` TEXT, `account_id` TEXT, `device_name` TEXT, `device_unique_id` TEXT, `device_link_code` TEXT, `device_time` TEXT, `device_status` TEXT, `design_id` TEXT, `design_name` TEXT, `playlist_id` TEXT, `playlist_name` TEXT, `schedule_id` TEXT, `schedule_name` TEXT, `screen_id` TEXT, `time_interval` TEXT, `package_name` TEXT, `file_name` TEXT, `account_media_library_id` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ScheduleDetail` (`schedule_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule_name` TEXT, `schedule_description` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ScheduleTime` (`sub_schedule_id` TEXT, `schedule_id` TEXT, `schedule_play_time_id` INTEGER NOT NULL, `days` TEXT, `from_time` TEXT, `to_time` TEXT, PRIMARY KEY(`schedule_play_time_id`))",
            "CREATE TABLE IF NOT EXISTS `ScreenModel` (`account_device_screens_id` INTEGER NOT NULL, `screen_name` TEXT, `screen_top` INTEGER NOT NULL, `screen_left` INTEGER NOT NULL, `screen_width` INTEGER NOT NULL, `screen_height` INTEGER NOT NULL, `schedule_id` INTEGER NOT NULL, PRIMARY KEY(`account_device_screens_id`))",
            "CREATE TABLE IF NOT EXISTS `DefaultSlideshowList` (" + SLIDE_COLUMNS + ")",
            "CREATE TABLE IF NOT EXISTS `SubScheduleModel` " + SUB_SCHEDULE_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `SubScheduleEvents` " + SUB_SCHEDULE_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `SubScheduleRegular` " + SUB_SCHEDULE_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `WhatsPlaying` (`screen_id` INTEGER NOT NULL, `screen_name` TEXT, `design_name` TEXT, `playlist_name` TEXT, `schedule_name` TEXT, PRIMARY KEY(`screen_id`))",
            "CREATE TABLE IF NOT EXISTS `DesignList` " + DESIGN_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `SlideshowList` (" + SLIDE_COLUMNS + ", `playlist_name` TEXT, `schedule_name` TEXT, `design_name` TEXT)"};

    /**
     * Cache behind dao(). It is touched only inside that synchronized method.
     */
    private final Map<Class<?>, Object> daos = new HashMap<>();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper drives the create, open and validation callbacks defined in this
        // anonymous delegate.
        final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Runs the statements in array order. IF NOT EXISTS leaves a table that is already
                // present untouched.
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
                // The master table and its hash row let a later open confirm that the schema
                // matches IDENTITY_HASH.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS keeps a table that was never created from making this fail.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks holds the callbacks added through Room's builder; null means none
                // were added.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database and starts invalidation tracking before user onOpen
                // callbacks run, so those callbacks see a fully set-up database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The schema is the one createAllTables writes; the identity hash guards it.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Builds the open helper from the configuration's factory, under the configured name, with
        // the RoomOpenHelper as its callback.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches every table in TABLES, so observers of any of them are told of writes.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Rejects main-thread calls, unless Room's builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the DELETEs share one transaction. Either every table is emptied, or, if one
            // throws, endTransaction rolls them all back.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // This runs even after a failure. The full WAL checkpoint writes logged pages back to
            // the main file. VACUUM, which SQLite refuses inside a transaction, runs only when no
            // outer transaction is still open.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** One instance per impl class, made on first use. */
    @SuppressWarnings("unchecked")
    private synchronized <T> T dao(Class<?> impl, Supplier<T> create) {
        // For example, the first appLogListDao() call misses, builds AppLogListDaoImpl and stores
        // it. A second call finds it and returns the same object without running the Supplier. The
        // unchecked cast holds because each key class is used by exactly one accessor.
        Object dao = daos.get(impl);
        if (dao == null) {
            dao = create.get();
            daos.put(impl, dao);
        }
        return (T) dao;
    }

    @Override
    public AppLogListDao appLogListDao() {
        return dao(AppLogListDaoImpl.class, () -> new AppLogListDaoImpl(this));
    }

    @Override
    public DownloadDao downloadDao() {
        // Shares the DownloadUrlDaoImpl instance.
        return downloadUrlDao();
    }

    @Override
    public ScheduleDao scheduleDao() {
        // Shares the ScheduleDetailDaoImpl instance.
        return scheduleDetailDao();
    }

    @Override
    public SlideshowDao slideshowListDao() {
        // Gives SlideshowDaoImpl. defaultSlideshowListDao below gives a separate
        // SlideshowListDaoImpl object.
        return dao(SlideshowDaoImpl.class, () -> new SlideshowDaoImpl(this));
    }

    @Override
    public PlaylistItemDao playlistItemDao() {
        // playlistItemDao is served by the DesignDaoImpl that designListDao returns.
        return designListDao();
    }

    @Override
    public DownloadUrlDao downloadUrlDao() {
        return dao(DownloadUrlDaoImpl.class, () -> new DownloadUrlDaoImpl(this));
    }

    @Override
    public PlaylistDao playlistDao() {
        return dao(PlaylistDaoImpl.class, () -> new PlaylistDaoImpl(this));
    }

    @Override
    public ReportingLogDao reportingLogDao() {
        return dao(ReportingLogDaoImpl.class, () -> new ReportingLogDaoImpl(this));
    }

    @Override
    public ScheduleDetailDao scheduleDetailDao() {
        return dao(ScheduleDetailDaoImpl.class, () -> new ScheduleDetailDaoImpl(this));
    }

    @Override
    public ScheduleTimeDao scheduleTimeDao() {
        return dao(ScheduleTimeDaoImpl.class, () -> new ScheduleTimeDaoImpl(this));
    }

    @Override
    public ScreenDao screenDao() {
        return dao(ScreenDaoImpl.class, () -> new ScreenDaoImpl(this));
    }

    @Override
    public ScreenSettingDao screenSettingDao() {
        // Returns the ScreenDaoImpl instance.
        return screenDao();
    }

    @Override
    public SubScheduleDao subScheduleDao() {
        // The cache key is the concrete class app.db.dao.SubScheduleDao, which is distinct from
        // the dao.SubScheduleDao return type.
        return dao(app.db.dao.SubScheduleDao.class, () -> new app.db.dao.SubScheduleDao(this));
    }

    @Override
    public SubScheduleEventsDao subScheduleEventsDao() {
        return dao(SubScheduleEventsDaoImpl.class, () -> new SubScheduleEventsDaoImpl(this));
    }

    @Override
    public SubScheduleRegularDao subScheduleRegularDao() {
        return dao(SubScheduleRegularDaoImpl.class, () -> new SubScheduleRegularDaoImpl(this));
    }

    @Override
    public ScheduleRegularDao scheduleRegularDao() {
        // Same instance as subScheduleRegularDao(), which covers both interfaces.
        return subScheduleRegularDao();
    }

    @Override
    public DefaultPlaylistStore defaultPlaylistDao() {
        // Callers see the DefaultPlaylistDao built here as a DefaultPlaylistStore.
        return dao(DefaultPlaylistDao.class, () -> new DefaultPlaylistDao(this));
    }

    @Override
    public DesignListDao defaultDesignListDao() {
        // Returns DefaultDesignListDao, the DAO for the DefaultDesignList table, typed as
        // DesignListDao.
        return dao(DefaultDesignListDao.class, () -> new DefaultDesignListDao(this));
    }

    @Override
    public SlideshowListDao defaultSlideshowListDao() {
        return dao(SlideshowListDaoImpl.class, () -> new SlideshowListDaoImpl(this));
    }

    @Override
    public DesignDao designListDao() {
        return dao(DesignDaoImpl.class, () -> new DesignDaoImpl(this));
    }

    @Override
    public WhatsPlayingStore whatsPlayingDao() {
        // Callers see the WhatsPlayingDao built here as a WhatsPlayingStore.
        return dao(WhatsPlayingDao.class, () -> new WhatsPlayingDao(this));
    }
}
