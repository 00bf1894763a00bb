/*
 * Stores and reads SubScheduleEvents rows through one RoomDatabase given to the constructor. The
 * constructor builds an insert adapter, whose g maps ten entity getters to positions 1 to 10, and
 * a prepared DELETE of all rows that clear runs. insertAll hands a whole list to the adapter
 * inside one transaction. getByScheduleIdAndDate is the read path: it binds a schedule id and a
 * date, runs the query and rebuilds one SubScheduleEvents per cursor row in event_priority order.
 * clear, insertAll and getByScheduleIdAndDate each call assertNotSuspendingTransaction on the
 * shared database before any SQL runs.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.SubScheduleEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the SubScheduleEvents table. Each write puts its statement between beginTransaction and
 * an endTransaction in finally. setTransactionSuccessful follows it, so it is skipped whenever the
 * statement throws.
 */
public final class SubScheduleEventsDaoImpl implements SubScheduleEventsDao {
  /**
   * Shared by the insert adapter, the prepared statement and the query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll, which passes it the whole list in one call.
   */
  private final q0.g_2<SubScheduleEvents> __insertionAdapterOfSubScheduleEvents;

  /**
   * Used only by clear, which takes its statement from a and passes it to f after the transaction
   * ends.
   */
  private final q0.l_2 __preparedStmtOfClear;

  public SubScheduleEventsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubScheduleEvents = new q0.g_2<SubScheduleEvents>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleEvents entity) {
        // The first three columns come from int getters and go straight to i0; the string getters
        // after them are null-tested, with null going to K by position and any other value going
        // to u.
        statement.i0(1, entity.getSubScheduleId());
        statement.i0(2, entity.getScheduleId());
        statement.i0(3, entity.getMasterScheduleTypeId());
        if (entity.getScheduleTypeName() == null) {
          statement.K(4);
        } else {
          statement.u(4, entity.getScheduleTypeName());
        }
        if (entity.getSubScheduleName() == null) {
          statement.K(5);
        } else {
          statement.u(5, entity.getSubScheduleName());
        }
        if (entity.getDescription() == null) {
          statement.K(6);
        } else {
          statement.u(6, entity.getDescription());
        }
        if (entity.getEventPriority() == null) {
          statement.K(7);
        } else {
          statement.u(7, entity.getEventPriority());
        }
        if (entity.getEffectiveFrom() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getEffectiveFrom());
        }
        // Position 9 comes from an int getter, so, like positions 1 to 3, it goes to i0 with no
        // null test, even though it sits between two string columns.
        statement.i0(9, entity.getIsEffectiveTillDateForeaver());
        if (entity.getEffectiveTill() == null) {
          statement.K(10);
        } else {
          statement.u(10, entity.getEffectiveTill());
        }
      }

      @Override
      public String d() {
        // nullif turns a sub_schedule_id of 0 into NULL, while other ids, say 12, go in unchanged;
        // OR REPLACE replaces a row that clashes on a unique key instead of failing the insert.
        return "INSERT OR REPLACE INTO `SubScheduleEvents` (`sub_schedule_id`,`schedule_id`,`master_schedule_type_id`,`schedule_type_name`,`sub_schedule_name`,`description`,`event_priority`,`effective_from`,`is_effective_till_date_foreaver`,`effective_till`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    // The delete and update adapters below are built but never kept.
    new q0.f_2<SubScheduleEvents>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleEvents entity) {
        statement.i0(1, entity.getSubScheduleId());
      }

      @Override
      public String d() {
        return "DELETE FROM `SubScheduleEvents` WHERE `sub_schedule_id` = ?";
      }
    };
    new q0.f_2<SubScheduleEvents>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleEvents entity) {
        statement.i0(1, entity.getSubScheduleId());
        statement.i0(2, entity.getScheduleId());
        statement.i0(3, entity.getMasterScheduleTypeId());
        if (entity.getScheduleTypeName() == null) {
          statement.K(4);
        } else {
          statement.u(4, entity.getScheduleTypeName());
        }
        if (entity.getSubScheduleName() == null) {
          statement.K(5);
        } else {
          statement.u(5, entity.getSubScheduleName());
        }
        if (entity.getDescription() == null) {
          statement.K(6);
        } else {
          statement.u(6, entity.getDescription());
        }
        if (entity.getEventPriority() == null) {
          statement.K(7);
        } else {
          statement.u(7, entity.getEventPriority());
        }
        if (entity.getEffectiveFrom() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getEffectiveFrom());
        }
        statement.i0(9, entity.getIsEffectiveTillDateForeaver());
        if (entity.getEffectiveTill() == null) {
          statement.K(10);
        } else {
          statement.u(10, entity.getEffectiveTill());
        }
        statement.i0(11, entity.getSubScheduleId());
      }

      @Override
      public String d() {
        return "UPDATE OR ABORT `SubScheduleEvents` SET `sub_schedule_id` = ?,`schedule_id` = ?,`master_schedule_type_id` = ?,`schedule_type_name` = ?,`sub_schedule_name` = ?,`description` = ?,`event_priority` = ?,`effective_from` = ?,`is_effective_till_date_foreaver` = ?,`effective_till` = ? WHERE `sub_schedule_id` = ?";
      }
    };
    this.__preparedStmtOfClear = new q0.l_2(__db) {
      @Override
      public String d() {
        // Has no placeholder, so clear binds nothing before running it.
        final String _query = "DELETE FROM SubScheduleEvents";
        return _query;
      }
    };
    new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SubScheduleEvents WHERE schedule_id =?";
        return _query;
      }
    };
  }

  // Always an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // The assertion runs before a statement is taken or a transaction is begun.
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfClear.a();
    __db.beginTransaction();
    try {
      // A throw here leaves the transaction unmarked, so endTransaction rolls back the delete.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      // Runs before f on both the normal and the thrown path, so the statement reaches f only
      // after the transaction is closed.
      __db.endTransaction();
      __preparedStmtOfClear.f(_stmt);
    }
  }

  /**
   * The whole list goes through a single h call in one transaction, so it is marked successful
   * only if no row threw.
   */
  @Override
  public void insertAll(final List<? extends SubScheduleEvents> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If h throws partway through, say on the third of 3 entities, setTransactionSuccessful is
      // skipped and the first two are rolled back with it.
      __insertionAdapterOfSubScheduleEvents.h(list);
      __db.setTransactionSuccessful();
    } finally {
      // An empty list still begins and ends a transaction, since nothing here checks the size
      // first.
      __db.endTransaction();
    }
  }

  @Override
  public List<SubScheduleEvents> getByScheduleIdAndDate(final int schedule_id, final String currentDate) {
    // A row matches when schedule_id equals the first value and the date lies between
    // effective_from and effective_till, with both ends included. event_priority is read as a
    // string, so if its stored values are text, the sort is by text order, e.g. '10' before '9'.
    final String _sql = "SELECT * FROM  SubScheduleEvents WHERE schedule_id = ? AND?  BETWEEN SubScheduleEvents.effective_from  AND   SubScheduleEvents.effective_till ORDER BY SubScheduleEvents.event_priority";
    // The 2 matches the two ? in _sql: position 1 is schedule_id and position 2 is currentDate.
    final q0.k_2 _statement = q0.k_2.d(_sql, 2);
    _statement.i0(1, schedule_id);
    if (currentDate == null) {
      _statement.K(2);
    } else {
      _statement.u(2, currentDate);
    }
    // Asserted after binding, but still before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ten index values are taken once, before any row is read, and reused for every row.
      final int _cursorIndexOfSubScheduleId = s0.b_2.e(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfMasterScheduleTypeId = s0.b_2.e(_cursor, "master_schedule_type_id");
      final int _cursorIndexOfScheduleTypeName = s0.b_2.e(_cursor, "schedule_type_name");
      final int _cursorIndexOfSubScheduleName = s0.b_2.e(_cursor, "sub_schedule_name");
      final int _cursorIndexOfDescription = s0.b_2.e(_cursor, "description");
      final int _cursorIndexOfEventPriority = s0.b_2.e(_cursor, "event_priority");
      final int _cursorIndexOfEffectiveFrom = s0.b_2.e(_cursor, "effective_from");
      final int _cursorIndexOfIsEffectiveTillDateForeaver = s0.b_2.e(_cursor, "is_effective_till_date_foreaver");
      final int _cursorIndexOfEffectiveTill = s0.b_2.e(_cursor, "effective_till");
      // Sized from the row count; with no matching rows, the result is an empty list, never null.
      final List<SubScheduleEvents> _result = new ArrayList<SubScheduleEvents>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubScheduleEvents _item;
        _item = new SubScheduleEvents();
        final int _tmpSubScheduleId;
        // The three id columns and is_effective_till_date_foreaver are read with getInt, with no
        // isNull test; only the string columns are null-checked.
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
        // Each string column tests isNull first, so a stored NULL becomes a null field instead of
        // being read through getString.
        if (_cursor.isNull(_cursorIndexOfScheduleTypeName)) {
          _tmpScheduleTypeName = null;
        } else {
          _tmpScheduleTypeName = _cursor.getString(_cursorIndexOfScheduleTypeName);
        }
        _item.setScheduleTypeName(_tmpScheduleTypeName);
        final String _tmpSubScheduleName;
        if (_cursor.isNull(_cursorIndexOfSubScheduleName)) {
          _tmpSubScheduleName = null;
        } else {
          _tmpSubScheduleName = _cursor.getString(_cursorIndexOfSubScheduleName);
        }
        _item.setSubScheduleName(_tmpSubScheduleName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpEventPriority;
        if (_cursor.isNull(_cursorIndexOfEventPriority)) {
          _tmpEventPriority = null;
        } else {
          _tmpEventPriority = _cursor.getString(_cursorIndexOfEventPriority);
        }
        _item.setEventPriority(_tmpEventPriority);
        final String _tmpEffectiveFrom;
        if (_cursor.isNull(_cursorIndexOfEffectiveFrom)) {
          _tmpEffectiveFrom = null;
        } else {
          _tmpEffectiveFrom = _cursor.getString(_cursorIndexOfEffectiveFrom);
        }
        _item.setEffectiveFrom(_tmpEffectiveFrom);
        final int _tmpIsEffectiveTillDateForeaver;
        _tmpIsEffectiveTillDateForeaver = _cursor.getInt(_cursorIndexOfIsEffectiveTillDateForeaver);
        _item.setIsEffectiveTillDateForeaver(_tmpIsEffectiveTillDateForeaver);
        final String _tmpEffectiveTill;
        if (_cursor.isNull(_cursorIndexOfEffectiveTill)) {
          _tmpEffectiveTill = null;
        } else {
          _tmpEffectiveTill = _cursor.getString(_cursorIndexOfEffectiveTill);
        }
        _item.setEffectiveTill(_tmpEffectiveTill);
        // Items are appended in cursor order, which the ORDER BY on event_priority sets.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and x is called on the statement on both the return and any throw
      // during mapping.
      _cursor.close();
      _statement.x();
    }
  }
}
