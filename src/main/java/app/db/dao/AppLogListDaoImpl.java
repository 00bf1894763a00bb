/*
 * Reads and writes rows of the AppLogList table through one RoomDatabase handed to the
 * constructor. The constructor builds an insert adapter, whose g maps an AppLogList's ten getters
 * to statement positions 1 to 10, and two prepared statements: one deletes a row by pk_id and one
 * deletes every row. The methods below reuse these objects for the life of the DAO. Writes run
 * inside a database transaction, while getByDeviceUniqueId runs a fresh query and turns each
 * cursor row back into an AppLogList through its setters. deleteById, clear, insert and
 * getByDeviceUniqueId each call assertNotSuspendingTransaction on the shared database before any
 * SQL runs.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.AppLogList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the AppLogList table. deleteById and clear each bind their statement before starting the
 * transaction and run it inside try, ending it in finally. setTransactionSuccessful is skipped
 * when the statement throws.
 */
public final class AppLogListDaoImpl implements AppLogListDao {
  /**
   * The one database that every adapter, prepared statement and query in this class is built on
   * and run against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; insert is the only method here that uses it.
   */
  private final q0.g_2<AppLogList> __insertionAdapterOfAppLogList;

  /**
   * Used only by deleteById, which gets its statement from a, binds the id at position 1 and
   * passes the statement to f when done.
   */
  private final q0.l_2 __preparedStmtOfDeleteById;

  /**
   * Used only by clear, which takes its statement from a and passes it to f after the transaction
   * ends.
   */
  private final q0.l_2 __preparedStmtOfClear;

  public AppLogListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppLogList = new q0.g_2<AppLogList>(__db) {
      @Override
      public void g(u0.k_2 statement, AppLogList entity) {
        // pk_id comes from a primitive getter, so it goes to i0 with no null test; each string
        // column after it goes to K with only its position when null, or to u with its value
        // otherwise.
        statement.i0(1, entity.getPkId());
        // Positions follow the column list in d's SQL, from 2 for account_devices_id to 10 for
        // device_status, so reordering one side needs the same change on the other.
        if (entity.getAccountDevicesId() == null) {
          statement.K(2);
        } else {
          statement.u(2, entity.getAccountDevicesId());
        }
        if (entity.getAccountId() == null) {
          statement.K(3);
        } else {
          statement.u(3, entity.getAccountId());
        }
        if (entity.getDeviceName() == null) {
          statement.K(4);
        } else {
          statement.u(4, entity.getDeviceName());
        }
        if (entity.getDevicePasscode() == null) {
          statement.K(5);
        } else {
          statement.u(5, entity.getDevicePasscode());
        }
        if (entity.getDeviceUniqueId() == null) {
          statement.K(6);
        } else {
          statement.u(6, entity.getDeviceUniqueId());
        }
        if (entity.getDeviceLinkCode() == null) {
          statement.K(7);
        } else {
          statement.u(7, entity.getDeviceLinkCode());
        }
        if (entity.getDeviceToken() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getDeviceToken());
        }
        if (entity.getDeviceTime() == null) {
          statement.K(9);
        } else {
          statement.u(9, entity.getDeviceTime());
        }
        if (entity.getDeviceStatus() == null) {
          statement.K(10);
        } else {
          statement.u(10, entity.getDeviceStatus());
        }
      }

      @Override
      public String d() {
        // nullif turns a key of 0 into NULL, while any other key, say 7, is written as 7; OR
        // REPLACE means a row already holding a clashing key is deleted before the new one goes
        // in, instead of the insert failing.
        return "INSERT OR REPLACE INTO `AppLogList` (`pk_id`,`account_devices_id`,`account_id`,`device_name`,`device_passcode`,`device_unique_id`,`device_link_code`,`device_token`,`device_time`,`device_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteById = new q0.l_2(__db) {
      @Override
      public String d() {
        // The WHERE value is not fixed here; deleteById binds the id at position 1 on each call.
        final String _query = "DELETE FROM AppLogList WHERE pk_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new q0.l_2(__db) {
      @Override
      public String d() {
        // Has no placeholder, so clear binds nothing before running it.
        final String _query = "DELETE FROM AppLogList";
        return _query;
      }
    };
  }

  // Always an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfDeleteById.a();
    // The id is bound before beginTransaction, so the transaction spans only running the
    // statement.
    _stmt.i0(1, id);
    __db.beginTransaction();
    try {
      // A throw here leaves the transaction unmarked, so endTransaction rolls back whatever the
      // delete did.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before f, so on both the normal and the thrown path f receives the
      // statement only after the transaction is closed.
      __db.endTransaction();
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfClear.a();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; an already empty table is not an error for a SQL
      // DELETE.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.f(_stmt);
    }
  }

  @Override
  public List<AppLogList> getByDeviceUniqueId(final String deviceUniqueId) {
    // Matches by equality only and has no ORDER BY, so rows come back in whatever order the
    // database yields them.
    final String _sql = "SELECT * FROM AppLogList WHERE device_unique_id = ?";
    // The 1 matches the single ? in _sql.
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    if (deviceUniqueId == null) {
      _statement.K(1);
    } else {
      _statement.u(1, deviceUniqueId);
    }
    // Here the assertion comes after binding, unlike in the write methods, but still before the
    // query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ten index values are taken once, before any row is read, and reused on every pass of
      // the loop.
      final int _cursorIndexOfPkId = s0.b_2.e(_cursor, "pk_id");
      final int _cursorIndexOfAccountDevicesId = s0.b_2.e(_cursor, "account_devices_id");
      final int _cursorIndexOfAccountId = s0.b_2.e(_cursor, "account_id");
      final int _cursorIndexOfDeviceName = s0.b_2.e(_cursor, "device_name");
      final int _cursorIndexOfDevicePasscode = s0.b_2.e(_cursor, "device_passcode");
      final int _cursorIndexOfDeviceUniqueId = s0.b_2.e(_cursor, "device_unique_id");
      final int _cursorIndexOfDeviceLinkCode = s0.b_2.e(_cursor, "device_link_code");
      final int _cursorIndexOfDeviceToken = s0.b_2.e(_cursor, "device_token");
      final int _cursorIndexOfDeviceTime = s0.b_2.e(_cursor, "device_time");
      final int _cursorIndexOfDeviceStatus = s0.b_2.e(_cursor, "device_status");
      // Sized from the row count; a query with no rows gives an empty list, never null.
      final List<AppLogList> _result = new ArrayList<AppLogList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppLogList _item;
        _item = new AppLogList();
        final int _tmpPkId;
        // pk_id is read with getInt and stored through a primitive setter, with no isNull test.
        _tmpPkId = _cursor.getInt(_cursorIndexOfPkId);
        _item.setPkId(_tmpPkId);
        final String _tmpAccountDevicesId;
        // Each string column is tested with isNull first, so a stored NULL comes back as a null
        // field rather than being read through getString.
        if (_cursor.isNull(_cursorIndexOfAccountDevicesId)) {
          _tmpAccountDevicesId = null;
        } else {
          _tmpAccountDevicesId = _cursor.getString(_cursorIndexOfAccountDevicesId);
        }
        _item.setAccountDevicesId(_tmpAccountDevicesId);
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        _item.setAccountId(_tmpAccountId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDevicePasscode;
        if (_cursor.isNull(_cursorIndexOfDevicePasscode)) {
          _tmpDevicePasscode = null;
        } else {
          _tmpDevicePasscode = _cursor.getString(_cursorIndexOfDevicePasscode);
        }
        _item.setDevicePasscode(_tmpDevicePasscode);
        final String _tmpDeviceUniqueId;
        if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
          _tmpDeviceUniqueId = null;
        } else {
          _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
        }
        _item.setDeviceUniqueId(_tmpDeviceUniqueId);
        final String _tmpDeviceLinkCode;
        if (_cursor.isNull(_cursorIndexOfDeviceLinkCode)) {
          _tmpDeviceLinkCode = null;
        } else {
          _tmpDeviceLinkCode = _cursor.getString(_cursorIndexOfDeviceLinkCode);
        }
        _item.setDeviceLinkCode(_tmpDeviceLinkCode);
        final String _tmpDeviceToken;
        if (_cursor.isNull(_cursorIndexOfDeviceToken)) {
          _tmpDeviceToken = null;
        } else {
          _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
        }
        _item.setDeviceToken(_tmpDeviceToken);
        final String _tmpDeviceTime;
        if (_cursor.isNull(_cursorIndexOfDeviceTime)) {
          _tmpDeviceTime = null;
        } else {
          _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        }
        _item.setDeviceTime(_tmpDeviceTime);
        final String _tmpDeviceStatus;
        if (_cursor.isNull(_cursorIndexOfDeviceStatus)) {
          _tmpDeviceStatus = null;
        } else {
          _tmpDeviceStatus = _cursor.getString(_cursorIndexOfDeviceStatus);
        }
        _item.setDeviceStatus(_tmpDeviceStatus);
        // Rows are added in cursor order, one new AppLogList per row.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the return and any throw during mapping: the cursor is closed, then x is
      // called on the statement.
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * The single row goes through i in one transaction, marked successful only if that insert did
   * not throw.
   */
  @Override
  public void insert(final AppLogList appLogList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppLogList.i(appLogList);
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally means a throw from i still closes it, unmarked, so the
      // insert is rolled back.
      __db.endTransaction();
    }
  }
}
