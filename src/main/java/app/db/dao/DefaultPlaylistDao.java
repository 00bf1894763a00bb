/*
 * Keeps the DefaultPlaylist table through Room. The constructor prepares an INSERT OR REPLACE
 * adapter and a shared DELETE-all statement. insertAll and deleteAll each run one of these in
 * their own transaction, and getAll reads every row back into DefaultPlaylist objects. Every call
 * blocks the calling thread and must not be made inside a suspending transaction.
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

import com.drasafen.screen.model.db.DefaultPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultPlaylistDao implements DefaultPlaylistStore {
  private final RoomDatabase __db;

  /**
   * Insert adapter used by insertAll; rows are keyed by playlistId, which is bound exactly as
   * given.
   */
  private final EntityInsertionAdapter<DefaultPlaylist> __insertionAdapterOfDefaultPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DefaultPlaylistDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDefaultPlaylist = new EntityInsertionAdapter<DefaultPlaylist>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike the design-list insert, the key is bound as is, so a playlistId of 0 is stored as
        // key 0. A row with an existing playlistId, or one clashing on any other unique
        // constraint, is replaced, so inserting playlist 7 twice leaves one row holding the second
        // copy.
        return "INSERT OR REPLACE INTO `DefaultPlaylist` (`playlistId`,`playlistName`,`playlistDescription`,`playlistIntervalTime`,`sequence`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultPlaylist value) {
        // Positions 1 to 5 follow the INSERT column list; name, description and interval time are
        // text and go in as NULL when absent, because bindString rejects null.
        stmt.bindLong(1, value.getPlaylistId());
        if (value.getPlaylistName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlaylistName());
        }
        if (value.getPlaylistDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlaylistDescription());
        }
        if (value.getPlaylistIntervalTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistIntervalTime());
        }
        stmt.bindLong(5, value.getSequence());
      }
    };
    // Deletion adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<DefaultPlaylist>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DefaultPlaylist` WHERE `playlistId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultPlaylist value) {
        stmt.bindLong(1, value.getPlaylistId());
      }
    };
    // Update adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<DefaultPlaylist>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DefaultPlaylist` SET `playlistId` = ?,`playlistName` = ?,`playlistDescription` = ?,`playlistIntervalTime` = ?,`sequence` = ? WHERE `playlistId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DefaultPlaylist value) {
        stmt.bindLong(1, value.getPlaylistId());
        if (value.getPlaylistName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlaylistName());
        }
        if (value.getPlaylistDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlaylistDescription());
        }
        if (value.getPlaylistIntervalTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistIntervalTime());
        }
        stmt.bindLong(5, value.getSequence());
        stmt.bindLong(6, value.getPlaylistId());
      }
    };
    // No bind arguments, so one compiled statement can be shared by every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DefaultPlaylist";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no type converters are needed for these columns.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<? extends DefaultPlaylist> playlists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any element rolls back the earlier
      // inserts from the same call; an empty list writes nothing.
      __insertionAdapterOfDefaultPlaylist.insert(playlists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally after endTransaction, so the shared
    // statement is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DefaultPlaylist> getAll() {
    final String _sql = "SELECT * FROM DefaultPlaylist";
    // Zero bind arguments; the pooled query is still released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, so the reading code does not depend on the table's column
      // order; a missing column throws.
      final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
      final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistName");
      final int _cursorIndexOfPlaylistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistDescription");
      final int _cursorIndexOfPlaylistIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistIntervalTime");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final List<DefaultPlaylist> _result = new ArrayList<DefaultPlaylist>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DefaultPlaylist _item;
        _item = new DefaultPlaylist();
        // getInt returns 0 when the stored value is NULL, so playlistId and sequence come back as
        // numbers; text columns are checked with isNull instead.
        _item.setPlaylistId(_cursor.getInt(_cursorIndexOfPlaylistId));
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _item.setPlaylistName(null);
        } else {
          _item.setPlaylistName(_cursor.getString(_cursorIndexOfPlaylistName));
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistDescription)) {
          _item.setPlaylistDescription(null);
        } else {
          _item.setPlaylistDescription(_cursor.getString(_cursorIndexOfPlaylistDescription));
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistIntervalTime)) {
          _item.setPlaylistIntervalTime(null);
        } else {
          _item.setPlaylistIntervalTime(_cursor.getString(_cursorIndexOfPlaylistIntervalTime));
        }
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
