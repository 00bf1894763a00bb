/*
 * Stores and reads SlideshowList rows through Room in the same pattern as the design DAO: an
 * EntityInsertionAdapter for batch inserts, two reusable SharedSQLiteStatements for deletes, and a
 * private query helper that every read passes through. Null-safe string binding comes from
 * DesignDaoImpl's static bindString, so a change there affects both DAOs. List reads sort by the
 * generated key; single-row reads use LIMIT 1 and return null when nothing matches. Each call
 * checks it is not inside a suspending transaction, and each write runs in its own transaction.
 */
package app.db.dao;

import static app.db.dao.DesignDaoImpl.bindString;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasafen.screen.model.db.SlideshowList;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the SlideshowList table: the slides of the schedules' designs, stored once per design
 * of a playlist in a time slot, with the names of their schedule, playlist and design. Slides
 * come back in their insert order.
 */
public final class SlideshowDaoImpl implements SlideshowDao {
  private final RoomDatabase __db;

  /**
   * Compiles the 22-column INSERT and binds one SlideshowList per row; only insertAll uses it.
   */
  private final EntityInsertionAdapter<SlideshowList> __insertionAdapterOfSlideshowList;

  /**
   * Compiled once and handed out by acquire; every acquire is paired with a release in a finally
   * block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable per-schedule delete; its one placeholder is rebound before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySchedule;

  public SlideshowDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlideshowList = new EntityInsertionAdapter<SlideshowList>(__db) {
      @Override
      public String createQuery() {
        // pk_id_slideshow_list is left out, so every slide gets a new key.
        return "INSERT INTO `SlideshowList` (`design_id`,`playlist_id`,`schedule_id`,`sub_schedule_id`,`design_slideshow_media_id`,`text_on_media`,`media_type`,`media_name`,`display_position`,`alignment`,`design_type`,`is_background_color_applicable`,`background_color`,`slideshow_interval_time`,`interval_time`,`schedule_play_time_id`,`position`,`sequence`,`days`,`playlist_name`,`schedule_name`,`design_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The 22 placeholders follow the INSERT's column list in order, so a new column means
      // shifting every later index in both places. design_id, playlist_id and schedule_id are
      // bound as Strings; all int fields go through bindLong.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final SlideshowList value) {
        bindString(stmt, 1, value.getDesignId());
        bindString(stmt, 2, value.getPlaylistId());
        bindString(stmt, 3, value.getScheduleId());
        stmt.bindLong(4, value.getSubScheduleId());
        stmt.bindLong(5, value.getDesignSlideshowMediaId());
        bindString(stmt, 6, value.getTextOnMedia());
        bindString(stmt, 7, value.getMediaType());
        bindString(stmt, 8, value.getMediaName());
        bindString(stmt, 9, value.getDisplayPosition());
        bindString(stmt, 10, value.getAlignment());
        stmt.bindLong(11, value.getDesignType());
        bindString(stmt, 12, value.getIsBackgroundColorApplicable());
        bindString(stmt, 13, value.getBackgroundColor());
        // slideshow_interval_time and interval_time are separate columns; swapping indices 14 and
        // 15 would store each value in the other's column.
        stmt.bindLong(14, value.getSlideshow_interval_time());
        stmt.bindLong(15, value.getIntervalTime());
        stmt.bindLong(16, value.getSchedulePlayTimeId());
        stmt.bindLong(17, value.getPosition());
        stmt.bindLong(18, value.getSequence());
        stmt.bindLong(19, value.getDays());
        bindString(stmt, 20, value.getPlaylistName());
        bindString(stmt, 21, value.getScheduleName());
        bindString(stmt, 22, value.getDesignName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SlideshowList";
      }
    };
    this.__preparedStmtOfDeleteBySchedule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SlideshowList WHERE schedule_id = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<? extends SlideshowList> slides) {
    __db.assertNotSuspendingTransaction();
    // One transaction per batch: if any row throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSlideshowList.insert(slides);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths; without the success mark the transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, in finally, so the shared
    // statement comes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the table; the row count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteBySchedule(final int scheduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySchedule.acquire();
    // Bound before the transaction begins; scheduleId is an int here, though schedule_id is
    // written from a String on insert.
    _stmt.bindLong(1, scheduleId);
    __db.beginTransaction();
    try {
      // Number of slides removed, for example 12 for a schedule with twelve stored slides, or 0
      // when it has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySchedule.release(_stmt);
    }
  }

  @Override
  public List<SlideshowList> getAll() {
    // No placeholders, so nothing is bound; query still releases the acquired statement. An empty
    // table gives an empty list.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM SlideshowList ORDER BY pk_id_slideshow_list", 0));
  }

  @Override
  public List<SlideshowList> getSlides(final long scheduleId, final long subScheduleId, final int playlistId,
      final int designId) {
    // Four exact matches, ordered by the generated key so slides come back in insert order; days,
    // time slot, position and sequence are not filtered here.
    final String _sql = "SELECT * FROM SlideshowList WHERE schedule_id = ? AND sub_schedule_id = ? AND playlist_id = ? AND design_id = ? ORDER BY pk_id_slideshow_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, scheduleId);
    _statement.bindLong(2, subScheduleId);
    _statement.bindLong(3, playlistId);
    _statement.bindLong(4, designId);
    return query(_statement);
  }

  /**
   * The slides of one design at one place of a playlist in one time slot. Slides of a time slot
   * for every day are stored with days 0, so they match whatever day is passed.
   */
  @Override
  public List<SlideshowList> getSlidesForPlayTime(final long scheduleId, final long subScheduleId,
      final int playlistId, final int designId, final int days, final int schedulePlayTimeId,
      final int position, final int sequence) {
    // With days 3, rows stored with days 0 or 3 match and a row with days 5 does not; the other
    // seven keys must match exactly.
    final String _sql = "SELECT * FROM SlideshowList WHERE schedule_id = ? AND sub_schedule_id = ? AND playlist_id = ? AND design_id = ? AND days IN (0, ?) AND schedule_play_time_id = ? AND position = ? AND sequence = ? ORDER BY pk_id_slideshow_list";
    // 8 is the placeholder count and must equal the bindLong calls below, which follow the SQL's
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    _statement.bindLong(1, scheduleId);
    _statement.bindLong(2, subScheduleId);
    _statement.bindLong(3, playlistId);
    _statement.bindLong(4, designId);
    // Fills the second member of IN (0, ?), the fifth placeholder overall.
    _statement.bindLong(5, days);
    _statement.bindLong(6, schedulePlayTimeId);
    _statement.bindLong(7, position);
    _statement.bindLong(8, sequence);
    return query(_statement);
  }

  @Override
  public SlideshowList getSlideshow(final String scheduleId, final int subScheduleId,
      final int schedulePlayTimeId, final int designSlideshowMediaId) {
    // LIMIT 1 with no ORDER BY: if several rows match, SQLite picks which one comes back.
    final String _sql = "SELECT * FROM SlideshowList WHERE schedule_id = ? AND sub_schedule_id = ? AND schedule_play_time_id = ? AND design_slideshow_media_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // A null scheduleId binds NULL, which schedule_id = ? never matches, so the result is then
    // null.
    bindString(_statement, 1, scheduleId);
    _statement.bindLong(2, subScheduleId);
    _statement.bindLong(3, schedulePlayTimeId);
    _statement.bindLong(4, designSlideshowMediaId);
    final List<SlideshowList> _result = query(_statement);
    // Null when no slide matches; callers must check for it.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<SlideshowList> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false means no in-memory copy of the cursor and null means no cancellation signal; the
    // cursor is closed in the finally below.
    final Cursor cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Unlike the design DAO, the key column is read too, so returned slides carry
      // pk_id_slideshow_list. Each getColumnIndexOrThrow throws if its column is missing, so these
      // names must track the table's columns.
      int indexOfPkIdSlideshowList = CursorUtil.getColumnIndexOrThrow(cursor, "pk_id_slideshow_list");
      int indexOfDesignId = CursorUtil.getColumnIndexOrThrow(cursor, "design_id");
      int indexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
      int indexOfScheduleId = CursorUtil.getColumnIndexOrThrow(cursor, "schedule_id");
      int indexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(cursor, "sub_schedule_id");
      int indexOfDesignSlideshowMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "design_slideshow_media_id");
      int indexOfTextOnMedia = CursorUtil.getColumnIndexOrThrow(cursor, "text_on_media");
      int indexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "media_type");
      int indexOfMediaName = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
      int indexOfDisplayPosition = CursorUtil.getColumnIndexOrThrow(cursor, "display_position");
      int indexOfAlignment = CursorUtil.getColumnIndexOrThrow(cursor, "alignment");
      int indexOfDesignType = CursorUtil.getColumnIndexOrThrow(cursor, "design_type");
      int indexOfIsBackgroundColorApplicable = CursorUtil.getColumnIndexOrThrow(cursor, "is_background_color_applicable");
      int indexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "background_color");
      int indexOfSlideshowIntervalTime = CursorUtil.getColumnIndexOrThrow(cursor, "slideshow_interval_time");
      int indexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(cursor, "interval_time");
      int indexOfSchedulePlayTimeId = CursorUtil.getColumnIndexOrThrow(cursor, "schedule_play_time_id");
      int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
      int indexOfSequence = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
      int indexOfDays = CursorUtil.getColumnIndexOrThrow(cursor, "days");
      int indexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_name");
      int indexOfScheduleName = CursorUtil.getColumnIndexOrThrow(cursor, "schedule_name");
      int indexOfDesignName = CursorUtil.getColumnIndexOrThrow(cursor, "design_name");
      // Presized to the cursor's row count so the list does not grow while it fills.
      ArrayList<SlideshowList> arrayList = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        SlideshowList slideshowList = new SlideshowList();
        // Positions were looked up once above, so the loop does no name lookups per row.
        slideshowList.setPkIdSlideShowList(cursor.getInt(indexOfPkIdSlideshowList));
        // String columns test isNull first so NULL maps to null; int columns are read with getInt
        // directly.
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
        slideshowList.setBackgroundColor(cursor.isNull(indexOfBackgroundColor) ? null : cursor.getString(indexOfBackgroundColor));
        slideshowList.setSlideshow_interval_time(cursor.getInt(indexOfSlideshowIntervalTime));
        slideshowList.setIntervalTime(cursor.getInt(indexOfIntervalTime));
        slideshowList.setSchedulePlayTimeId(cursor.getInt(indexOfSchedulePlayTimeId));
        slideshowList.setPosition(cursor.getInt(indexOfPosition));
        slideshowList.setSequence(cursor.getInt(indexOfSequence));
        slideshowList.setDays(cursor.getInt(indexOfDays));
        slideshowList.setPlaylistName(cursor.isNull(indexOfPlaylistName) ? null : cursor.getString(indexOfPlaylistName));
        slideshowList.setScheduleName(cursor.isNull(indexOfScheduleName) ? null : cursor.getString(indexOfScheduleName));
        slideshowList.setDesignName(cursor.isNull(indexOfDesignName) ? null : cursor.getString(indexOfDesignName));
        arrayList.add(slideshowList);
      }
      return arrayList;
    } finally {
      // Runs even if mapping throws: closes the cursor and returns the query to Room's pool, after
      // which the statement must not be reused.
      cursor.close();
      _statement.release();
    }
  }
}
