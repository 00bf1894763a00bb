/*
 * Keeps Playlist rows and reads them back through Room's RoomDatabase. The constructor fixes the
 * SQL for one INSERT OR REPLACE adapter and two DELETE statement objects held in fields. insertAll
 * and the deletes bind values and run inside a transaction on __db. The two reads build a
 * statement with q0.k_2.d, run it through DBUtil.query and copy each row into a new Playlist.
 * Playlists are looked up by playlist_id, or by sub_schedule_id together with
 * schedule_play_time_id in sequence order, and removed by schedule_id or all at once.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.Playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the Playlist table over a RoomDatabase. It uses the same transactional write
 * pattern and cursor-in-finally read pattern as DownloadUrlDaoImpl.
 */
public final class PlaylistDaoImpl implements PlaylistDao {
  /**
   * Every adapter, statement object and query in this class uses this database, which is set once
   * in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll; this class has no single-row insert.
   */
  private final q0.g_2<Playlist> __insertionAdapterOfPlaylist;

  /**
   * Used only by deleteBySchedule, which binds its one placeholder on each call.
   */
  private final q0.l_2 __preparedStmtOfDeleteBySchedule;

  /**
   * Used only by deleteAll; it binds no values.
   */
  private final q0.l_2 __preparedStmtOfDeleteAll;

  public PlaylistDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new q0.g_2<Playlist>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) writes pk_id_playlist as NULL when the entity's value is 0. Under OR
        // REPLACE, a conflicting row is deleted and this one is inserted instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `Playlist` (`pk_id_playlist`,`playlist_id`,`schedule_id`,`sequence`,`sub_schedule_id`,`playlist_name`,`playlist_description`,`playlist_interval_time`,`schedule_play_time_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final u0.k_2 statement, final Playlist entity) {
        // Placeholders 1 to 9 follow the column list in d(). pk_id_playlist, playlist_id,
        // sequence, sub_schedule_id and schedule_play_time_id go through i0 with no null branch.
        statement.i0(1, entity.getPk_id_playlist());
        statement.i0(2, entity.getPlaylistId());
        // schedule_id, playlist_name, playlist_description and playlist_interval_time each take
        // the K branch when null and u otherwise.
        if (entity.getScheduleId() == null) {
          statement.K(3);
        } else {
          statement.u(3, entity.getScheduleId());
        }
        statement.i0(4, entity.getSequence());
        statement.i0(5, entity.getSubScheduleId());
        if (entity.getPlaylistName() == null) {
          statement.K(6);
        } else {
          statement.u(6, entity.getPlaylistName());
        }
        if (entity.getPlaylistDescription() == null) {
          statement.K(7);
        } else {
          statement.u(7, entity.getPlaylistDescription());
        }
        if (entity.getPlayListIntervalTime() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getPlayListIntervalTime());
        }
        // schedule_play_time_id is bound last, as 9, which matches its last place in the column
        // list.
        statement.i0(9, entity.getSchedulePlayTimeId());
      }
    };
    // Built but never kept; no method of this DAO uses it.
    new q0.f_2<Playlist>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `Playlist` WHERE `pk_id_playlist` = ?";
      }

      @Override
      public void g(final u0.k_2 statement, final Playlist entity) {
        statement.i0(1, entity.getPk_id_playlist());
      }
    };
    // Built but never kept; no method of this DAO uses it.
    new q0.f_2<Playlist>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `Playlist` SET `pk_id_playlist` = ?,`playlist_id` = ?,`schedule_id` = ?,`sequence` = ?,`sub_schedule_id` = ?,`playlist_name` = ?,`playlist_description` = ?,`playlist_interval_time` = ?,`schedule_play_time_id` = ? WHERE `pk_id_playlist` = ?";
      }

      @Override
      public void g(final u0.k_2 statement, final Playlist entity) {
        statement.i0(1, entity.getPk_id_playlist());
        statement.i0(2, entity.getPlaylistId());
        if (entity.getScheduleId() == null) {
          statement.K(3);
        } else {
          statement.u(3, entity.getScheduleId());
        }
        statement.i0(4, entity.getSequence());
        statement.i0(5, entity.getSubScheduleId());
        if (entity.getPlaylistName() == null) {
          statement.K(6);
        } else {
          statement.u(6, entity.getPlaylistName());
        }
        if (entity.getPlaylistDescription() == null) {
          statement.K(7);
        } else {
          statement.u(7, entity.getPlaylistDescription());
        }
        if (entity.getPlayListIntervalTime() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getPlayListIntervalTime());
        }
        statement.i0(9, entity.getSchedulePlayTimeId());
        statement.i0(10, entity.getPk_id_playlist());
      }
    };
    this.__preparedStmtOfDeleteBySchedule = new q0.l_2(__db) {
      @Override
      public String d() {
        // Has one placeholder for schedule_id, which deleteBySchedule binds from an int.
        final String _query = "DELETE FROM Playlist WHERE schedule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new q0.l_2(__db) {
      @Override
      public String d() {
        // Has no placeholders, so running it removes every Playlist row.
        final String _query = "DELETE FROM Playlist";
        return _query;
      }
    };
  }

  /**
   * All playlists are written in one transaction, marked successful only if h(playlists) returns
   * normally, and an empty list commits nothing.
   */
  @Override
  public void insertAll(final List<? extends Playlist> playlists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw partway through undoes every playlist already written in this call, because the
      // success mark is skipped. For example, five playlists with a failure on the fourth leave
      // none of them stored.
      __insertionAdapterOfPlaylist.h(playlists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns what D() yields for this statement. scheduleId is bound as an int, while the reads map
   * schedule_id to a String.
   */
  @Override
  public int deleteBySchedule(final int scheduleId) {
    __db.assertNotSuspendingTransaction();
    // a() comes before the transaction begins, and f(_stmt) in finally returns the statement even
    // when D() throws.
    final u0.k_2 _stmt = __preparedStmtOfDeleteBySchedule.a();
    _stmt.i0(1, scheduleId);
    __db.beginTransaction();
    try {
      // The value of D() is captured before setTransactionSuccessful and returned from inside try.
      // endTransaction and f(_stmt) still run afterwards.
      final int _result = _stmt.D();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySchedule.f(_stmt);
    }
  }

  /**
   * Unlike deleteBySchedule, this discards the value of D() and returns nothing.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.beginTransaction();
    try {
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  /**
   * Returns only the first matching row, or null when none matches. The query has no ORDER BY, so
   * if several rows share a playlist_id, which one comes first is not fixed.
   */
  @Override
  public Playlist getByPlaylistId(final String playlistId) {
    final String _sql = "SELECT * FROM Playlist WHERE playlist_id= ?";
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    // A null playlistId takes the K branch instead of u.
    if (playlistId == null) {
      _statement.K(1);
    } else {
      _statement.u(1, playlistId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions come from s0.b_2.e once and are used for the single row read below.
      final int _cursorIndexOfPkIdPlaylist = s0.b_2.e(_cursor, "pk_id_playlist");
      final int _cursorIndexOfPlaylistId = s0.b_2.e(_cursor, "playlist_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfSequence = s0.b_2.e(_cursor, "sequence");
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfPlaylistName = s0.b_2.e(_cursor, "playlist_name");
      final int _cursorIndexOfPlaylistDescription = s0.b_2.e(_cursor, "playlist_description");
      final int _cursorIndexOfPlayListIntervalTime = s0.b_2.e(_cursor, "playlist_interval_time");
      final int _cursorIndexOfSchedulePlayTimeId = s0.b_2.e(_cursor, "schedule_play_time_id");
      final Playlist _result;
      // When moveToFirst fails there are no rows, and the result is null rather than an empty
      // Playlist, so callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new Playlist();
        final int _tmpPkIdPlaylist;
        _tmpPkIdPlaylist = _cursor.getInt(_cursorIndexOfPkIdPlaylist);
        _result.setPk_id_playlist(_tmpPkIdPlaylist);
        final int _tmpPlaylistId;
        // playlist_id is read back with getInt, though the lookup argument is a String.
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.setPlaylistId(_tmpPlaylistId);
        final String _tmpSchedule_id;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpSchedule_id = null;
        } else {
          _tmpSchedule_id = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _result.setScheduleId(_tmpSchedule_id);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _result.setSequence(_tmpSequence);
        final int _tmpSub_schedule_id;
        _tmpSub_schedule_id = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _result.setSubScheduleId(_tmpSub_schedule_id);
        final String _tmpPlaylist_name;
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _tmpPlaylist_name = null;
        } else {
          _tmpPlaylist_name = _cursor.getString(_cursorIndexOfPlaylistName);
        }
        _result.setPlaylistName(_tmpPlaylist_name);
        final String _tmpPlaylist_description;
        if (_cursor.isNull(_cursorIndexOfPlaylistDescription)) {
          _tmpPlaylist_description = null;
        } else {
          _tmpPlaylist_description = _cursor.getString(_cursorIndexOfPlaylistDescription);
        }
        _result.setPlaylistDescription(_tmpPlaylist_description);
        final String _tmpPlaylist_interval_time;
        if (_cursor.isNull(_cursorIndexOfPlayListIntervalTime)) {
          _tmpPlaylist_interval_time = null;
        } else {
          _tmpPlaylist_interval_time = _cursor.getString(_cursorIndexOfPlayListIntervalTime);
        }
        _result.setPlayListIntervalTime(_tmpPlaylist_interval_time);
        final int _tmpSchedule_play_time_id;
        _tmpSchedule_play_time_id = _cursor.getInt(_cursorIndexOfSchedulePlayTimeId);
        _result.setSchedulePlayTimeId(_tmpSchedule_play_time_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query object are handled in finally whether a Playlist, null or an
      // exception comes out.
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Returns every playlist that matches both ids, ordered by sequence ascending; rows with equal
   * sequence have no fixed order. For example, sequences 3, 1 and 2 come back as 1, 2, 3, and no
   * match gives an empty list.
   */
  @Override
  public List<Playlist> getBySubScheduleAndPlayTime(final int subScheduleId, final int playTimeId) {
    final String _sql = "SELECT * FROM Playlist WHERE sub_schedule_id = ? AND schedule_play_time_id = ? ORDER BY sequence ASC";
    final q0.k_2 _statement = q0.k_2.d(_sql, 2);
    // Placeholder 1 is sub_schedule_id and placeholder 2 is schedule_play_time_id, in the same
    // order as the parameters.
    _statement.i0(1, subScheduleId);
    _statement.i0(2, playTimeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkIdPlaylist = s0.b_2.e(_cursor, "pk_id_playlist");
      final int _cursorIndexOfPlaylistId = s0.b_2.e(_cursor, "playlist_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfSequence = s0.b_2.e(_cursor, "sequence");
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfPlaylistName = s0.b_2.e(_cursor, "playlist_name");
      final int _cursorIndexOfPlaylistDescription = s0.b_2.e(_cursor, "playlist_description");
      final int _cursorIndexOfPlayListIntervalTime = s0.b_2.e(_cursor, "playlist_interval_time");
      final int _cursorIndexOfSchedulePlayTimeId = s0.b_2.e(_cursor, "schedule_play_time_id");
      // getCount() only sets the starting capacity; the list is never null.
      final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
      // The row mapping repeats getByPlaylistId field for field. A new column must be added to
      // both reads and to the insert binding.
      while(_cursor.moveToNext()) {
        final Playlist _item;
        _item = new Playlist();
        final int _tmpPkIdPlaylist;
        _tmpPkIdPlaylist = _cursor.getInt(_cursorIndexOfPkIdPlaylist);
        _item.setPk_id_playlist(_tmpPkIdPlaylist);
        final int _tmpPlaylistId;
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.setPlaylistId(_tmpPlaylistId);
        final String _tmpSchedule_id;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpSchedule_id = null;
        } else {
          _tmpSchedule_id = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _item.setScheduleId(_tmpSchedule_id);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpSub_schedule_id;
        _tmpSub_schedule_id = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSub_schedule_id);
        final String _tmpPlaylist_name;
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _tmpPlaylist_name = null;
        } else {
          _tmpPlaylist_name = _cursor.getString(_cursorIndexOfPlaylistName);
        }
        _item.setPlaylistName(_tmpPlaylist_name);
        final String _tmpPlaylist_description;
        if (_cursor.isNull(_cursorIndexOfPlaylistDescription)) {
          _tmpPlaylist_description = null;
        } else {
          _tmpPlaylist_description = _cursor.getString(_cursorIndexOfPlaylistDescription);
        }
        _item.setPlaylistDescription(_tmpPlaylist_description);
        final String _tmpPlaylist_interval_time;
        if (_cursor.isNull(_cursorIndexOfPlayListIntervalTime)) {
          _tmpPlaylist_interval_time = null;
        } else {
          _tmpPlaylist_interval_time = _cursor.getString(_cursorIndexOfPlayListIntervalTime);
        }
        _item.setPlayListIntervalTime(_tmpPlaylist_interval_time);
        final int _tmpSchedule_play_time_id;
        _tmpSchedule_play_time_id = _cursor.getInt(_cursorIndexOfSchedulePlayTimeId);
        _item.setSchedulePlayTimeId(_tmpSchedule_play_time_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are handled in finally even if mapping a row throws.
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Returns Collections.emptyList(), the shared immutable empty list, so no converter classes are
   * listed and callers cannot add to the result.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
