/*
 * Maps ScheduleTime objects, each a days and from_time/to_time window tied to a schedule, to and
 * from the ScheduleTime table in a Room database. insertAll, deleteByScheduleId and deleteAll
 * write through helpers built once in the constructor, each inside its own transaction that
 * commits only if the write returns. findActiveTime, findAtTime and findMatching each build a
 * parameterised SELECT on every call and map only the first row the cursor returns into a new
 * ScheduleTime. A query with no match returns null. They differ in which column carries the
 * schedule id and in how the time argument is compared with the stored window.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.ScheduleTime;

import java.util.Collections;
import java.util.List;

public final class ScheduleTimeDaoImpl implements ScheduleTimeDao {
  private final RoomDatabase database;
  /**
   * Holds the insert SQL and the six-position binding order used by insertAll.
   */
  private final q0.g_2<ScheduleTime> insertionAdapter;
  /**
   * A DELETE with no WHERE clause, kept for deleteAll.
   */
  private final q0.l_2 deleteAllStatement;
  /**
   * A DELETE keyed on schedule_id rather than the row key, so a single run can remove every window
   * of one schedule.
   */
  private final q0.l_2 deleteByScheduleIdStatement;

  public ScheduleTimeDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new q0.g_2<ScheduleTime>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleTime value) {
        // Positions follow the column list in the SQL below: sub_schedule_id, schedule_id, then
        // the key at 3, then days, from_time and to_time.
        if (value.getSubScheduleId() == null) {
          stmt.K(1);
        } else {
          stmt.u(1, value.getSubScheduleId());
        }
        if (value.getScheduleId() == null) {
          stmt.K(2);
        } else {
          stmt.u(2, value.getScheduleId());
        }
        // The key schedule_play_time_id sits in the middle of the list at position 3, not first as
        // in the other tables' inserts.
        stmt.i0(3, value.getSchedulePlayTimeId());
        if (value.getDays() == null) {
          stmt.K(4);
        } else {
          stmt.u(4, value.getDays());
        }
        if (value.getFromTime() == null) {
          stmt.K(5);
        } else {
          stmt.u(5, value.getFromTime());
        }
        if (value.getToTime() == null) {
          stmt.K(6);
        } else {
          stmt.u(6, value.getToTime());
        }
      }

      @Override
      public String d() {
        // Unlike the ReportingLog and ScheduleDetail inserts, the key has no nullif wrapper, so a
        // key of 0 is not turned into NULL by this SQL. With OR REPLACE, two times sharing a key
        // leave only the later one.
        return "INSERT OR REPLACE INTO `ScheduleTime` (`sub_schedule_id`,`schedule_id`,`schedule_play_time_id`,`days`,`from_time`,`to_time`) VALUES (?,?,?,?,?,?)";
      }
    };
    new q0.f_2<ScheduleTime>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleTime value) {
        stmt.i0(1, value.getSchedulePlayTimeId());
      }

      @Override
      public String d() {
        return "DELETE FROM `ScheduleTime` WHERE `schedule_play_time_id` = ?";
      }
    };
    new q0.f_2<ScheduleTime>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleTime value) {
        if (value.getSubScheduleId() == null) {
          stmt.K(1);
        } else {
          stmt.u(1, value.getSubScheduleId());
        }
        if (value.getScheduleId() == null) {
          stmt.K(2);
        } else {
          stmt.u(2, value.getScheduleId());
        }
        stmt.i0(3, value.getSchedulePlayTimeId());
        if (value.getDays() == null) {
          stmt.K(4);
        } else {
          stmt.u(4, value.getDays());
        }
        if (value.getFromTime() == null) {
          stmt.K(5);
        } else {
          stmt.u(5, value.getFromTime());
        }
        if (value.getToTime() == null) {
          stmt.K(6);
        } else {
          stmt.u(6, value.getToTime());
        }
        stmt.i0(7, value.getSchedulePlayTimeId());
      }

      @Override
      public String d() {
        return "UPDATE OR ABORT `ScheduleTime` SET `sub_schedule_id` = ?,`schedule_id` = ?,`schedule_play_time_id` = ?,`days` = ?,`from_time` = ?,`to_time` = ? WHERE `schedule_play_time_id` = ?";
      }
    };
    this.deleteAllStatement = new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ScheduleTime";
        return _query;
      }
    };
    this.deleteByScheduleIdStatement = new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ScheduleTime WHERE schedule_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the columns map to an int and Strings only.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<? extends ScheduleTime> scheduleTimes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list is written in one transaction. If one row throws, none of the list is
      // committed.
      insertionAdapter.h(scheduleTimes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteByScheduleId(final int scheduleId) {
    database.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = deleteByScheduleIdStatement.a();
    // The id is set before the transaction, so only the delete runs inside it. For example, a
    // schedule with four stored windows loses all four in one call.
    _stmt.i0(1, scheduleId);
    database.beginTransaction();
    try {
      // The int returned to the caller comes straight from running the statement.
      final int _result = _stmt.D();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteByScheduleIdStatement.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after
    // endTransaction, so it is returned even on failure.
    final u0.k_2 _stmt = deleteAllStatement.a();
    database.beginTransaction();
    try {
      _stmt.D();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public ScheduleTime findActiveTime(final String currentTime, final String todaysDay,
      final String scheduleId) {
    // BETWEEN is inclusive: when times compare as text such as 09:00 and 17:00, both 09:00 and
    // 17:00 match. A window stored as 22:00 to 02:00 never matches, because no value is both at
    // least 22:00 and at most 02:00. The third argument is compared with sub_schedule_id, not
    // schedule_id.
    final String _sql = "SELECT * FROM ScheduleTime WHERE  (?) BETWEEN ScheduleTime.from_time AND ScheduleTime.to_time AND days = ? AND ScheduleTime.sub_schedule_id = ?";
    // The 3 equals the number of ? in the SQL, and the bindings below fill them in that order:
    // time, day, id.
    final q0.k_2 _statement = q0.k_2.d(_sql, 3);
    int _argIndex = 1;
    if (currentTime == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, currentTime);
    }
    _argIndex = 2;
    if (todaysDay == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, todaysDay);
    }
    _argIndex = 3;
    if (scheduleId == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, scheduleId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfSchedulePlayTimeId = s0.b_2.e(_cursor, "schedule_play_time_id");
      final int _cursorIndexOfDays = s0.b_2.e(_cursor, "days");
      final int _cursorIndexOfFromTime = s0.b_2.e(_cursor, "from_time");
      final int _cursorIndexOfToTime = s0.b_2.e(_cursor, "to_time");
      final ScheduleTime _result;
      // Only the first matching row is mapped. With no ORDER BY, when several windows overlap the
      // time, which one comes back is left to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleTime();
        final String _tmpSubScheduleId;
        if (_cursor.isNull(_cursorIndexOfSubScheduleId)) {
          _tmpSubScheduleId = null;
        } else {
          _tmpSubScheduleId = _cursor.getString(_cursorIndexOfSubScheduleId);
        }
        _result.setSubScheduleId(_tmpSubScheduleId);
        final String _tmpScheduleId;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpScheduleId = null;
        } else {
          _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _result.setScheduleId(_tmpScheduleId);
        final int _tmpSchedulePlayTimeId;
        // The key is read with getInt and no null check, unlike the text columns around it.
        _tmpSchedulePlayTimeId = _cursor.getInt(_cursorIndexOfSchedulePlayTimeId);
        _result.setSchedulePlayTimeId(_tmpSchedulePlayTimeId);
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        _result.setDays(_tmpDays);
        final String _tmpFromTime;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmpFromTime = null;
        } else {
          _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
        }
        _result.setFromTime(_tmpFromTime);
        final String _tmpToTime;
        if (_cursor.isNull(_cursorIndexOfToTime)) {
          _tmpToTime = null;
        } else {
          _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
        }
        _result.setToTime(_tmpToTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public ScheduleTime findAtTime(final int scheduleId, final int todaysDay,
      final String nextPlayTime) {
    // Here schedule_id, not sub_schedule_id, selects the schedule, and the time is tested with the
    // same inclusive BETWEEN as findActiveTime.
    final String _sql = "SELECT * FROM ScheduleTime  WHERE schedule_id = ? AND days = ? AND ? between from_time AND to_time";
    // Three placeholders, filled in order: schedule id, day, then the time.
    final q0.k_2 _statement = q0.k_2.d(_sql, 3);
    int _argIndex = 1;
    // The schedule id and day arrive as ints here, while findActiveTime takes the day and id as
    // Strings.
    _statement.i0(_argIndex, scheduleId);
    _argIndex = 2;
    _statement.i0(_argIndex, todaysDay);
    _argIndex = 3;
    if (nextPlayTime == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, nextPlayTime);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfSchedulePlayTimeId = s0.b_2.e(_cursor, "schedule_play_time_id");
      final int _cursorIndexOfDays = s0.b_2.e(_cursor, "days");
      final int _cursorIndexOfFromTime = s0.b_2.e(_cursor, "from_time");
      final int _cursorIndexOfToTime = s0.b_2.e(_cursor, "to_time");
      final ScheduleTime _result;
      // A miss returns null, and with overlapping windows the row returned is whichever SQLite
      // yields first.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleTime();
        final String _tmpSubScheduleId;
        if (_cursor.isNull(_cursorIndexOfSubScheduleId)) {
          _tmpSubScheduleId = null;
        } else {
          _tmpSubScheduleId = _cursor.getString(_cursorIndexOfSubScheduleId);
        }
        _result.setSubScheduleId(_tmpSubScheduleId);
        final String _tmpScheduleId;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpScheduleId = null;
        } else {
          _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _result.setScheduleId(_tmpScheduleId);
        final int _tmpSchedulePlayTimeId;
        _tmpSchedulePlayTimeId = _cursor.getInt(_cursorIndexOfSchedulePlayTimeId);
        _result.setSchedulePlayTimeId(_tmpSchedulePlayTimeId);
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        _result.setDays(_tmpDays);
        final String _tmpFromTime;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmpFromTime = null;
        } else {
          _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
        }
        _result.setFromTime(_tmpFromTime);
        final String _tmpToTime;
        if (_cursor.isNull(_cursorIndexOfToTime)) {
          _tmpToTime = null;
        } else {
          _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
        }
        _result.setToTime(_tmpToTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public ScheduleTime findMatching(final int scheduleId, final int todaysDay,
      final String playTime, final String pTime) {
    // A row matches when its window starts at playTime or ends at pTime. For example, playTime
    // 10:00 and pTime 12:00 find both a 10:00 to 11:00 window and a 09:00 to 12:00 window. Times
    // inside a window do not match.
    final String _sql = "SELECT * FROM ScheduleTime  WHERE schedule_id = ? AND days = ? AND (from_time = ? OR to_time = ?)";
    // Four placeholders, filled in order: schedule id, day, start time, end time.
    final q0.k_2 _statement = q0.k_2.d(_sql, 4);
    int _argIndex = 1;
    _statement.i0(_argIndex, scheduleId);
    _argIndex = 2;
    _statement.i0(_argIndex, todaysDay);
    _argIndex = 3;
    if (playTime == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, playTime);
    }
    _argIndex = 4;
    if (pTime == null) {
      _statement.K(_argIndex);
    } else {
      _statement.u(_argIndex, pTime);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfSchedulePlayTimeId = s0.b_2.e(_cursor, "schedule_play_time_id");
      final int _cursorIndexOfDays = s0.b_2.e(_cursor, "days");
      final int _cursorIndexOfFromTime = s0.b_2.e(_cursor, "from_time");
      final int _cursorIndexOfToTime = s0.b_2.e(_cursor, "to_time");
      final ScheduleTime _result;
      // Only the first of possibly several matching rows (one matched on its start and another on
      // its end) is returned.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleTime();
        final String _tmpSubScheduleId;
        if (_cursor.isNull(_cursorIndexOfSubScheduleId)) {
          _tmpSubScheduleId = null;
        } else {
          _tmpSubScheduleId = _cursor.getString(_cursorIndexOfSubScheduleId);
        }
        _result.setSubScheduleId(_tmpSubScheduleId);
        final String _tmpScheduleId;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpScheduleId = null;
        } else {
          _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _result.setScheduleId(_tmpScheduleId);
        final int _tmpSchedulePlayTimeId;
        _tmpSchedulePlayTimeId = _cursor.getInt(_cursorIndexOfSchedulePlayTimeId);
        _result.setSchedulePlayTimeId(_tmpSchedulePlayTimeId);
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        _result.setDays(_tmpDays);
        final String _tmpFromTime;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmpFromTime = null;
        } else {
          _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
        }
        _result.setFromTime(_tmpFromTime);
        final String _tmpToTime;
        if (_cursor.isNull(_cursorIndexOfToTime)) {
          _tmpToTime = null;
        } else {
          _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
        }
        _result.setToTime(_tmpToTime);
      } else {
        // With no window starting or ending at the given times, the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }
}
