/*
 * Reads and writes rows of the SubScheduleModel table through one Room database handle. Ten
 * columns are bound by position on the way in, and each cursor row is copied back onto an object
 * field by field on the way out. The constructor builds reusable statement objects once. The write
 * methods deleteAll, insertAll and deleteBySchedule each run their statement inside their own
 * transaction. The four query methods each acquire a pooled RoomSQLiteQuery, bind their arguments,
 * walk the cursor, and release both the cursor and the query in a finally block, so nothing leaks
 * when a read throws.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleModel;
import com.drasafen.screen.model.db.SubScheduleRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SubScheduleQueries for the SubScheduleModel table. Its only state is the database
 * handle and the statement objects built in the constructor, all of them final. After construction
 * it never changes its own state, and every call works only through the database's own
 * transactions.
 */
@SuppressWarnings("unchecked")
public final class SubScheduleDao implements SubScheduleQueries {
  /**
   * Every statement, query and transaction in this class goes through this one handle, so the
   * write methods' begin, commit and end calls all apply to the same database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement; insertAll hands it whole lists, and it rebinds all ten
   * parameters for each element.
   */
  private final EntityInsertionAdapter<SubScheduleModel> __insertionAdapterOfSubScheduleModel;

  /**
   * Shared statement for deleteAll; each acquire must be paired with a release so the statement
   * can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement for deleteBySchedule, with its single parameter rebound on every call before
   * it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySchedule;

  /**
   * All adapters and statements created here are tied to the database passed in, and that handle
   * is the one the methods later use for transactions.
   */
  public SubScheduleDao(RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions 1 to 10 in bind must follow the column list in createQuery exactly.
    // Swapping two bind calls would silently write values into the wrong columns rather than fail.
    this.__insertionAdapterOfSubScheduleModel = new EntityInsertionAdapter<SubScheduleModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SubScheduleModel value) {
        // Position 1 feeds nullif(?, 0) in the insert SQL, so a model whose id is 0 reaches the
        // table as NULL rather than as 0, while any other id is stored as given.
        statement.bindLong(1, value.getSubScheduleId());
        statement.bindLong(2, value.getScheduleId());
        statement.bindLong(3, value.getMasterScheduleTypeId());
        // Each of the five text columns takes an explicit NULL when its getter returns null,
        // because bindString does not accept a null value.
        if (value.getScheduleTypeName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getScheduleTypeName());
        }
        if (value.getSubScheduleName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSubScheduleName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        if (value.getEventPriority() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEventPriority());
        }
        if (value.getEffectiveFrom() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEffectiveFrom());
        }
        // The flag column is bound with bindLong and has no null branch, so it is always written
        // as an integer.
        statement.bindLong(9, value.getIsEffectiveTillDateForeaver());
        if (value.getEffectiveTill() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getEffectiveTill());
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE means that when a row already holds the same key, SQLite deletes that row and
        // inserts this one. For example, inserting a model with id 5 while row 5 exists overwrites
        // all ten of its columns instead of failing.
        return "INSERT OR REPLACE INTO `SubScheduleModel` (`sub_schedule_id`,`schedule_id`,`master_schedule_type_id`,`schedule_type_name`,`sub_schedule_name`,`description`,`event_priority`,`effective_from`,`is_effective_till_date_foreaver`,`effective_till`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds only the id, as the single parameter of a delete by primary key.
    new EntityDeletionOrUpdateAdapter<SubScheduleModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SubScheduleModel value) {
        statement.bindLong(1, value.getSubScheduleId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `SubScheduleModel` WHERE `sub_schedule_id` = ?";
      }
    };
    // Binds eleven parameters: positions 1 to 10 carry the new column values in the same order as
    // the insert adapter, and position 11 selects the row to change.
    new EntityDeletionOrUpdateAdapter<SubScheduleModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SubScheduleModel value) {
        statement.bindLong(1, value.getSubScheduleId());
        statement.bindLong(2, value.getScheduleId());
        statement.bindLong(3, value.getMasterScheduleTypeId());
        if (value.getScheduleTypeName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getScheduleTypeName());
        }
        if (value.getSubScheduleName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSubScheduleName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        if (value.getEventPriority() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getEventPriority());
        }
        if (value.getEffectiveFrom() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getEffectiveFrom());
        }
        statement.bindLong(9, value.getIsEffectiveTillDateForeaver());
        if (value.getEffectiveTill() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getEffectiveTill());
        }
        // The WHERE key is the model's own id, the same value written at position 1, so the key
        // column is set to itself and the update only changes the other nine columns.
        statement.bindLong(11, value.getSubScheduleId());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement and raise an error instead of
        // replacing or ignoring the clashing row.
        return "UPDATE OR ABORT `SubScheduleModel` SET `sub_schedule_id` = ?,`schedule_id` = ?,`master_schedule_type_id` = ?,`schedule_type_name` = ?,`sub_schedule_name` = ?,`description` = ?,`event_priority` = ?,`effective_from` = ?,`is_effective_till_date_foreaver` = ?,`effective_till` = ? WHERE `sub_schedule_id` = ?";
      }
    };
    // Deletes every row of the table, with no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubScheduleModel";
        return _query;
      }
    };
    // Deletes the rows whose schedule_id matches its single parameter.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubScheduleModel WHERE schedule_id  = ?";
        return _query;
      }
    };
    // One parameter, schedule_id, bound by deleteBySchedule before each run.
    this.__preparedStmtOfDeleteBySchedule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubScheduleModel WHERE schedule_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to an int or a String, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Deletes every row in one transaction. setTransactionSuccessful is reached only if the delete
   * does not throw, so if the delete fails, endTransaction rolls it back. The statement is
   * released after that whether the delete succeeds or not.
   */
  @Override
  public void deleteAll() {
    // Throws if the caller is already inside a suspending transaction, which would otherwise be
    // mixed with this blocking one.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins, so the finally block always has a
    // statement to hand back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement after endTransaction returns it to the shared slot, ready for the
      // next deleteAll.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Inserts the whole list inside one transaction, so if any element fails, the rows already
   * written in this batch roll back with it. An empty list commits without writing anything. Rows
   * whose key already exists are replaced, as described for the insert SQL.
   */
  @Override
  public void insertAll(final List<? extends SubScheduleModel> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubScheduleModel.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one SubScheduleEvents per row whose master_schedule_type_id equals the argument. The
   * list is empty, not null, when nothing matches, and with no ORDER BY the rows come back in
   * whatever order SQLite returns them.
   */
  @Override
  public List<SubScheduleEvents> getEventsByMasterTypeId(int masterScheduleTypeId) {
    final String _sql = "SELECT * FROM SubScheduleModel WHERE master_schedule_type_id = ?";
    // Takes a pooled query object with room for one argument; it must be released in the finally
    // block so it can go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, masterScheduleTypeId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal; the cursor it returns must be closed by this
    // method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. Because the SQL uses SELECT
      // *, this works whatever order the table's columns are in, and a missing column throws here
      // instead of yielding wrong data.
      final int _cursorIndexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfMasterScheduleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_schedule_type_id");
      final int _cursorIndexOfScheduleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_type_name");
      final int _cursorIndexOfSubScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEventPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "event_priority");
      final int _cursorIndexOfEffectiveFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_from");
      final int _cursorIndexOfIsEffectiveTillDateForeaver = CursorUtil.getColumnIndexOrThrow(_cursor, "is_effective_till_date_foreaver");
      final int _cursorIndexOfEffectiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_till");
      // The list is sized up front from the cursor's row count, so adding rows never has to grow
      // it.
      final List<SubScheduleEvents> _result = new ArrayList<SubScheduleEvents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubScheduleEvents _item;
        _item = new SubScheduleEvents();
        final int _tmpSubScheduleId;
        // The three id columns and the flag are read with getInt and have no null check, unlike
        // the five text columns.
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
        // Each text column is checked with isNull first, so a NULL column becomes a null field on
        // the object instead of depending on what getString returns for NULL.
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
        // The flag comes back as the same int value that the insert adapter wrote with bindLong.
        _tmpIsEffectiveTillDateForeaver = _cursor.getInt(_cursorIndexOfIsEffectiveTillDateForeaver);
        _item.setIsEffectiveTillDateForeaver(_tmpIsEffectiveTillDateForeaver);
        final String _tmpEffectiveTill;
        if (_cursor.isNull(_cursorIndexOfEffectiveTill)) {
          _tmpEffectiveTill = null;
        } else {
          _tmpEffectiveTill = _cursor.getString(_cursorIndexOfEffectiveTill);
        }
        _item.setEffectiveTill(_tmpEffectiveTill);
        _result.add(_item);
      }
      // Rows are returned in the order the cursor delivered them.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full SubScheduleModel objects for every row with the given schedule_id, mapped column
   * by column in the same way as the other readers. The list is empty when no row has that
   * schedule_id.
   */
  @Override
  public List<SubScheduleModel> getModelsByScheduleId(int scheduleId) {
    final String _sql = "SELECT * FROM SubScheduleModel WHERE schedule_id  = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The schedule id is bound as a long into the single placeholder.
    _statement.bindLong(_argIndex, scheduleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfMasterScheduleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_schedule_type_id");
      final int _cursorIndexOfScheduleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_type_name");
      final int _cursorIndexOfSubScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEventPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "event_priority");
      final int _cursorIndexOfEffectiveFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_from");
      final int _cursorIndexOfIsEffectiveTillDateForeaver = CursorUtil.getColumnIndexOrThrow(_cursor, "is_effective_till_date_foreaver");
      final int _cursorIndexOfEffectiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_till");
      // Pre-sized to the number of matching rows.
      final List<SubScheduleModel> _result = new ArrayList<SubScheduleModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubScheduleModel _item;
        _item = new SubScheduleModel();
        final int _tmpSubScheduleId;
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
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
        _result.add(_item);
      }
      // The objects in this list are newly built from the cursor and are not connected to the
      // table, so changing them has no effect on the stored rows until they are inserted again.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row with the given schedule_id in its own transaction and returns how many rows
   * were removed. For example, if three rows carry schedule_id 7, calling it with 7 returns 3, and
   * calling it again returns 0.
   */
  @Override
  public int deleteBySchedule(int scheduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySchedule.acquire();
    int _argIndex = 1;
    // The argument is rebound on every call, because the shared statement keeps whatever was bound
    // on its last use.
    _stmt.bindLong(_argIndex, scheduleId);
    __db.beginTransaction();
    try {
      // The count is saved before the commit; if executeUpdateDelete throws instead, nothing is
      // marked successful and the delete rolls back.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Hands the statement back for the next caller, even when the delete failed.
      __preparedStmtOfDeleteBySchedule.release(_stmt);
    }
  }

  /**
   * Returns rows of one schedule whose effective_from equals the first date or whose
   * effective_till equals the second. The dates are compared as exact text, so they only match if
   * they are written in exactly the same format. For example, with scheduleId 4, from "A" and till
   * "B", a row of schedule 4 with effective_from "A" and effective_till "C" matches.
   */
  @Override
  public List<SubScheduleModel> findByScheduleAndDates(int scheduleId, String effectiveFrom,
      String effectiveTill) {
    final String _sql = "SELECT * FROM SubScheduleModel WHERE schedule_id  = ? AND (effective_from = ? OR effective_till = ?)";
    // Three placeholders, bound in order: schedule_id, then effective_from, then effective_till.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scheduleId);
    _argIndex = 2;
    // A null date binds SQL NULL. Since "= NULL" is never true in SQL, a null effectiveFrom leaves
    // only the effective_till test able to match, and if both dates are null the result is empty.
    if (effectiveFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, effectiveFrom);
    }
    _argIndex = 3;
    if (effectiveTill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, effectiveTill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfMasterScheduleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_schedule_type_id");
      final int _cursorIndexOfScheduleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_type_name");
      final int _cursorIndexOfSubScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEventPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "event_priority");
      final int _cursorIndexOfEffectiveFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_from");
      final int _cursorIndexOfIsEffectiveTillDateForeaver = CursorUtil.getColumnIndexOrThrow(_cursor, "is_effective_till_date_foreaver");
      final int _cursorIndexOfEffectiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_till");
      // One entry per row that passes the schedule and date filter.
      final List<SubScheduleModel> _result = new ArrayList<SubScheduleModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubScheduleModel _item;
        _item = new SubScheduleModel();
        final int _tmpSubScheduleId;
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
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
        _result.add(_item);
      }
      // A row matching both date tests still appears only once, because it is a single row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same filter as getEventsByMasterTypeId but fills SubScheduleRegular objects through
   * the same setters, so both methods read the same rows for a given argument. Neither query has
   * an ORDER BY, so the row order is not guaranteed.
   */
  @Override
  public List<SubScheduleRegular> getRegularsByMasterTypeId(int masterScheduleTypeId) {
    final String _sql = "SELECT * FROM SubScheduleModel WHERE master_schedule_type_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The master type id is bound as a long into the single placeholder.
    _statement.bindLong(_argIndex, masterScheduleTypeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSubScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfMasterScheduleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_schedule_type_id");
      final int _cursorIndexOfScheduleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_type_name");
      final int _cursorIndexOfSubScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_schedule_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEventPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "event_priority");
      final int _cursorIndexOfEffectiveFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_from");
      final int _cursorIndexOfIsEffectiveTillDateForeaver = CursorUtil.getColumnIndexOrThrow(_cursor, "is_effective_till_date_foreaver");
      final int _cursorIndexOfEffectiveTill = CursorUtil.getColumnIndexOrThrow(_cursor, "effective_till");
      // Sized from the row count, like the other readers.
      final List<SubScheduleRegular> _result = new ArrayList<SubScheduleRegular>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubScheduleRegular _item;
        _item = new SubScheduleRegular();
        final int _tmpSubScheduleId;
        _tmpSubScheduleId = _cursor.getInt(_cursorIndexOfSubScheduleId);
        _item.setSubScheduleId(_tmpSubScheduleId);
        final int _tmpScheduleId;
        _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
        _item.setScheduleId(_tmpScheduleId);
        final int _tmpMasterScheduleTypeId;
        _tmpMasterScheduleTypeId = _cursor.getInt(_cursorIndexOfMasterScheduleTypeId);
        _item.setMasterScheduleTypeId(_tmpMasterScheduleTypeId);
        final String _tmpScheduleTypeName;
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
        // Every column of the row has been copied onto the item before it is added to the list.
        _result.add(_item);
      }
      // An empty list, not null, is returned when no row has the given master type.
      return _result;
    } finally {
      // The cursor is closed and the query released before the method returns, including when it
      // fails partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
