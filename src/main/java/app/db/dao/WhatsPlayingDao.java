/*
 * Keeps one WhatsPlaying row per screen id through Room and keeps that table in step with the
 * screenmodel table. insert writes a row and replaces any row with the same screen id, while
 * update only changes a row that already exists. deleteOrphans drops rows whose screen id no
 * longer appears in screenmodel, and deleteAll empties the table. Reads fetch one row by screen
 * id, or all rows, copying the columns into WhatsPlaying objects. Every call blocks the caller,
 * each write runs in its own transaction, and none may be made inside a suspending transaction.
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

import com.drasafen.screen.model.WhatsPlaying;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WhatsPlayingDao implements WhatsPlayingStore {
  private final RoomDatabase __db;

  /**
   * Single-row insert adapter; a clash with an existing screen_id replaces the old row.
   */
  private final EntityInsertionAdapter<WhatsPlaying> __insertionAdapterOfWhatsPlaying;

  /**
   * Update adapter keyed by screen_id; update uses it to change a row only when a row with that id
   * already exists.
   */
  private final EntityDeletionOrUpdateAdapter<WhatsPlaying> __updateAdapterOfWhatsPlaying;

  /**
   * Shared statement that empties the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that removes rows with no matching screen in screenmodel; it takes no bind
   * arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphans;

  public WhatsPlayingDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhatsPlaying = new EntityInsertionAdapter<WhatsPlaying>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, inserting a WhatsPlaying whose screen_id is already stored deletes the
        // old row and writes the new one, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `WhatsPlaying` (`screen_id`,`screen_name`,`design_name`,`playlist_name`,`schedule_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WhatsPlaying value) {
        // Positions follow the INSERT column list; the four name columns are text and are bound as
        // NULL when absent, because bindString rejects null.
        stmt.bindLong(1, value.getScreenId());
        if (value.getScreenName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScreenName());
        }
        if (value.getDesignName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesignName());
        }
        if (value.getPlaylistName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistName());
        }
        if (value.getScheduleName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScheduleName());
        }
      }
    };
    // Deletion adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<WhatsPlaying>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `WhatsPlaying` WHERE `screen_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WhatsPlaying value) {
        stmt.bindLong(1, value.getScreenId());
      }
    };
    this.__updateAdapterOfWhatsPlaying = new EntityDeletionOrUpdateAdapter<WhatsPlaying>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT stops just this statement on a constraint violation, and the error it throws
        // makes update roll back its transaction. A WHERE clause that matches no row updates
        // nothing and raises no error.
        return "UPDATE OR ABORT `WhatsPlaying` SET `screen_id` = ?,`screen_name` = ?,`design_name` = ?,`playlist_name` = ?,`schedule_name` = ? WHERE `screen_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WhatsPlaying value) {
        stmt.bindLong(1, value.getScreenId());
        if (value.getScreenName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScreenName());
        }
        if (value.getDesignName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesignName());
        }
        if (value.getPlaylistName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaylistName());
        }
        if (value.getScheduleName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScheduleName());
        }
        // Slot 6 is the WHERE key and carries the same screen id as slot 1, so the matching row is
        // found and rewritten under its own key.
        stmt.bindLong(6, value.getScreenId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM WhatsPlaying";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphans = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Example: with screenmodel ids 3 and 5 and WhatsPlaying rows for 3, 4 and 5, only row 4
        // is deleted. If screenmodel is empty, every row is deleted. If the subquery returns any
        // NULL, NOT IN is never true and no row is deleted.
        final String _query = "Delete from WhatsPlaying where screen_id not in(select account_device_screens_id from screenmodel)";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final WhatsPlaying whatsPlaying) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside its own transaction, so a failure leaves the table unchanged.
      __insertionAdapterOfWhatsPlaying.insert(whatsPlaying);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WhatsPlaying whatsPlaying) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; the returned count of changed rows is
      // discarded, so callers cannot tell whether the screen id existed.
      __updateAdapterOfWhatsPlaying.handle(whatsPlaying);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOrphans() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement can be
    // reused after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphans.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphans.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after endTransaction, like deleteOrphans, so the shared statement is
    // returned even when the delete fails.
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
  public WhatsPlaying getByScreenId(final int screenID) {
    final String _sql = "SELECT * from WhatsPlaying WHERE screen_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; a primitive argument has no null case to handle.
    _statement.bindLong(_argIndex, screenID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "design_name");
      final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
      final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_name");
      final WhatsPlaying _result;
      // An empty cursor makes moveToFirst return false, and that selects the null result.
      if (_cursor.moveToFirst()) {
        _result = new WhatsPlaying();
        _result.setScreenId(_cursor.getInt(_cursorIndexOfScreenId));
        if (_cursor.isNull(_cursorIndexOfScreenName)) {
          _result.setScreenName(null);
        } else {
          _result.setScreenName(_cursor.getString(_cursorIndexOfScreenName));
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _result.setDesignName(null);
        } else {
          _result.setDesignName(_cursor.getString(_cursorIndexOfDesignName));
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _result.setPlaylistName(null);
        } else {
          _result.setPlaylistName(_cursor.getString(_cursorIndexOfPlaylistName));
        }
        if (_cursor.isNull(_cursorIndexOfScheduleName)) {
          _result.setScheduleName(null);
        } else {
          _result.setScheduleName(_cursor.getString(_cursorIndexOfScheduleName));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WhatsPlaying> getAll() {
    final String _sql = "SELECT * FROM WhatsPlaying";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfDesignName = CursorUtil.getColumnIndexOrThrow(_cursor, "design_name");
      final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
      final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_name");
      final List<WhatsPlaying> _result = new ArrayList<WhatsPlaying>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WhatsPlaying _item;
        _item = new WhatsPlaying();
        // getInt gives 0 for a stored NULL screen_id, while the name columns keep null through the
        // isNull checks.
        _item.setScreenId(_cursor.getInt(_cursorIndexOfScreenId));
        if (_cursor.isNull(_cursorIndexOfScreenName)) {
          _item.setScreenName(null);
        } else {
          _item.setScreenName(_cursor.getString(_cursorIndexOfScreenName));
        }
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _item.setDesignName(null);
        } else {
          _item.setDesignName(_cursor.getString(_cursorIndexOfDesignName));
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _item.setPlaylistName(null);
        } else {
          _item.setPlaylistName(_cursor.getString(_cursorIndexOfPlaylistName));
        }
        if (_cursor.isNull(_cursorIndexOfScheduleName)) {
          _item.setScheduleName(null);
        } else {
          _item.setScheduleName(_cursor.getString(_cursorIndexOfScheduleName));
        }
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
}
