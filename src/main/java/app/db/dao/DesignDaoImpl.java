/*
 * Stores and reads DesignList rows through Room. Inserts go through one EntityInsertionAdapter,
 * the two deletes through SharedSQLiteStatements built once in the constructor and reused, and
 * every read through the private query helper, which maps cursor rows to DesignList objects. Each
 * write runs inside its own transaction, and each call first checks it is not inside a suspending
 * transaction. Reads build a RoomSQLiteQuery, bind its arguments and hand it to query, which
 * closes the cursor and releases the query, so callers never release it themselves. The static
 * bindString is also imported by SlideshowDaoImpl.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasafen.screen.model.db.DesignList;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the DesignList table: the designs of the schedules' playlists, one row per design of a
 * playlist in a time slot. Rows keep their insert order, which is the designs' order in the
 * playlist.
 */
public final class DesignDaoImpl implements DesignDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT below and binds one DesignList per row; only insertAll uses it.
   */
  private final EntityInsertionAdapter<DesignList> __insertionAdapterOfDesignList;

  /**
   * Holds one compiled DELETE that acquire hands out and release takes back, so repeated deletes
   * skip recompiling; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The same reuse for the per-schedule delete; its one placeholder is rebound on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySchedule;

  public DesignDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDesignList = new EntityInsertionAdapter<DesignList>(__db) {
      @Override
      public String createQuery() {
        // pk_id_designlist is left out, so every design gets a new key.
        return "INSERT INTO `DesignList` (`did`,`design_id`,`playlist_id`,`schedule_id`,`sub_schedule_id`,`design_name`,`design_description`,`design_type`,`uploaded_html`,`is_background_media`,`interval_time`,`schedule_play_time_id`,`sequence`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the INSERT's column list in order, so a new column
      // must go at the same position in both. Int fields go through bindLong, which widens them
      // without loss; String fields go through bindString so a null becomes SQL NULL.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final DesignList value) {
        stmt.bindLong(1, value.getDid());
        stmt.bindLong(2, value.getDesignId());
        bindString(stmt, 3, value.getPlaylistId());
        bindString(stmt, 4, value.getScheduleId());
        stmt.bindLong(5, value.getSubScheduleId());
        bindString(stmt, 6, value.getDesignName());
        bindString(stmt, 7, value.getDesignDescription());
        stmt.bindLong(8, value.getDesignType());
        bindString(stmt, 9, value.getUploadedHtml());
        bindString(stmt, 10, value.getIsBackgroundMedia());
        bindString(stmt, 11, value.getIntervalTime());
        stmt.bindLong(12, value.getSchedulePlayTimeId());
        stmt.bindLong(13, value.getSequence());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DesignList";
      }
    };
    this.__preparedStmtOfDeleteBySchedule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DesignList WHERE schedule_id = ?";
      }
    };
  }

  /**
   * Binds a String or, for null, NULL; a statement and a query alike.
   */
  static void bindString(final SupportSQLiteProgram program, final int index, final String value) {
    // Android's bindString rejects a null value, so null has to go through bindNull.
    if (value == null) {
      program.bindNull(index);
    } else {
      program.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<? extends DesignList> designLists) {
    // Room's check that this blocking call is not made inside a suspending transaction; every
    // public method here starts with it.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of the batch. An empty list inserts nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDesignList.insert(designLists);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction ends on success and failure alike; without the success mark
      // it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, in finally, so the
    // shared statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count is discarded.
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
    // Bound before the transaction begins; scheduleId 7 fills the single placeholder of
    // schedule_id = ?.
    _stmt.bindLong(1, scheduleId);
    __db.beginTransaction();
    try {
      // Rows deleted: 3 if schedule 7 had three designs, 0 if it had none; returned only after the
      // success mark is set.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySchedule.release(_stmt);
    }
  }

  @Override
  public List<DesignList> getDesigns(final int playlistId, final int scheduleId, final int subScheduleId,
      final int schedulePlayTimeId, final int sequence) {
    // All five keys must match exactly; the ORDER BY on the generated key is what returns designs
    // in insert order, since without it SQLite may return rows in any order.
    final String _sql = "SELECT * FROM DesignList WHERE playlist_id = ? AND schedule_id = ? AND sub_schedule_id = ? AND schedule_play_time_id = ? AND sequence = ? ORDER BY pk_id_designlist";
    // The 5 is the placeholder count and must match the five bindLong calls below; query releases
    // the statement afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindLong(1, playlistId);
    _statement.bindLong(2, scheduleId);
    _statement.bindLong(3, subScheduleId);
    _statement.bindLong(4, schedulePlayTimeId);
    _statement.bindLong(5, sequence);
    return query(_statement);
  }

  @Override
  public DesignList getDesign(final String playlistId, final String scheduleId, final String designId) {
    // LIMIT 1 with no ORDER BY: if several rows match, which one comes back is left to SQLite.
    final String _sql = "SELECT * FROM DesignList WHERE playlist_id = ? AND schedule_id = ? AND design_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // A null argument binds NULL, and a comparison with NULL is never true in SQL, so any null id
    // yields no row and a null result.
    bindString(_statement, 1, playlistId);
    bindString(_statement, 2, scheduleId);
    bindString(_statement, 3, designId);
    final List<DesignList> _result = query(_statement);
    // Null when nothing matches; callers must check for it.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public DesignList getDesign(final String designId) {
    // Matches on design_id alone, so when a design is stored under several playlists or schedules,
    // one of those rows comes back, chosen by SQLite.
    final String _sql = "SELECT * FROM DesignList WHERE design_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindString(_statement, 1, designId);
    final List<DesignList> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<DesignList> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory and null passes no cancellation signal;
    // the cursor stays open until the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column, so these names must track the schema. pk_id_designlist is not
      // read here.
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfDesignId = CursorUtil.getColumnIndexOrThrow(_cursor, "design_id");
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_id");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "design_name");
      final int _cursorIndexOfDesignDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "design_description");
      final int _cursorIndexOfDesignType = CursorUtil.getColumnIndexOrThrow(_cursor, "design_type");
      final int _cursorIndexOfUploadedHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_html");
      final int _cursorIndexOfIsBackgroundMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_background_media");
      final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_time");
      final int _cursorIndexOfSchedulePlayTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_play_time_id");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      // Presized to the cursor's row count so the list does not grow while it fills.
      final List<DesignList> _result = new ArrayList<DesignList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DesignList _item = new DesignList();
        _item.setDid(_cursor.getInt(_cursorIndexOfDid));
        _item.setDesignId(_cursor.getInt(_cursorIndexOfDesignId));
        // String columns test isNull first so SQL NULL stays null; int columns are read with
        // getInt directly.
        _item.setPlaylistId(_cursor.isNull(_cursorIndexOfPlaylistId) ? null : _cursor.getString(_cursorIndexOfPlaylistId));
        _item.setScheduleId(_cursor.isNull(_cursorIndexOfScheduleId) ? null : _cursor.getString(_cursorIndexOfScheduleId));
        _item.setSubScheduleId(_cursor.getInt(_cursorIndexOfSubScheduleId));
        _item.setDesignName(_cursor.isNull(_cursorIndexOfDesignName) ? null : _cursor.getString(_cursorIndexOfDesignName));
        _item.setDesignDescription(_cursor.isNull(_cursorIndexOfDesignDescription) ? null : _cursor.getString(_cursorIndexOfDesignDescription));
        _item.setDesignType(_cursor.getInt(_cursorIndexOfDesignType));
        _item.setUploadedHtml(_cursor.isNull(_cursorIndexOfUploadedHtml) ? null : _cursor.getString(_cursorIndexOfUploadedHtml));
        _item.setIsBackgroundMedia(_cursor.isNull(_cursorIndexOfIsBackgroundMedia) ? null : _cursor.getString(_cursorIndexOfIsBackgroundMedia));
        _item.setIntervalTime(_cursor.isNull(_cursorIndexOfIntervalTime) ? null : _cursor.getString(_cursorIndexOfIntervalTime));
        _item.setSchedulePlayTimeId(_cursor.getInt(_cursorIndexOfSchedulePlayTimeId));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
