/*
 * Stores and reads rows of the DefaultDesignList table through Room, on the calling thread. The
 * constructor prepares an INSERT OR REPLACE adapter and a shared DELETE-all statement over the
 * given database. insertAll and deleteAll each run one of these inside their own transaction. The
 * two lookups by playlist id bind one argument, walk a cursor and copy each row's columns into
 * DesignList objects, so writes take DefaultDesignList values while reads return DesignList. None
 * of the methods may be called from inside a suspending transaction.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasafen.screen.model.db.DefaultDesignList;
import com.drasafen.screen.model.db.DesignList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultDesignListDao implements DesignListDao {
  /**
   * Database that owns the connection and transactions for every statement this class runs; every
   * adapter and shared statement below is tied to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by insertAll; it binds and executes each element of the list it is given
   * in turn.
   */
  private final EntityInsertionAdapter<DefaultDesignList> __insertionAdapterOfDefaultDesignList;

  /**
   * Shared statement that empties the table; deleteAll acquires it and releases it so the compiled
   * statement can be reused on later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the statements once per instance and runs no SQL here; a shared statement is compiled
   * when it is first acquired.
   */
  public DefaultDesignListDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDefaultDesignList = new EntityInsertionAdapter<DefaultDesignList>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that clashes on the key or another unique constraint is deleted
        // and the new one written in its place, so inserting the same design entry again
        // overwrites it. nullif(?, 0) sends NULL instead of a key of 0, so an entity whose key is
        // still 0 is not stored under key 0.
        return "INSERT OR REPLACE INTO `DefaultDesignList` (`pk_id_designlist`,`did`,`design_id`,`playlist_id`,`schedule_id`,`sub_schedule_id`,`design_name`,`design_description`,`design_type`,`uploaded_html`,`is_background_media`,`interval_time`,`schedule_play_time_id`,`sequence`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultDesignList value) {
        // Bind positions are 1-based and must follow the column order of the INSERT above: for
        // example the playlist id goes to slot 4 and sequence to slot 14. Each String field is
        // checked first and bound as NULL when absent, because bindString does not accept null.
        stmt.bindLong(1, value.getPk_id_designlist());
        stmt.bindLong(2, value.getDid());
        stmt.bindLong(3, value.getDesignId());
        if (value.getPlaylistId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistId());
        }
        if (value.getScheduleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScheduleId());
        }
        stmt.bindLong(6, value.getSubScheduleId());
        if (value.getDesignName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesignName());
        }
        if (value.getDesignDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesignDescription());
        }
        stmt.bindLong(9, value.getDesignType());
        if (value.getUploadedHtml() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUploadedHtml());
        }
        if (value.getIsBackgroundMedia() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIsBackgroundMedia());
        }
        if (value.getIntervalTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntervalTime());
        }
        stmt.bindLong(13, value.getSchedulePlayTimeId());
        stmt.bindLong(14, value.getSequence());
      }
    };
    // Deletion adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<DefaultDesignList>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DefaultDesignList` WHERE `pk_id_designlist` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultDesignList value) {
        stmt.bindLong(1, value.getPk_id_designlist());
      }
    };
    // Update adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<DefaultDesignList>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DefaultDesignList` SET `pk_id_designlist` = ?,`did` = ?,`design_id` = ?,`playlist_id` = ?,`schedule_id` = ?,`sub_schedule_id` = ?,`design_name` = ?,`design_description` = ?,`design_type` = ?,`uploaded_html` = ?,`is_background_media` = ?,`interval_time` = ?,`schedule_play_time_id` = ?,`sequence` = ? WHERE `pk_id_designlist` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultDesignList value) {
        stmt.bindLong(1, value.getPk_id_designlist());
        stmt.bindLong(2, value.getDid());
        stmt.bindLong(3, value.getDesignId());
        if (value.getPlaylistId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistId());
        }
        if (value.getScheduleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScheduleId());
        }
        stmt.bindLong(6, value.getSubScheduleId());
        if (value.getDesignName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesignName());
        }
        if (value.getDesignDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesignDescription());
        }
        stmt.bindLong(9, value.getDesignType());
        if (value.getUploadedHtml() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUploadedHtml());
        }
        if (value.getIsBackgroundMedia() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIsBackgroundMedia());
        }
        if (value.getIntervalTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIntervalTime());
        }
        stmt.bindLong(13, value.getSchedulePlayTimeId());
        stmt.bindLong(14, value.getSequence());
        stmt.bindLong(15, value.getPk_id_designlist());
      }
    };
    // Has no bind arguments, so the same compiled statement can be shared across calls without
    // rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DefaultDesignList";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no type converters are needed to map these columns.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<? extends DefaultDesignList> designLists) {
    // Room does not allow these blocking methods inside a suspending transaction, so this call
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back the whole batch, so a list of 3 whose third row fails leaves
      // none of the 3 stored. An empty list commits nothing.
      __insertionAdapterOfDefaultDesignList.insert(designLists);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed; without the success
      // mark it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count this returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DesignList> getAllByPlaylistId(final String playListID) {
    final String _sql = "SELECT * FROM DefaultDesignList WHERE playlist_id = ? ";
    // Takes a pooled query sized for one bind argument; it is released in finally and must not be
    // touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playListID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playListID);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal, and false asks for the cursor not to
    // be copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a column missing from the
      // result throws IllegalArgumentException instead of reading the wrong slot.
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
      // Sized from the row count so the list does not grow while it fills.
      final List<DesignList> _result = new ArrayList<DesignList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DesignList _item;
        _item = new DesignList();
        // Integer columns are read with getInt, which gives 0 for a stored NULL; text columns are
        // checked with isNull first and set to null explicitly.
        _item.setDid(_cursor.getInt(_cursorIndexOfDid));
        _item.setDesignId(_cursor.getInt(_cursorIndexOfDesignId));
        if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
          _item.setPlaylistId(null);
        } else {
          _item.setPlaylistId(_cursor.getString(_cursorIndexOfPlaylistId));
        }
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _item.setScheduleId(null);
        } else {
          _item.setScheduleId(_cursor.getString(_cursorIndexOfScheduleId));
        }
        _item.setSubScheduleId(_cursor.getInt(_cursorIndexOfSubScheduleId));
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item.setDesignName(null);
        } else {
          _item.setDesignName(_cursor.getString(_cursorIndexOfDesignName));
        }
        if (_cursor.isNull(_cursorIndexOfDesignDescription)) {
          _item.setDesignDescription(null);
        } else {
          _item.setDesignDescription(_cursor.getString(_cursorIndexOfDesignDescription));
        }
        _item.setDesignType(_cursor.getInt(_cursorIndexOfDesignType));
        if (_cursor.isNull(_cursorIndexOfUploadedHtml)) {
          _item.setUploadedHtml(null);
        } else {
          _item.setUploadedHtml(_cursor.getString(_cursorIndexOfUploadedHtml));
        }
        if (_cursor.isNull(_cursorIndexOfIsBackgroundMedia)) {
          _item.setIsBackgroundMedia(null);
        } else {
          _item.setIsBackgroundMedia(_cursor.getString(_cursorIndexOfIsBackgroundMedia));
        }
        if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
          _item.setIntervalTime(null);
        } else {
          _item.setIntervalTime(_cursor.getString(_cursorIndexOfIntervalTime));
        }
        _item.setSchedulePlayTimeId(_cursor.getInt(_cursorIndexOfSchedulePlayTimeId));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on a normal return and on an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DesignList getByPlaylistId(final String playListID) {
    final String _sql = "SELECT * FROM DefaultDesignList WHERE playlist_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playListID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playListID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final DesignList _result;
      // moveToFirst returns false on an empty result, and that selects the null return.
      if (_cursor.moveToFirst()) {
        _result = new DesignList();
        _result.setDid(_cursor.getInt(_cursorIndexOfDid));
        _result.setDesignId(_cursor.getInt(_cursorIndexOfDesignId));
        if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
          _result.setPlaylistId(null);
        } else {
          _result.setPlaylistId(_cursor.getString(_cursorIndexOfPlaylistId));
        }
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _result.setScheduleId(null);
        } else {
          _result.setScheduleId(_cursor.getString(_cursorIndexOfScheduleId));
        }
        _result.setSubScheduleId(_cursor.getInt(_cursorIndexOfSubScheduleId));
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _result.setDesignName(null);
        } else {
          _result.setDesignName(_cursor.getString(_cursorIndexOfDesignName));
        }
        if (_cursor.isNull(_cursorIndexOfDesignDescription)) {
          _result.setDesignDescription(null);
        } else {
          _result.setDesignDescription(_cursor.getString(_cursorIndexOfDesignDescription));
        }
        _result.setDesignType(_cursor.getInt(_cursorIndexOfDesignType));
        if (_cursor.isNull(_cursorIndexOfUploadedHtml)) {
          _result.setUploadedHtml(null);
        } else {
          _result.setUploadedHtml(_cursor.getString(_cursorIndexOfUploadedHtml));
        }
        if (_cursor.isNull(_cursorIndexOfIsBackgroundMedia)) {
          _result.setIsBackgroundMedia(null);
        } else {
          _result.setIsBackgroundMedia(_cursor.getString(_cursorIndexOfIsBackgroundMedia));
        }
        if (_cursor.isNull(_cursorIndexOfIntervalTime)) {
          _result.setIntervalTime(null);
        } else {
          _result.setIntervalTime(_cursor.getString(_cursorIndexOfIntervalTime));
        }
        _result.setSchedulePlayTimeId(_cursor.getInt(_cursorIndexOfSchedulePlayTimeId));
        _result.setSequence(_cursor.getInt(_cursorIndexOfSequence));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
