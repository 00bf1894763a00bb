/*
 * Maps ScheduleDetail objects to and from the ScheduleDetail table in a Room database. insertAll
 * writes a list through the INSERT OR REPLACE helper. deleteAll and deleteById run prebuilt DELETE
 * statements, each inside its own transaction that commits only if the statement returns.
 * getScheduleIds, getFirst and getById build a query on each call, read its rows through a Cursor,
 * and close the cursor in finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.ScheduleDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScheduleDetailDaoImpl implements ScheduleDetailDao {
  private final RoomDatabase database;
  /**
   * Holds the insert SQL and the three-position binding order; insertAll is its only user.
   */
  private final q0.g_2<ScheduleDetail> insertionAdapter;
  /**
   * A DELETE with no WHERE clause, kept for deleteAll.
   */
  private final q0.l_2 deleteAllStatement;
  /**
   * A DELETE with one placeholder for schedule_id; deleteById fills it before each run.
   */
  private final q0.l_2 deleteByIdStatement;

  public ScheduleDetailDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new q0.g_2<ScheduleDetail>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleDetail value) {
        // Position 1 is the key. Because the SQL wraps it in nullif, a ScheduleDetail whose id is
        // 0 is written with a NULL key.
        stmt.i0(1, value.getScheduleId());
        if (value.getScheduleName() == null) {
          stmt.K(2);
        } else {
          stmt.u(2, value.getScheduleName());
        }
        if (value.getScheduleDescription() == null) {
          stmt.K(3);
        } else {
          stmt.u(3, value.getScheduleDescription());
        }
      }

      @Override
      public String d() {
        // With OR REPLACE, inserting id 5 when a row with id 5 exists swaps out that row, so
        // reinserting a list refreshes the names and descriptions instead of failing.
        return "INSERT OR REPLACE INTO `ScheduleDetail` (`schedule_id`,`schedule_name`,`schedule_description`) VALUES (nullif(?, 0),?,?)";
      }
    };
    new q0.f_2<ScheduleDetail>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleDetail value) {
        stmt.i0(1, value.getScheduleId());
      }

      @Override
      public String d() {
        return "DELETE FROM `ScheduleDetail` WHERE `schedule_id` = ?";
      }
    };
    new q0.f_2<ScheduleDetail>(database) {
      @Override
      public void g(u0.k_2 stmt, ScheduleDetail value) {
        stmt.i0(1, value.getScheduleId());
        if (value.getScheduleName() == null) {
          stmt.K(2);
        } else {
          stmt.u(2, value.getScheduleName());
        }
        if (value.getScheduleDescription() == null) {
          stmt.K(3);
        } else {
          stmt.u(3, value.getScheduleDescription());
        }
        stmt.i0(4, value.getScheduleId());
      }

      @Override
      public String d() {
        return "UPDATE OR ABORT `ScheduleDetail` SET `schedule_id` = ?,`schedule_name` = ?,`schedule_description` = ? WHERE `schedule_id` = ?";
      }
    };
    this.deleteAllStatement = new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ScheduleDetail";
        return _query;
      }
    };
    this.deleteByIdStatement = new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ScheduleDetail WHERE schedule_id = ?";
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
  public void insertAll(final List<? extends ScheduleDetail> scheduleDetails) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row throws, setTransactionSuccessful
      // is skipped and endTransaction still runs.
      insertionAdapter.h(scheduleDetails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Integer> getScheduleIds() {
    // Only the key column is selected, so each row has a single column at cursor position 0, which
    // the loop reads directly.
    final String _sql = "SELECT schedule_id FROM ScheduleDetail";
    final q0.k_2 _statement = q0.k_2.d(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The list is sized from the cursor's row count, and an empty table gives an empty list.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL schedule_id is kept as a null element instead of being dropped or read as a
        // number, so callers unboxing the list must allow for it.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is taken before beginTransaction and handed back in finally after
    // endTransaction, so it is returned even if the delete throws.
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
  public int deleteById(final int scheduleId) {
    database.assertNotSuspendingTransaction();
    // The id is set before the transaction begins, so only the delete itself runs inside it. An id
    // with no row leaves the table unchanged.
    final u0.k_2 _stmt = deleteByIdStatement.a();
    _stmt.i0(1, scheduleId);
    database.beginTransaction();
    try {
      // The int passed through unchanged to the caller comes straight from running the statement.
      final int _result = _stmt.D();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteByIdStatement.f(_stmt);
    }
  }

  @Override
  public ScheduleDetail getFirst() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite reaches first, which is not
    // necessarily the lowest id.
    final String _sql = "SELECT * FROM ScheduleDetail LIMIT 1";
    final q0.k_2 _statement = q0.k_2.d(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfScheduleName = s0.b_2.e(_cursor, "schedule_name");
      final int _cursorIndexOfScheduleDescription = s0.b_2.e(_cursor, "schedule_description");
      final ScheduleDetail _result;
      // An empty table makes moveToFirst false, and the method then returns null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleDetail();
        final int _tmpScheduleId;
        // The key is read with getInt and no null check, unlike the two text columns below, which
        // keep SQL NULL as null.
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _result.setScheduleId(_tmpScheduleId);
        final String _tmpScheduleName;
        if (_cursor.isNull(_cursorIndexOfScheduleName)) {
          _tmpScheduleName = null;
        } else {
          _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
        }
        _result.setScheduleName(_tmpScheduleName);
        final String _tmpScheduleDescription;
        if (_cursor.isNull(_cursorIndexOfScheduleDescription)) {
          _tmpScheduleDescription = null;
        } else {
          _tmpScheduleDescription = _cursor.getString(_cursorIndexOfScheduleDescription);
        }
        _result.setScheduleDescription(_tmpScheduleDescription);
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
  public ScheduleDetail getById(final int scheduleId) {
    final String _sql = "SELECT * FROM ScheduleDetail WHERE schedule_id=?";
    // The number given with the SQL equals its count of ? placeholders: 1 here and 0 in the
    // queries above. Keep the two in step when editing the SQL.
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, scheduleId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfScheduleName = s0.b_2.e(_cursor, "schedule_name");
      final int _cursorIndexOfScheduleDescription = s0.b_2.e(_cursor, "schedule_description");
      final ScheduleDetail _result;
      // The key is compared with =, so at most the row with that id comes back. An id with no row
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleDetail();
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _result.setScheduleId(_tmpScheduleId);
        final String _tmpScheduleName;
        if (_cursor.isNull(_cursorIndexOfScheduleName)) {
          _tmpScheduleName = null;
        } else {
          _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
        }
        _result.setScheduleName(_tmpScheduleName);
        final String _tmpScheduleDescription;
        if (_cursor.isNull(_cursorIndexOfScheduleDescription)) {
          _tmpScheduleDescription = null;
        } else {
          _tmpScheduleDescription = _cursor.getString(_cursorIndexOfScheduleDescription);
        }
        _result.setScheduleDescription(_tmpScheduleDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }
}
