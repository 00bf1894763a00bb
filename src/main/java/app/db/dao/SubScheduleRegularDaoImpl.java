/*
 * Stores, deletes and reads SubScheduleRegular rows through one RoomDatabase given to the
 * constructor. The constructor builds an insert adapter, whose g maps ten entity getters to
 * positions 1 to 10, plus prepared DELETE statements for one schedule_id and for all rows. Each
 * write method takes a statement from one of these, runs it in a transaction and passes it to f
 * afterward. The two reads share one date filter, one with and one without a schedule_id test, and
 * rebuild one SubScheduleRegular per cursor row with the latest effective_from first. Each data
 * method calls assertNotSuspendingTransaction on the shared database before any SQL runs.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.SubScheduleRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the SubScheduleRegular table. Each write runs its statement between beginTransaction and
 * an endTransaction in finally. setTransactionSuccessful follows it, so it is skipped whenever the
 * statement throws.
 */
public final class SubScheduleRegularDaoImpl implements SubScheduleRegularDao {
  /**
   * The one database that the adapter, both prepared statements and both queries in this class run
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll, which passes it the whole list in one call.
   */
  private final q0.g_2<SubScheduleRegular> __insertionAdapterOfSubScheduleRegular;

  /**
   * Used only by deleteByScheduleId, which binds the schedule id at position 1 on each call.
   */
  private final q0.l_2 __preparedStmtOfDeleteByScheduleId;

  /**
   * Used only by clear, which binds nothing and passes its statement to f after the transaction
   * ends.
   */
  private final q0.l_2 __preparedStmtOfClear;

  public SubScheduleRegularDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubScheduleRegular = new q0.g_2<SubScheduleRegular>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleRegular entity) {
        // Positions 1 to 3 and 9 come from int getters and go to i0 directly; the six string
        // columns go to K by position when null, and to u with the value otherwise.
        statement.i0(1, entity.getSubScheduleId());
        statement.i0(2, entity.getScheduleId());
        statement.i0(3, entity.getMasterScheduleTypeId());
        // Positions must follow the column list in d's SQL, from 4 for schedule_type_name to 10
        // for effective_till, so a change on one side needs the same change on the other.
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
      }

      @Override
      public String d() {
        // nullif turns a sub_schedule_id of 0 into NULL, while any other id, say 5, is written as
        // 5; OR REPLACE deletes a row that clashes on a unique key before inserting, instead of
        // failing.
        return "INSERT OR REPLACE INTO `SubScheduleRegular` (`sub_schedule_id`,`schedule_id`,`master_schedule_type_id`,`schedule_type_name`,`sub_schedule_name`,`description`,`event_priority`,`effective_from`,`is_effective_till_date_foreaver`,`effective_till`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    // The delete and update adapters below are built but never kept.
    new q0.f_2<SubScheduleRegular>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleRegular entity) {
        statement.i0(1, entity.getSubScheduleId());
      }

      @Override
      public String d() {
        return "DELETE FROM `SubScheduleRegular` WHERE `sub_schedule_id` = ?";
      }
    };
    new q0.f_2<SubScheduleRegular>(__db) {
      @Override
      public void g(u0.k_2 statement, SubScheduleRegular entity) {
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
        return "UPDATE OR ABORT `SubScheduleRegular` SET `sub_schedule_id` = ?,`schedule_id` = ?,`master_schedule_type_id` = ?,`schedule_type_name` = ?,`sub_schedule_name` = ?,`description` = ?,`event_priority` = ?,`effective_from` = ?,`is_effective_till_date_foreaver` = ?,`effective_till` = ? WHERE `sub_schedule_id` = ?";
      }
    };
    this.__preparedStmtOfDeleteByScheduleId = new q0.l_2(__db) {
      @Override
      public String d() {
        // The ? is filled by deleteByScheduleId on each call.
        final String _query = "DELETE FROM SubScheduleRegular WHERE schedule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new q0.l_2(__db) {
      @Override
      public String d() {
        // Has no placeholder, so clear binds nothing before running it.
        final String _query = "DELETE FROM SubScheduleRegular";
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
      // A throw here leaves the transaction unmarked, so endTransaction rolls the delete back.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before f on both the normal and the thrown path.
      __db.endTransaction();
      __preparedStmtOfClear.f(_stmt);
    }
  }

  /**
   * The whole list goes through a single h call in one transaction, marked successful only if
   * no row threw.
   */
  @Override
  public void insertAll(final List<? extends SubScheduleRegular> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If h throws on, say, the second of 2 entities, setTransactionSuccessful is skipped and the
      // first entity is rolled back too.
      __insertionAdapterOfSubScheduleRegular.h(list);
      __db.setTransactionSuccessful();
    } finally {
      // An empty list still begins and ends a transaction, since no size check comes before it.
      __db.endTransaction();
    }
  }

  /**
   * D's value is returned after setTransactionSuccessful. If D throws, nothing is returned and
   * the finally block still runs.
   */
  @Override
  public int deleteByScheduleId(final int schedule_id) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfDeleteByScheduleId.a();
    // Bound before beginTransaction, so the transaction covers only running the statement.
    _stmt.i0(1, schedule_id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.D();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // On both paths the transaction is ended first and the statement then goes to f, after the
      // return value has already been taken from D.
      __db.endTransaction();
      __preparedStmtOfDeleteByScheduleId.f(_stmt);
    }
  }

  @Override
  public List<SubScheduleRegular> getByScheduleIdAndDate(final int schedule_id, final String currentDate) {
    // With the date bound twice, a row needs date > effective_from and effective_from <= date <=
    // effective_till, which together mean effective_from < date <= effective_till. For example, a
    // row whose effective_from equals the date fails the > test and is left out, while a row whose
    // effective_till equals it stays in. The latest effective_from comes first.
    final String _sql = "SELECT * FROM SubScheduleRegular WHERE SubScheduleRegular.schedule_id=? AND ? > SubScheduleRegular.effective_from AND ? BETWEEN  SubScheduleRegular.effective_from AND SubScheduleRegular.effective_till ORDER BY  SubScheduleRegular.effective_from DESC";
    // The 3 matches the three ? in _sql: schedule_id first, then currentDate twice.
    final q0.k_2 _statement = q0.k_2.d(_sql, 3);
    _statement.i0(1, schedule_id);
    // The same currentDate fills positions 2 and 3, each with its own null test.
    if (currentDate == null) {
      _statement.K(2);
    } else {
      _statement.u(2, currentDate);
    }
    if (currentDate == null) {
      _statement.K(3);
    } else {
      _statement.u(3, currentDate);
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
      final List<SubScheduleRegular> _result = new ArrayList<SubScheduleRegular>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubScheduleRegular _item;
        _item = new SubScheduleRegular();
        final int _tmpSubScheduleId;
        // The three id columns and is_effective_till_date_foreaver are read with getInt and no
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
        // Items are appended in cursor order, which ORDER BY effective_from DESC sets.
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

  @Override
  public List<SubScheduleRegular> getByDate(final String currentDate) {
    // Uses the same date filter as getByScheduleIdAndDate but without the schedule_id test, so
    // rows from every schedule with effective_from < date <= effective_till can match, latest
    // effective_from first.
    final String _sql = "SELECT * FROM SubScheduleRegular WHERE ? > SubScheduleRegular.effective_from AND ? BETWEEN  SubScheduleRegular.effective_from AND SubScheduleRegular.effective_till ORDER BY  SubScheduleRegular.effective_from DESC";
    // The 2 matches the two ? in _sql, and both hold currentDate.
    final q0.k_2 _statement = q0.k_2.d(_sql, 2);
    if (currentDate == null) {
      _statement.K(1);
    } else {
      _statement.u(1, currentDate);
    }
    if (currentDate == null) {
      _statement.K(2);
    } else {
      _statement.u(2, currentDate);
    }
    // Asserted after binding, but before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The index values are taken once and reused on every pass of the loop.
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
      // Sized from the row count; with no rows, the result is an empty list, never null.
      final List<SubScheduleRegular> _result = new ArrayList<SubScheduleRegular>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubScheduleRegular _item;
        _item = new SubScheduleRegular();
        final int _tmpSubScheduleId;
        // Int columns use getInt with no isNull test, unlike the string columns below.
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
        // A stored NULL in a string column becomes a null field through the isNull test instead of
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
        // Rows are appended in cursor order, which ORDER BY effective_from DESC sets.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and x is called on the statement whether the method returns or
      // throws.
      _cursor.close();
      _statement.x();
    }
  }
}
