/*
 * Maps ReportingLog objects to and from rows of the ReportingLog table in a Room database, one
 * method per operation of the ReportingLogDao interface. The constructor builds the SQL-holding
 * helpers once, and the write methods share them: insert uses the INSERT OR REPLACE helper,
 * deleteLogs uses the delete-by-pk_id helper, and deleteAll uses the plain DELETE helper. Each
 * write runs between beginTransaction and endTransaction and is marked successful only after its
 * statement returns, so a thrown write is rolled back. getLogs builds its query on each call,
 * turns up to 100 rows into ReportingLog objects through a Cursor, and closes the cursor in
 * finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.ReportingLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportingLogDaoImpl implements ReportingLogDao {
  /**
   * Every method runs its transaction calls and queries on this instance, and the constructor
   * hands the same instance to each helper it builds.
   */
  private final RoomDatabase database;
  /**
   * Holds the insert SQL and the order in which a ReportingLog's getters fill its twenty
   * placeholders; only insert uses it.
   */
  private final q0.g_2<ReportingLog> insertionAdapter;
  /**
   * Holds the delete-by-key SQL; its binding reads only getPkId, so the other fields of the logs
   * passed to deleteLogs do not affect which rows go.
   */
  private final q0.f_2<ReportingLog> deletionAdapter;
  /**
   * Holds a DELETE with no WHERE clause and no placeholders, so deleteAll needs nothing bound
   * before it runs.
   */
  private final q0.l_2 deleteAllStatement;

  public ReportingLogDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new q0.g_2<ReportingLog>(database) {
      @Override
      public void g(u0.k_2 stmt, ReportingLog value) {
        // Position 1 is pk_id, which the SQL wraps in nullif, so the key goes in as a number
        // rather than through the null check the text columns use.
        stmt.i0(1, value.getPkId());
        // Each text column from here to position 20 follows the same shape: a null getter result
        // takes the first branch and any other value the second. The positions must stay in the
        // order of the column list in the SQL below.
        if (value.getDeviceId() == null) {
          stmt.K(2);
        } else {
          stmt.u(2, value.getDeviceId());
        }
        if (value.getOrganizationId() == null) {
          stmt.K(3);
        } else {
          stmt.u(3, value.getOrganizationId());
        }
        if (value.getAccountId() == null) {
          stmt.K(4);
        } else {
          stmt.u(4, value.getAccountId());
        }
        if (value.getDeviceName() == null) {
          stmt.K(5);
        } else {
          stmt.u(5, value.getDeviceName());
        }
        if (value.getDeviceUniqueId() == null) {
          stmt.K(6);
        } else {
          stmt.u(6, value.getDeviceUniqueId());
        }
        if (value.getDeviceLinkCode() == null) {
          stmt.K(7);
        } else {
          stmt.u(7, value.getDeviceLinkCode());
        }
        if (value.getDeviceTime() == null) {
          stmt.K(8);
        } else {
          stmt.u(8, value.getDeviceTime());
        }
        if (value.getDeviceStatus() == null) {
          stmt.K(9);
        } else {
          stmt.u(9, value.getDeviceStatus());
        }
        if (value.getDesignId() == null) {
          stmt.K(10);
        } else {
          stmt.u(10, value.getDesignId());
        }
        if (value.getDesignName() == null) {
          stmt.K(11);
        } else {
          stmt.u(11, value.getDesignName());
        }
        if (value.getPlaylistId() == null) {
          stmt.K(12);
        } else {
          stmt.u(12, value.getPlaylistId());
        }
        if (value.getPlaylistName() == null) {
          stmt.K(13);
        } else {
          stmt.u(13, value.getPlaylistName());
        }
        // Position 14 is the column named schedule_id in the SQL, filled from getSchedulerId; the
        // getter and column names differ, so match by position rather than by name when editing.
        if (value.getSchedulerId() == null) {
          stmt.K(14);
        } else {
          stmt.u(14, value.getSchedulerId());
        }
        if (value.getScheduleName() == null) {
          stmt.K(15);
        } else {
          stmt.u(15, value.getScheduleName());
        }
        if (value.getScreenId() == null) {
          stmt.K(16);
        } else {
          stmt.u(16, value.getScreenId());
        }
        if (value.getTimeInterval() == null) {
          stmt.K(17);
        } else {
          stmt.u(17, value.getTimeInterval());
        }
        if (value.getPackageName() == null) {
          stmt.K(18);
        } else {
          stmt.u(18, value.getPackageName());
        }
        if (value.getFileName() == null) {
          stmt.K(19);
        } else {
          stmt.u(19, value.getFileName());
        }
        // Position 20 is the last placeholder and the last column, account_media_library_id;
        // adding a column means adding a placeholder, a column name and a binding at the same
        // position.
        if (value.getAccountMediaLibraryId() == null) {
          stmt.K(20);
        } else {
          stmt.u(20, value.getAccountMediaLibraryId());
        }
      }

      @Override
      public String d() {
        // nullif(?, 0) turns a pk of 0 into NULL. For example, a new log with pk 0 goes in with no
        // key of its own (an INTEGER PRIMARY KEY column would then get one from SQLite), while a
        // log with pk 7 is written with key 7, and OR REPLACE swaps out any row that conflicts
        // with it.
        return "INSERT OR REPLACE INTO `ReportingLog` (`pk_id`,`device_id`,`organization_id`,`account_id`,`device_name`,`device_unique_id`,`device_link_code`,`device_time`,`device_status`,`design_id`,`design_name`,`playlist_id`,`playlist_name`,`schedule_id`,`schedule_name`,`screen_id`,`time_interval`,`package_name`,`file_name`,`account_media_library_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deletionAdapter = new q0.f_2<ReportingLog>(database) {
      @Override
      public void g(u0.k_2 stmt, ReportingLog value) {
        // Only the key is bound because the WHERE clause below matches on pk_id alone.
        stmt.i0(1, value.getPkId());
      }

      @Override
      public String d() {
        return "DELETE FROM `ReportingLog` WHERE `pk_id` = ?";
      }
    };
    new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ReportingLog WHERE pk_id=?";
        return _query;
      }
    };
    // Built on each construction and kept in a field so deleteAll can reuse it.
    this.deleteAllStatement = new q0.l_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM ReportingLog";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column here is read and written as an int or a String,
   * which needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ReportingLog> getLogs() {
    // LIMIT 100 caps the batch. With 250 stored rows only 100 come back. There is no ORDER BY, so
    // which 100 are returned is left to SQLite.
    final String _sql = "SELECT * FROM ReportingLog LIMIT 100";
    final q0.k_2 _statement = q0.k_2.d(_sql, 0);
    // Room's check that this blocking query is not called from inside a suspending transaction; it
    // runs before the cursor is opened.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPkId = s0.b_2.e(_cursor, "pk_id");
      final int _cursorIndexOfDeviceId = s0.b_2.e(_cursor, "device_id");
      final int _cursorIndexOfOrganizationId = s0.b_2.e(_cursor, "organization_id");
      final int _cursorIndexOfAccountId = s0.b_2.e(_cursor, "account_id");
      final int _cursorIndexOfDeviceName = s0.b_2.e(_cursor, "device_name");
      final int _cursorIndexOfDeviceUniqueId = s0.b_2.e(_cursor, "device_unique_id");
      final int _cursorIndexOfDeviceLinkCode = s0.b_2.e(_cursor, "device_link_code");
      final int _cursorIndexOfDeviceTime = s0.b_2.e(_cursor, "device_time");
      final int _cursorIndexOfDeviceStatus = s0.b_2.e(_cursor, "device_status");
      final int _cursorIndexOfDesignId = s0.b_2.e(_cursor, "design_id");
      final int _cursorIndexOfDesignName = s0.b_2.e(_cursor, "design_name");
      final int _cursorIndexOfPlaylistId = s0.b_2.e(_cursor, "playlist_id");
      final int _cursorIndexOfPlaylistName = s0.b_2.e(_cursor, "playlist_name");
      final int _cursorIndexOfSchedulerId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfScheduleName = s0.b_2.e(_cursor, "schedule_name");
      final int _cursorIndexOfScreenId = s0.b_2.e(_cursor, "screen_id");
      final int _cursorIndexOfTimeInterval = s0.b_2.e(_cursor, "time_interval");
      final int _cursorIndexOfPackageName = s0.b_2.e(_cursor, "package_name");
      final int _cursorIndexOfFileName = s0.b_2.e(_cursor, "file_name");
      final int _cursorIndexOfAccountMediaLibraryId = s0.b_2.e(_cursor, "account_media_library_id");
      // The list is sized from the cursor's row count, at most 100 here, and an empty table yields
      // an empty list rather than null.
      final List<ReportingLog> _result = new ArrayList<ReportingLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportingLog _item;
        final String _tmpDeviceId;
        // Each text column is copied as null when the cursor holds SQL NULL and as its string
        // otherwise, so null survives the round trip from insert.
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpOrganizationId;
        if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
          _tmpOrganizationId = null;
        } else {
          _tmpOrganizationId = _cursor.getString(_cursorIndexOfOrganizationId);
        }
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceUniqueId;
        if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
          _tmpDeviceUniqueId = null;
        } else {
          _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
        }
        final String _tmpDeviceLinkCode;
        if (_cursor.isNull(_cursorIndexOfDeviceLinkCode)) {
          _tmpDeviceLinkCode = null;
        } else {
          _tmpDeviceLinkCode = _cursor.getString(_cursorIndexOfDeviceLinkCode);
        }
        final String _tmpDeviceTime;
        if (_cursor.isNull(_cursorIndexOfDeviceTime)) {
          _tmpDeviceTime = null;
        } else {
          _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        }
        final String _tmpDeviceStatus;
        if (_cursor.isNull(_cursorIndexOfDeviceStatus)) {
          _tmpDeviceStatus = null;
        } else {
          _tmpDeviceStatus = _cursor.getString(_cursorIndexOfDeviceStatus);
        }
        final String _tmpDesignId;
        if (_cursor.isNull(_cursorIndexOfDesignId)) {
          _tmpDesignId = null;
        } else {
          _tmpDesignId = _cursor.getString(_cursorIndexOfDesignId);
        }
        final String _tmpDesignName;
        if (_cursor.isNull(_cursorIndexOfDesignName)) {
          _tmpDesignName = null;
        } else {
          _tmpDesignName = _cursor.getString(_cursorIndexOfDesignName);
        }
        final String _tmpPlaylistId;
        if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
          _tmpPlaylistId = null;
        } else {
          _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
        }
        final String _tmpPlaylistName;
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _tmpPlaylistName = null;
        } else {
          _tmpPlaylistName = _cursor.getString(_cursorIndexOfPlaylistName);
        }
        final String _tmpSchedulerId;
        if (_cursor.isNull(_cursorIndexOfSchedulerId)) {
          _tmpSchedulerId = null;
        } else {
          _tmpSchedulerId = _cursor.getString(_cursorIndexOfSchedulerId);
        }
        final String _tmpScheduleName;
        if (_cursor.isNull(_cursorIndexOfScheduleName)) {
          _tmpScheduleName = null;
        } else {
          _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
        }
        final String _tmpScreenId;
        if (_cursor.isNull(_cursorIndexOfScreenId)) {
          _tmpScreenId = null;
        } else {
          _tmpScreenId = _cursor.getString(_cursorIndexOfScreenId);
        }
        final String _tmpTimeInterval;
        if (_cursor.isNull(_cursorIndexOfTimeInterval)) {
          _tmpTimeInterval = null;
        } else {
          _tmpTimeInterval = _cursor.getString(_cursorIndexOfTimeInterval);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpAccountMediaLibraryId;
        if (_cursor.isNull(_cursorIndexOfAccountMediaLibraryId)) {
          _tmpAccountMediaLibraryId = null;
        } else {
          _tmpAccountMediaLibraryId = _cursor.getString(_cursorIndexOfAccountMediaLibraryId);
        }
        // The constructor takes the nineteen text values and no key, so the key has to be set on
        // the object afterwards.
        _item = new ReportingLog(_tmpDeviceId,_tmpOrganizationId,_tmpAccountId,_tmpDeviceName,_tmpDeviceUniqueId,_tmpDeviceLinkCode,_tmpDeviceTime,_tmpDeviceStatus,_tmpDesignId,_tmpDesignName,_tmpPlaylistId,_tmpPlaylistName,_tmpSchedulerId,_tmpScheduleName,_tmpScreenId,_tmpTimeInterval,_tmpPackageName,_tmpAccountMediaLibraryId,_tmpFileName);
        // pk_id is read with getInt and set after construction; it is the value deleteLogs later
        // binds to find this row.
        _item.setPkId(_cursor.getInt(_cursorIndexOfPkId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is released whether the mapping returns or throws.
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public void insert(final ReportingLog reportingLog) {
    // If the write throws, setTransactionSuccessful is skipped, but endTransaction still runs from
    // finally.
    database.assertNotSuspendingTransaction();
    // A single row is written, but inside an explicit transaction so the write commits only once
    // setTransactionSuccessful has run.
    database.beginTransaction();
    try {
      insertionAdapter.i(reportingLog);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Removes the given logs through the deletion adapter.
  @Override
  public void deleteLogs(final List<? extends ReportingLog> reportingLogList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All logs in the list are removed in one transaction. If any delete throws, none of them is
      // committed.
      deletionAdapter.i(reportingLogList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is taken from deleteAllStatement before the transaction opens and handed back
    // to it in finally, after endTransaction, so it is returned even when the delete throws.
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
}
