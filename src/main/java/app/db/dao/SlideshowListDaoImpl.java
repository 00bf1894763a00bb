/*
 * Reads and writes the DefaultSlideshowList table through the RoomDatabase passed to the
 * constructor. Writes take DefaultSlideshowList objects, while both queries build SlideshowList
 * objects from every column of the rows they match. The constructor prepares the insert and
 * delete-all statement holders once, and insertAll and deleteAll each run inside their own
 * transaction. The two queries open a cursor, copy each row into a new object and close the cursor
 * before returning. Each of the four DAO methods calls assertNotSuspendingTransaction before
 * touching the database, so the same rule on calling context applies to every one of them.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.DefaultSlideshowList;
import com.drasafen.screen.model.db.SlideshowList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance shares one database and its statement holders across all calls; the holders are
 * created in the constructor and never replaced, since the fields are final.
 */
public final class SlideshowListDaoImpl implements SlideshowListDao {
    /**
     * The database every call runs against; its beginTransaction, setTransactionSuccessful and
     * endTransaction calls frame each write.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE text and the per-entity parameter filling; insertAll hands it
     * the whole list at once.
     */
    private final q0.g_2<DefaultSlideshowList> __insertionAdapterOfDefaultSlideshowList;
    /**
     * Holds the unfiltered DELETE; deleteAll takes a statement from it with a() and gives it back
     * with f().
     */
    private final q0.l_2 __preparedStmtOfDeleteAll;

    public SlideshowListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies the SQL through d() and the per-entity parameter values
        // through g(); the two must stay in step, because g() fills placeholders by position.
        this.__insertionAdapterOfDefaultSlideshowList = new q0.g_2<DefaultSlideshowList>(__db) {
            @Override
            public String d() {
                // nullif(?, 0) makes a key of 0 reach the table as NULL, while any other key, say
                // 7, is stored as 7. With OR REPLACE, a row that conflicts on a unique or primary
                // key is deleted and the new one inserted, instead of the statement aborting. The
                // 20 column names here fix the order in which g() fills the 20 placeholders.
                return "INSERT OR REPLACE INTO `DefaultSlideshowList` (`pk_id_slideshow_list`,`design_id`,`playlist_id`,`schedule_id`,`sub_schedule_id`,`design_slideshow_media_id`,`text_on_media`,`media_type`,`media_name`,`display_position`,`alignment`,`design_type`,`is_background_color_applicable`,`background_color`,`slideshow_interval_time`,`interval_time`,`schedule_play_time_id`,`position`,`sequence`,`days`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 statement, DefaultSlideshowList entity) {
                // Each number passed with a value is the 1-based position of its placeholder in
                // the SQL above: position 1 is pk_id_slideshow_list and position 20 is days.
                // Adding or reordering a column means changing both the column list and these
                // numbers.
                statement.i0(1, entity.getPk_id_slideshow_list());
                // Nullable fields take one of two paths. A null getter result goes through K with
                // only the position, and any other value goes through u with the position and the
                // value. The same pattern repeats for every String-valued column below.
                if (entity.getDesignId() == null) {
                    statement.K(2);
                } else {
                    statement.u(2, entity.getDesignId());
                }
                if (entity.getPlaylistId() == null) {
                    statement.K(3);
                } else {
                    statement.u(3, entity.getPlaylistId());
                }
                if (entity.getScheduleId() == null) {
                    statement.K(4);
                } else {
                    statement.u(4, entity.getScheduleId());
                }
                // sub_schedule_id and design_slideshow_media_id are passed straight to i0 with no
                // null check, unlike the columns around them.
                statement.i0(5, entity.getSubScheduleId());
                statement.i0(6, entity.getDesignSlideshowMediaId());
                if (entity.getTextOnMedia() == null) {
                    statement.K(7);
                } else {
                    statement.u(7, entity.getTextOnMedia());
                }
                if (entity.getMediaType() == null) {
                    statement.K(8);
                } else {
                    statement.u(8, entity.getMediaType());
                }
                if (entity.getMediaName() == null) {
                    statement.K(9);
                } else {
                    statement.u(9, entity.getMediaName());
                }
                if (entity.getDisplayPosition() == null) {
                    statement.K(10);
                } else {
                    statement.u(10, entity.getDisplayPosition());
                }
                if (entity.getAlignment() == null) {
                    statement.K(11);
                } else {
                    statement.u(11, entity.getAlignment());
                }
                statement.i0(12, entity.getDesignType());
                if (entity.getIsBackgroundColorApplicable() == null) {
                    statement.K(13);
                } else {
                    statement.u(13, entity.getIsBackgroundColorApplicable());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.K(14);
                } else {
                    statement.u(14, entity.getBackgroundColor());
                }
                // Positions 15 to 20 all go through i0 without a null branch, in the same order as
                // the last six columns of the INSERT.
                statement.i0(15, entity.getSlideshow_interval_time());
                statement.i0(16, entity.getIntervalTime());
                statement.i0(17, entity.getSchedulePlayTimeId());
                statement.i0(18, entity.getPosition());
                statement.i0(19, entity.getSequence());
                statement.i0(20, entity.getDays());
            }
        };
        // Delete and update adapters are built but never kept or used
        new q0.f_2<DefaultSlideshowList>(__db) {
            @Override
            public String d() {
                return "DELETE FROM `DefaultSlideshowList` WHERE `pk_id_slideshow_list` = ?";
            }

            @Override
            public void g(u0.k_2 statement, DefaultSlideshowList entity) {
                statement.i0(1, entity.getPk_id_slideshow_list());
            }
        };
        new q0.f_2<DefaultSlideshowList>(__db) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `DefaultSlideshowList` SET `pk_id_slideshow_list` = ?,`design_id` = ?,`playlist_id` = ?,`schedule_id` = ?,`sub_schedule_id` = ?,`design_slideshow_media_id` = ?,`text_on_media` = ?,`media_type` = ?,`media_name` = ?,`display_position` = ?,`alignment` = ?,`design_type` = ?,`is_background_color_applicable` = ?,`background_color` = ?,`slideshow_interval_time` = ?,`interval_time` = ?,`schedule_play_time_id` = ?,`position` = ?,`sequence` = ?,`days` = ? WHERE `pk_id_slideshow_list` = ?";
            }

            @Override
            public void g(u0.k_2 statement, DefaultSlideshowList entity) {
                statement.i0(1, entity.getPk_id_slideshow_list());
                if (entity.getDesignId() == null) {
                    statement.K(2);
                } else {
                    statement.u(2, entity.getDesignId());
                }
                if (entity.getPlaylistId() == null) {
                    statement.K(3);
                } else {
                    statement.u(3, entity.getPlaylistId());
                }
                if (entity.getScheduleId() == null) {
                    statement.K(4);
                } else {
                    statement.u(4, entity.getScheduleId());
                }
                statement.i0(5, entity.getSubScheduleId());
                statement.i0(6, entity.getDesignSlideshowMediaId());
                if (entity.getTextOnMedia() == null) {
                    statement.K(7);
                } else {
                    statement.u(7, entity.getTextOnMedia());
                }
                if (entity.getMediaType() == null) {
                    statement.K(8);
                } else {
                    statement.u(8, entity.getMediaType());
                }
                if (entity.getMediaName() == null) {
                    statement.K(9);
                } else {
                    statement.u(9, entity.getMediaName());
                }
                if (entity.getDisplayPosition() == null) {
                    statement.K(10);
                } else {
                    statement.u(10, entity.getDisplayPosition());
                }
                if (entity.getAlignment() == null) {
                    statement.K(11);
                } else {
                    statement.u(11, entity.getAlignment());
                }
                statement.i0(12, entity.getDesignType());
                if (entity.getIsBackgroundColorApplicable() == null) {
                    statement.K(13);
                } else {
                    statement.u(13, entity.getIsBackgroundColorApplicable());
                }
                if (entity.getBackgroundColor() == null) {
                    statement.K(14);
                } else {
                    statement.u(14, entity.getBackgroundColor());
                }
                statement.i0(15, entity.getSlideshow_interval_time());
                statement.i0(16, entity.getIntervalTime());
                statement.i0(17, entity.getSchedulePlayTimeId());
                statement.i0(18, entity.getPosition());
                statement.i0(19, entity.getSequence());
                statement.i0(20, entity.getDays());
                statement.i0(21, entity.getPk_id_slideshow_list());
            }
        };
        // This SQL has no WHERE clause, so each run removes every row of the table.
        this.__preparedStmtOfDeleteAll = new q0.l_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM DefaultSlideshowList";
            }
        };
    }

    /**
     * Returns Collections.emptyList(), an immutable empty list, so this DAO declares no type
     * converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Whatever h(entities) writes is committed together. If it throws, endTransaction runs without
     * setTransactionSuccessful and the whole batch is rolled back, so a failure partway through
     * the list leaves none of it stored.
     */
    @Override
    public void insertAll(List<? extends DefaultSlideshowList> entities) {
        // setTransactionSuccessful is reached only if h(entities) returns without throwing;
        // endTransaction runs on both the normal and the exception path.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDefaultSlideshowList.h(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the unfiltered DELETE in its own transaction, so after a normal return the table is
     * empty. If D() throws, the transaction ends without being marked successful and is rolled
     * back.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and handed back through f() in
        // finally, so it is returned even if D() throws; acquire must not be used after the
        // finally block.
        u0.k_2 acquire = this.__preparedStmtOfDeleteAll.a();
        this.__db.beginTransaction();
        try {
            acquire.D();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // This call comes after endTransaction, so the statement is handed back only once the
            // transaction has fully ended, on the normal and the exception path alike.
            this.__preparedStmtOfDeleteAll.f(acquire);
        }
    }

    /**
     * Returns one SlideshowList per row of the table, read through a single cursor. An empty table
     * yields an empty list, never null. The rows are built as SlideshowList, even though inserts
     * take DefaultSlideshowList.
     */
    @Override
    public List<SlideshowList> getAll() {
        // Held outside the loop and set back to null at the end of each row, so one row's color
        // never leaks into the next.
        String backgroundColor = null;
        // The 0 passed with the SQL matches its number of placeholders, which is none;
        // getByPlaylistAndDesign passes 2 for its two.
        q0.k_2 query = q0.k_2.d("SELECT * FROM DefaultSlideshowList", 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor opened here is closed only in the finally block below, which every return and
        // exception path passes through.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // All 20 column positions are resolved by name once, before the loop, and reused for
            // every row, so the reads below do not depend on the order in which SELECT * yields
            // the columns.
            int indexOfPkIdSlideshowList = s0.b_2.e(cursor, "pk_id_slideshow_list");
            int indexOfDesignId = s0.b_2.e(cursor, "design_id");
            int indexOfPlaylistId = s0.b_2.e(cursor, "playlist_id");
            int indexOfScheduleId = s0.b_2.e(cursor, "schedule_id");
            int indexOfSubScheduleId = s0.b_2.e(cursor, "sub_schedule_id");
            int indexOfDesignSlideshowMediaId = s0.b_2.e(cursor, "design_slideshow_media_id");
            int indexOfTextOnMedia = s0.b_2.e(cursor, "text_on_media");
            int indexOfMediaType = s0.b_2.e(cursor, "media_type");
            int indexOfMediaName = s0.b_2.e(cursor, "media_name");
            int indexOfDisplayPosition = s0.b_2.e(cursor, "display_position");
            int indexOfAlignment = s0.b_2.e(cursor, "alignment");
            int indexOfDesignType = s0.b_2.e(cursor, "design_type");
            int indexOfIsBackgroundColorApplicable = s0.b_2.e(cursor, "is_background_color_applicable");
            int indexOfBackgroundColor = s0.b_2.e(cursor, "background_color");
            int indexOfSlideshowIntervalTime = s0.b_2.e(cursor, "slideshow_interval_time");
            int indexOfIntervalTime = s0.b_2.e(cursor, "interval_time");
            int indexOfSchedulePlayTimeId = s0.b_2.e(cursor, "schedule_play_time_id");
            int indexOfPosition = s0.b_2.e(cursor, "position");
            int indexOfSequence = s0.b_2.e(cursor, "sequence");
            int indexOfDays = s0.b_2.e(cursor, "days");
            // Sized from cursor.getCount() so the list holds every row without growing. A count of
            // 0 gives an empty list that the loop leaves untouched.
            ArrayList<SlideshowList> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SlideshowList slideshowList = new SlideshowList();
                // Int columns such as the key are read with getInt and no isNull check. Every
                // String column is tested with isNull first, so a SQL NULL becomes a Java null
                // rather than a string.
                slideshowList.setPkIdSlideShowList(cursor.getInt(indexOfPkIdSlideshowList));
                slideshowList.setDesignId(cursor.isNull(indexOfDesignId) ? null : cursor.getString(indexOfDesignId));
                slideshowList.setPlaylistId(cursor.isNull(indexOfPlaylistId) ? null : cursor.getString(indexOfPlaylistId));
                slideshowList.setScheduleId(cursor.isNull(indexOfScheduleId) ? null : cursor.getString(indexOfScheduleId));
                slideshowList.setSubScheduleId(cursor.getInt(indexOfSubScheduleId));
                slideshowList.setDesignSlideshowMediaId(cursor.getInt(indexOfDesignSlideshowMediaId));
                slideshowList.setTextOnMedia(cursor.isNull(indexOfTextOnMedia) ? null : cursor.getString(indexOfTextOnMedia));
                slideshowList.setMediaType(cursor.isNull(indexOfMediaType) ? null : cursor.getString(indexOfMediaType));
                slideshowList.setMediaName(cursor.isNull(indexOfMediaName) ? null : cursor.getString(indexOfMediaName));
                slideshowList.setDisplayPosition(cursor.isNull(indexOfDisplayPosition) ? null : cursor.getString(indexOfDisplayPosition));
                slideshowList.setAlignment(cursor.isNull(indexOfAlignment) ? null : cursor.getString(indexOfAlignment));
                slideshowList.setDesignType(cursor.getInt(indexOfDesignType));
                slideshowList.setIsBackgroundColorApplicable(cursor.isNull(indexOfIsBackgroundColorApplicable) ? null : cursor.getString(indexOfIsBackgroundColorApplicable));
                // Worked case: row 1 has background_color X and row 2 has NULL. Row 1 gets X, and
                // the reset after add() puts the variable back to null. Row 2 then skips this
                // branch and gets null rather than X.
                if (!cursor.isNull(indexOfBackgroundColor)) {
                    backgroundColor = cursor.getString(indexOfBackgroundColor);
                }
                slideshowList.setBackgroundColor(backgroundColor);
                slideshowList.setSlideshow_interval_time(cursor.getInt(indexOfSlideshowIntervalTime));
                slideshowList.setIntervalTime(cursor.getInt(indexOfIntervalTime));
                slideshowList.setSchedulePlayTimeId(cursor.getInt(indexOfSchedulePlayTimeId));
                slideshowList.setPosition(cursor.getInt(indexOfPosition));
                slideshowList.setSequence(cursor.getInt(indexOfSequence));
                slideshowList.setDays(cursor.getInt(indexOfDays));
                arrayList.add(slideshowList);
                backgroundColor = null;
            }
            return arrayList;
        } finally {
            cursor.close();
            query.x();
        }
    }

    /**
     * Returns the rows whose playlist_id and design_id equal the given values, built the same way
     * as in getAll; no match gives an empty list. playlistId fills position 1 and designId
     * position 2, so swapping the arguments would filter each value against the other column.
     */
    @Override
    public List<SlideshowList> getByPlaylistAndDesign(int playlistId, int designId) {
        // Unlike getAll, this is assigned on both branches for every row, so no reset is needed
        // after the object is added.
        String backgroundColor;
        q0.k_2 query = q0.k_2.d("SELECT * FROM DefaultSlideshowList WHERE playlist_id = ? AND design_id = ?", 2);
        query.i0(1, playlistId);
        query.i0(2, designId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int indexOfPkIdSlideshowList = s0.b_2.e(cursor, "pk_id_slideshow_list");
            int indexOfDesignId = s0.b_2.e(cursor, "design_id");
            int indexOfPlaylistId = s0.b_2.e(cursor, "playlist_id");
            int indexOfScheduleId = s0.b_2.e(cursor, "schedule_id");
            int indexOfSubScheduleId = s0.b_2.e(cursor, "sub_schedule_id");
            int indexOfDesignSlideshowMediaId = s0.b_2.e(cursor, "design_slideshow_media_id");
            int indexOfTextOnMedia = s0.b_2.e(cursor, "text_on_media");
            int indexOfMediaType = s0.b_2.e(cursor, "media_type");
            int indexOfMediaName = s0.b_2.e(cursor, "media_name");
            int indexOfDisplayPosition = s0.b_2.e(cursor, "display_position");
            int indexOfAlignment = s0.b_2.e(cursor, "alignment");
            int indexOfDesignType = s0.b_2.e(cursor, "design_type");
            int indexOfIsBackgroundColorApplicable = s0.b_2.e(cursor, "is_background_color_applicable");
            int indexOfBackgroundColor = s0.b_2.e(cursor, "background_color");
            int indexOfSlideshowIntervalTime = s0.b_2.e(cursor, "slideshow_interval_time");
            int indexOfIntervalTime = s0.b_2.e(cursor, "interval_time");
            int indexOfSchedulePlayTimeId = s0.b_2.e(cursor, "schedule_play_time_id");
            int indexOfPosition = s0.b_2.e(cursor, "position");
            int indexOfSequence = s0.b_2.e(cursor, "sequence");
            int indexOfDays = s0.b_2.e(cursor, "days");
            ArrayList<SlideshowList> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SlideshowList slideshowList = new SlideshowList();
                slideshowList.setPkIdSlideShowList(cursor.getInt(indexOfPkIdSlideshowList));
                slideshowList.setDesignId(cursor.isNull(indexOfDesignId) ? null : cursor.getString(indexOfDesignId));
                slideshowList.setPlaylistId(cursor.isNull(indexOfPlaylistId) ? null : cursor.getString(indexOfPlaylistId));
                slideshowList.setScheduleId(cursor.isNull(indexOfScheduleId) ? null : cursor.getString(indexOfScheduleId));
                slideshowList.setSubScheduleId(cursor.getInt(indexOfSubScheduleId));
                slideshowList.setDesignSlideshowMediaId(cursor.getInt(indexOfDesignSlideshowMediaId));
                slideshowList.setTextOnMedia(cursor.isNull(indexOfTextOnMedia) ? null : cursor.getString(indexOfTextOnMedia));
                slideshowList.setMediaType(cursor.isNull(indexOfMediaType) ? null : cursor.getString(indexOfMediaType));
                slideshowList.setMediaName(cursor.isNull(indexOfMediaName) ? null : cursor.getString(indexOfMediaName));
                slideshowList.setDisplayPosition(cursor.isNull(indexOfDisplayPosition) ? null : cursor.getString(indexOfDisplayPosition));
                slideshowList.setAlignment(cursor.isNull(indexOfAlignment) ? null : cursor.getString(indexOfAlignment));
                slideshowList.setDesignType(cursor.getInt(indexOfDesignType));
                slideshowList.setIsBackgroundColorApplicable(cursor.isNull(indexOfIsBackgroundColorApplicable) ? null : cursor.getString(indexOfIsBackgroundColorApplicable));
                if (cursor.isNull(indexOfBackgroundColor)) {
                    backgroundColor = null;
                } else {
                    backgroundColor = cursor.getString(indexOfBackgroundColor);
                }
                slideshowList.setBackgroundColor(backgroundColor);
                slideshowList.setSlideshow_interval_time(cursor.getInt(indexOfSlideshowIntervalTime));
                slideshowList.setIntervalTime(cursor.getInt(indexOfIntervalTime));
                slideshowList.setSchedulePlayTimeId(cursor.getInt(indexOfSchedulePlayTimeId));
                slideshowList.setPosition(cursor.getInt(indexOfPosition));
                slideshowList.setSequence(cursor.getInt(indexOfSequence));
                slideshowList.setDays(cursor.getInt(indexOfDays));
                arrayList.add(slideshowList);
            }
            // Rows come back in whatever order the query yields them, since the SQL has no ORDER
            // BY.
            return arrayList;
        } finally {
            // Same cleanup order as getAll: the cursor is closed, then x() is called on the query,
            // on every exit path including a failed read.
            cursor.close();
            query.x();
        }
    }
}
