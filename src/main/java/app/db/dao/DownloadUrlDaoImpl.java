/*
 * Keeps download records in the DownloadURL table and answers queries about them through Room's
 * RoomDatabase. The constructor fixes the SQL for one INSERT OR REPLACE adapter and for the
 * statement objects held in final fields. Each write binds its arguments to one of those
 * statements and runs it inside a transaction on __db. Each read builds its statement with
 * q0.k_2.d, runs it through DBUtil.query and copies each cursor row into a new DownloadURL or
 * takes one count from it. Rows are matched by image_html_path, schedule_id and
 * account_device_screens_id, and the queries filter download_status on the values 0 and 2.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.drasafen.screen.model.db.DownloadURL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the DownloadURL table over a RoomDatabase. Each write runs in one transaction,
 * marked successful only if the statement did not throw. Each read opens a Cursor and closes it
 * in finally.
 */
public final class DownloadUrlDaoImpl implements DownloadUrlDao {
  /**
   * Every adapter, statement object, query and transaction in this class works against this one
   * database, which is set once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll; its SQL and its column binding come from the anonymous subclass
   * built in the constructor.
   */
  private final q0.g_2<DownloadURL> __insertionAdapterOfDownloadURL;

  /**
   * Used only by deleteAll.
   */
  private final q0.l_2 __preparedStmtOfDeleteAll;

  /**
   * Used only by deleteByScreens, which binds its one placeholder on each call.
   */
  private final q0.l_2 __preparedStmtOfDeleteByScreens;

  /**
   * Used only by deleteBySchedule, which binds its one placeholder on each call.
   */
  private final q0.l_2 __preparedStmtOfDeleteBySchedule;

  /**
   * Used only by updateStatus, which binds three placeholders: status, then completed flag, then
   * path.
   */
  private final q0.l_2 __preparedStmtOfUpdateStatus;

  /**
   * Used only by updateDownloadId, which binds two placeholders: id, then path.
   */
  private final q0.l_2 __preparedStmtOfUpdateDownloadId;

  /**
   * All SQL text is fixed here at construction; later calls change only the values bound to the
   * placeholders.
   */
  public DownloadUrlDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadURL = new q0.g_2<DownloadURL>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) writes pk_id as NULL when the entity's value is 0 and writes any other
        // value unchanged. Under OR REPLACE, a row that conflicts with the new one is deleted and
        // the new one is inserted, so the insert does not fail.
        return "INSERT OR REPLACE INTO `DownloadURL` (`pk_id`,`image_html_path`,`priority`,`schedule_id`,`account_device_screens_id`,`download_status`,`downloadID`,`is_html_file`,`account_device_screen_downloading_history_id`,`is_completed_download`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final u0.k_2 statement,
          final DownloadURL entity) {
        // Placeholder numbers follow the column list in d(), from 1 for pk_id to 10 for
        // is_completed_download. If one side is reordered without the other, values land in the
        // wrong columns.
        statement.i0(1, entity.getPkId());
        // Each nullable field takes the K branch when its getter returns null and u otherwise.
        // Fields bound with i0 have no null branch.
        if (entity.getImage_html_path() == null) {
          statement.K(2);
        } else {
          statement.u(2, entity.getImage_html_path());
        }
        // priority is placeholder 3, between image_html_path and schedule_id, which matches its
        // place in the column list.
        statement.i0(3, entity.getPriority());
        if (entity.getScheduleId() == null) {
          statement.K(4);
        } else {
          statement.u(4, entity.getScheduleId());
        }
        if (entity.getAccountDeviceScreensId() == null) {
          statement.K(5);
        } else {
          statement.u(5, entity.getAccountDeviceScreensId());
        }
        statement.i0(6, entity.getDownload_status());
        statement.i0(7, entity.getDownloadID());
        if (entity.getIsHtmlFile() == null) {
          statement.K(8);
        } else {
          statement.u(8, entity.getIsHtmlFile());
        }
        if (entity.getAccountDeviceScreenDownloadingHistoryId() == null) {
          statement.K(9);
        } else {
          statement.u(9, entity.getAccountDeviceScreenDownloadingHistoryId());
        }
        if (entity.getIsCompletedDownload() == null) {
          statement.K(10);
        } else {
          statement.u(10, entity.getIsCompletedDownload());
        }
      }
    };
    // Built but never kept; no method of this DAO uses it.
    new q0.f_2<DownloadURL>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `DownloadURL` WHERE `pk_id` = ?";
      }

      @Override
      public void g(final u0.k_2 statement, final DownloadURL entity) {
        statement.i0(1, entity.getPkId());
      }
    };
    // This statement has no placeholders, so deleteAll binds nothing before running it.
    this.__preparedStmtOfDeleteAll = new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM DownloadURL";
        return _query;
      }
    };
    // Built but never kept; no method of this DAO uses it.
    new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM DownloadURL WHERE image_html_path = ?";
        return _query;
      }
    };
    // Has one placeholder for account_device_screens_id, bound with i0 from an int argument.
    this.__preparedStmtOfDeleteByScreens = new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM DownloadURL WHERE account_device_screens_id = ?";
        return _query;
      }
    };
    // Has one placeholder for schedule_id, bound with i0 from an int argument.
    this.__preparedStmtOfDeleteBySchedule = new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM DownloadURL WHERE schedule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new q0.l_2(__db) {
      @Override
      public String d() {
        // Placeholders run through SET and then WHERE: 1 is download_status, 2 is
        // is_completed_download and 3 is image_html_path. The WHERE matches on the path alone, so
        // every row that shares that path is changed, not just one.
        final String _query = "UPDATE DownloadURL SET download_status = ?, is_completed_download = ? WHERE image_html_path=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadId = new q0.l_2(__db) {
      @Override
      public String d() {
        // Placeholder 1 is downloadID and 2 is image_html_path. As in updateStatus, every row that
        // shares the path gets the same downloadID.
        final String _query = "UPDATE DownloadURL SET downloadID=? WHERE image_html_path=?";
        return _query;
      }
    };
    // Built but never kept; no method of this DAO uses it.
    new q0.l_2(__db) {
      @Override
      public String d() {
        final String _query = "UPDATE DownloadURL SET download_status = ?, is_completed_download = ? WHERE image_html_path=? AND schedule_id = ?";
        return _query;
      }
    };
  }

  /**
   * If i(url) throws, setTransactionSuccessful is skipped, but endTransaction in finally still
   * runs before the exception leaves.
   */
  @Override
  public void insert(final DownloadURL url) {
    // Room's check that this blocking call is not made from inside a suspending-transaction
    // context. It throws before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadURL.i(url);
      // Reached only when the adapter call returns normally. endTransaction commits only if this
      // mark was set and rolls the work back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes through one transaction rather than one per element. It is marked
   * successful only if h(urls) returns normally; an empty list commits with nothing written.
   */
  @Override
  public void insertAll(final List<? extends DownloadURL> urls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because every element shares one transaction, a throw on any element undoes the ones
      // already written in this call. For example, with three urls and a failure on the third,
      // none of the three stay stored.
      __insertionAdapterOfDownloadURL.h(urls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row in DownloadURL, whatever its status, schedule or screen.
    __db.assertNotSuspendingTransaction();
    // a() is taken before the transaction begins, and f(_stmt) in finally always returns it,
    // even when D() throws.
    final u0.k_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.beginTransaction();
    try {
      // Whatever D() returns is discarded here, whereas deleteByScreens and deleteBySchedule
      // return it.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  /**
   * Takes the id as an int, while the read methods hand account_device_screens_id back as a
   * String.
   */
  @Override
  public int deleteByScreens(final int accountDeviceScreensId) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfDeleteByScreens.a();
    // The id is bound before the transaction opens; only D() and the success mark sit inside the
    // transaction.
    _stmt.i0(1, accountDeviceScreensId);
    __db.beginTransaction();
    try {
      // The value of D() is captured before setTransactionSuccessful and returned from inside try.
      // endTransaction and f(_stmt) still run after the return.
      final int _result = _stmt.D();
      __db.setTransactionSuccessful();
      // The caller gets this value only if D() did not throw. A throw skips both the success mark
      // and the return.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByScreens.f(_stmt);
    }
  }

  /**
   * Same shape as deleteByScreens but on schedule_id. The int returned is what D() yields for this
   * statement.
   */
  @Override
  public int deleteBySchedule(final int scheduleId) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfDeleteBySchedule.a();
    // scheduleId is bound with i0, while the read methods map schedule_id to a String.
    _stmt.i0(1, scheduleId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.D();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySchedule.f(_stmt);
    }
  }

  /**
   * The parameter order (imagePath, status, completed) differs from the placeholder order (status,
   * completed, imagePath). The bindings below map each argument to its own placeholder, so
   * swapping index numbers would write the path into a status column.
   */
  @Override
  public void updateStatus(final String imagePath, final int status,
      final String completed) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfUpdateStatus.a();
    _stmt.i0(1, status);
    // A null completed takes the K branch; otherwise the string goes to is_completed_download as
    // given.
    if (completed == null) {
      _stmt.K(2);
    } else {
      _stmt.u(2, completed);
    }
    // A null imagePath takes the K branch in the same way as completed.
    if (imagePath == null) {
      _stmt.K(3);
    } else {
      _stmt.u(3, imagePath);
    }
    __db.beginTransaction();
    try {
      // The result of D() is ignored, so callers cannot tell how many rows, if any, matched the
      // path.
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.f(_stmt);
    }
  }

  @Override
  public void updateDownloadId(final String imagePath, final long downloadId) {
    __db.assertNotSuspendingTransaction();
    final u0.k_2 _stmt = __preparedStmtOfUpdateDownloadId.a();
    _stmt.i0(1, downloadId);
    if (imagePath == null) {
      _stmt.K(2);
    } else {
      _stmt.u(2, imagePath);
    }
    __db.beginTransaction();
    try {
      _stmt.D();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadId.f(_stmt);
    }
  }

  /**
   * Returns one DownloadURL for each distinct image_html_path among rows with download_status 0.
   * With SELECT * and GROUP BY, SQLite fills the other columns from one row of each group and does
   * not say which row. For example, rows (A, 0, screen 1), (A, 0, screen 2), (B, 0, screen 1) and
   * (C, 2, screen 1) give two items, one for A and one for B, and A's screen id may be 1 or 2.
   */
  @Override
  public List<DownloadURL> getPendingUrls() {
    final String _sql = "SELECT * FROM DownloadURL WHERE download_status = 0 GROUP BY image_html_path";
    // In every read in this file, the second argument equals the number of ? in the SQL: 0 here,
    // and 1 or 3 in the queries below.
    final q0.k_2 _statement = q0.k_2.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null are DBUtil.query's maybeCopy and cancellation-signal arguments, so the
    // cursor is not copied into memory and the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions come from s0.b_2.e once, before the loop, and are reused for every row.
      final int _cursorIndexOfPkId = s0.b_2.e(_cursor, "pk_id");
      final int _cursorIndexOfImageHtmlPath = s0.b_2.e(_cursor, "image_html_path");
      final int _cursorIndexOfPriority = s0.b_2.e(_cursor, "priority");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfAccountDeviceScreensId = s0.b_2.e(_cursor, "account_device_screens_id");
      final int _cursorIndexOfDownloadStatus = s0.b_2.e(_cursor, "download_status");
      final int _cursorIndexOfDownloadID = s0.b_2.e(_cursor, "downloadID");
      final int _cursorIndexOfIsHtmlFile = s0.b_2.e(_cursor, "is_html_file");
      final int _cursorIndexOfAccountDeviceScreenDownloadingHistoryId = s0.b_2.e(_cursor, "account_device_screen_downloading_history_id");
      final int _cursorIndexOfIsCompletedDownload = s0.b_2.e(_cursor, "is_completed_download");
      // getCount() only sets the starting capacity. A query that matches nothing gives an empty
      // list, never null.
      final List<DownloadURL> _result = new ArrayList<DownloadURL>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadURL _item;
        _item = new DownloadURL();
        final int _tmpPkId;
        // pk_id, priority, download_status and downloadID are read without an isNull check. Each
        // String column is checked first and becomes null when the stored value is SQL NULL.
        _tmpPkId = _cursor.getInt(_cursorIndexOfPkId);
        _item.setPkId(_tmpPkId);
        final String _tmpImage_html_path;
        if (_cursor.isNull(_cursorIndexOfImageHtmlPath)) {
          _tmpImage_html_path = null;
        } else {
          _tmpImage_html_path = _cursor.getString(_cursorIndexOfImageHtmlPath);
        }
        _item.setImage_html_path(_tmpImage_html_path);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpSchedule_id;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpSchedule_id = null;
        } else {
          _tmpSchedule_id = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _item.setScheduleId(_tmpSchedule_id);
        final String _tmpAccount_device_screens_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreensId)) {
          _tmpAccount_device_screens_id = null;
        } else {
          _tmpAccount_device_screens_id = _cursor.getString(_cursorIndexOfAccountDeviceScreensId);
        }
        _item.setAccountDeviceScreensId(_tmpAccount_device_screens_id);
        final int _tmpDownload_status;
        _tmpDownload_status = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownload_status(_tmpDownload_status);
        final long _tmpDownloadID;
        // downloadID is read with getLong, the only column here that is not read as an int or a
        // String.
        _tmpDownloadID = _cursor.getLong(_cursorIndexOfDownloadID);
        _item.setDownloadID(_tmpDownloadID);
        final String _tmpIs_html_file;
        if (_cursor.isNull(_cursorIndexOfIsHtmlFile)) {
          _tmpIs_html_file = null;
        } else {
          _tmpIs_html_file = _cursor.getString(_cursorIndexOfIsHtmlFile);
        }
        _item.setIsHtmlFile(_tmpIs_html_file);
        final String _tmpAccount_device_screen_downloading_history_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId)) {
          _tmpAccount_device_screen_downloading_history_id = null;
        } else {
          _tmpAccount_device_screen_downloading_history_id = _cursor.getString(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId);
        }
        _item.setAccountDeviceScreenDownloadingHistoryId(_tmpAccount_device_screen_downloading_history_id);
        final String _tmpIs_completed_download;
        if (_cursor.isNull(_cursorIndexOfIsCompletedDownload)) {
          _tmpIs_completed_download = null;
        } else {
          _tmpIs_completed_download = _cursor.getString(_cursorIndexOfIsCompletedDownload);
        }
        _item.setIsCompletedDownload(_tmpIs_completed_download);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the query object are handled in finally, so a throw while mapping a
      // row still reaches this cleanup.
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Counts the rows for one screen id whose download_status is 2. For example, rows for screen "5"
   * with statuses 2, 0 and 2 give 2.
   */
  @Override
  public int countCompletedByScreens(final String accountDeviceScreensId) {
    // COUNT(download_status) counts non-null values. Because the filter requires status 2, that
    // equals the number of matching rows.
    final String _sql = "SELECT COUNT(download_status) FROM DownloadURL WHERE download_status = 2 AND account_device_screens_id = ?";
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    if (accountDeviceScreensId == null) {
      _statement.K(1);
    } else {
      _statement.u(1, accountDeviceScreensId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT with no GROUP BY always yields exactly one row, so the count is taken from column
      // 0 and the 0 branch is only a fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Counts every row for one screen id whatever its status. With rows for screen "5" with statuses
   * 2, 0 and 2, this returns 3 while countCompletedByScreens returns 2.
   */
  @Override
  public int countByScreens(final String accountDeviceScreensId) {
    final String _sql = "SELECT COUNT(account_device_screens_id) FROM DownloadURL WHERE account_device_screens_id = ?";
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    if (accountDeviceScreensId == null) {
      _statement.K(1);
    } else {
      _statement.u(1, accountDeviceScreensId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Counts the rows that match all three values at once, so a result above 0 shows that such a row
   * exists. Placeholders 1 to 3 follow the parameter order: schedule_id,
   * account_device_screens_id, image_html_path.
   */
  @Override
  public int countByScheduleScreensPath(final String scheduleId, final String accountDeviceScreensId,
      final String imagePath) {
    final String _sql = "SELECT COUNT(*) FROM DownloadURL WHERE schedule_id = ? AND account_device_screens_id = ? AND image_html_path = ?";
    final q0.k_2 _statement = q0.k_2.d(_sql, 3);
    // Each of the three arguments takes the K branch when null, on its own, so one null argument
    // does not change how the other two are bound.
    if (scheduleId == null) {
      _statement.K(1);
    } else {
      _statement.u(1, scheduleId);
    }
    if (accountDeviceScreensId == null) {
      _statement.K(2);
    } else {
      _statement.u(2, accountDeviceScreensId);
    }
    if (imagePath == null) {
      _statement.K(3);
    } else {
      _statement.u(3, imagePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Returns every row for the schedule whose download_status is 2. Unlike getPendingUrls there is
   * no GROUP BY, so several rows that share a path all come back.
   */
  @Override
  public List<DownloadURL> getCompletedBySchedule(final int scheduleId) {
    final String _sql = "SELECT * FROM DownloadURL WHERE download_status = 2 AND schedule_id = ?";
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    // scheduleId is bound as an int with i0, while each row's schedule_id is read back as a
    // String.
    _statement.i0(1, scheduleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkId = s0.b_2.e(_cursor, "pk_id");
      final int _cursorIndexOfImageHtmlPath = s0.b_2.e(_cursor, "image_html_path");
      final int _cursorIndexOfPriority = s0.b_2.e(_cursor, "priority");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfAccountDeviceScreensId = s0.b_2.e(_cursor, "account_device_screens_id");
      final int _cursorIndexOfDownloadStatus = s0.b_2.e(_cursor, "download_status");
      final int _cursorIndexOfDownloadID = s0.b_2.e(_cursor, "downloadID");
      final int _cursorIndexOfIsHtmlFile = s0.b_2.e(_cursor, "is_html_file");
      final int _cursorIndexOfAccountDeviceScreenDownloadingHistoryId = s0.b_2.e(_cursor, "account_device_screen_downloading_history_id");
      final int _cursorIndexOfIsCompletedDownload = s0.b_2.e(_cursor, "is_completed_download");
      final List<DownloadURL> _result = new ArrayList<DownloadURL>(_cursor.getCount());
      // The row mapping matches getPendingUrls column for column. A new column must be added to
      // each of the three list reads and to the insert binding.
      while(_cursor.moveToNext()) {
        final DownloadURL _item;
        _item = new DownloadURL();
        final int _tmpPkId;
        _tmpPkId = _cursor.getInt(_cursorIndexOfPkId);
        _item.setPkId(_tmpPkId);
        final String _tmpImage_html_path;
        if (_cursor.isNull(_cursorIndexOfImageHtmlPath)) {
          _tmpImage_html_path = null;
        } else {
          _tmpImage_html_path = _cursor.getString(_cursorIndexOfImageHtmlPath);
        }
        _item.setImage_html_path(_tmpImage_html_path);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpSchedule_id;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpSchedule_id = null;
        } else {
          _tmpSchedule_id = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _item.setScheduleId(_tmpSchedule_id);
        final String _tmpAccount_device_screens_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreensId)) {
          _tmpAccount_device_screens_id = null;
        } else {
          _tmpAccount_device_screens_id = _cursor.getString(_cursorIndexOfAccountDeviceScreensId);
        }
        _item.setAccountDeviceScreensId(_tmpAccount_device_screens_id);
        final int _tmpDownload_status;
        _tmpDownload_status = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownload_status(_tmpDownload_status);
        final long _tmpDownloadID;
        _tmpDownloadID = _cursor.getLong(_cursorIndexOfDownloadID);
        _item.setDownloadID(_tmpDownloadID);
        final String _tmpIs_html_file;
        if (_cursor.isNull(_cursorIndexOfIsHtmlFile)) {
          _tmpIs_html_file = null;
        } else {
          _tmpIs_html_file = _cursor.getString(_cursorIndexOfIsHtmlFile);
        }
        _item.setIsHtmlFile(_tmpIs_html_file);
        final String _tmpAccount_device_screen_downloading_history_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId)) {
          _tmpAccount_device_screen_downloading_history_id = null;
        } else {
          _tmpAccount_device_screen_downloading_history_id = _cursor.getString(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId);
        }
        _item.setAccountDeviceScreenDownloadingHistoryId(_tmpAccount_device_screen_downloading_history_id);
        final String _tmpIs_completed_download;
        if (_cursor.isNull(_cursorIndexOfIsCompletedDownload)) {
          _tmpIs_completed_download = null;
        } else {
          _tmpIs_completed_download = _cursor.getString(_cursorIndexOfIsCompletedDownload);
        }
        _item.setIsCompletedDownload(_tmpIs_completed_download);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  /**
   * Returns one row for each account_device_screens_id among rows with the given path, with the
   * other columns taken from an unspecified row of each group, as in getPendingUrls. For example,
   * path P stored for screens 1, 1 and 2 gives two items.
   */
  @Override
  public List<DownloadURL> getByImagePath(final String imagePath) {
    final String _sql = "SELECT * FROM DownloadURL WHERE image_html_path = ? GROUP BY account_device_screens_id";
    final q0.k_2 _statement = q0.k_2.d(_sql, 1);
    // A null imagePath takes the K branch instead of u.
    if (imagePath == null) {
      _statement.K(1);
    } else {
      _statement.u(1, imagePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkId = s0.b_2.e(_cursor, "pk_id");
      final int _cursorIndexOfImageHtmlPath = s0.b_2.e(_cursor, "image_html_path");
      final int _cursorIndexOfPriority = s0.b_2.e(_cursor, "priority");
      final int _cursorIndexOfScheduleId = s0.b_2.e(_cursor, "schedule_id");
      final int _cursorIndexOfAccountDeviceScreensId = s0.b_2.e(_cursor, "account_device_screens_id");
      final int _cursorIndexOfDownloadStatus = s0.b_2.e(_cursor, "download_status");
      final int _cursorIndexOfDownloadID = s0.b_2.e(_cursor, "downloadID");
      final int _cursorIndexOfIsHtmlFile = s0.b_2.e(_cursor, "is_html_file");
      final int _cursorIndexOfAccountDeviceScreenDownloadingHistoryId = s0.b_2.e(_cursor, "account_device_screen_downloading_history_id");
      final int _cursorIndexOfIsCompletedDownload = s0.b_2.e(_cursor, "is_completed_download");
      final List<DownloadURL> _result = new ArrayList<DownloadURL>(_cursor.getCount());
      // Same mapping as the other two list reads; a result with no rows leaves the list empty.
      while(_cursor.moveToNext()) {
        final DownloadURL _item;
        _item = new DownloadURL();
        final int _tmpPkId;
        _tmpPkId = _cursor.getInt(_cursorIndexOfPkId);
        _item.setPkId(_tmpPkId);
        final String _tmpImage_html_path;
        if (_cursor.isNull(_cursorIndexOfImageHtmlPath)) {
          _tmpImage_html_path = null;
        } else {
          _tmpImage_html_path = _cursor.getString(_cursorIndexOfImageHtmlPath);
        }
        _item.setImage_html_path(_tmpImage_html_path);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final String _tmpSchedule_id;
        if (_cursor.isNull(_cursorIndexOfScheduleId)) {
          _tmpSchedule_id = null;
        } else {
          _tmpSchedule_id = _cursor.getString(_cursorIndexOfScheduleId);
        }
        _item.setScheduleId(_tmpSchedule_id);
        final String _tmpAccount_device_screens_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreensId)) {
          _tmpAccount_device_screens_id = null;
        } else {
          _tmpAccount_device_screens_id = _cursor.getString(_cursorIndexOfAccountDeviceScreensId);
        }
        _item.setAccountDeviceScreensId(_tmpAccount_device_screens_id);
        final int _tmpDownload_status;
        _tmpDownload_status = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownload_status(_tmpDownload_status);
        final long _tmpDownloadID;
        _tmpDownloadID = _cursor.getLong(_cursorIndexOfDownloadID);
        _item.setDownloadID(_tmpDownloadID);
        final String _tmpIs_html_file;
        if (_cursor.isNull(_cursorIndexOfIsHtmlFile)) {
          _tmpIs_html_file = null;
        } else {
          _tmpIs_html_file = _cursor.getString(_cursorIndexOfIsHtmlFile);
        }
        _item.setIsHtmlFile(_tmpIs_html_file);
        final String _tmpAccount_device_screen_downloading_history_id;
        if (_cursor.isNull(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId)) {
          _tmpAccount_device_screen_downloading_history_id = null;
        } else {
          _tmpAccount_device_screen_downloading_history_id = _cursor.getString(_cursorIndexOfAccountDeviceScreenDownloadingHistoryId);
        }
        _item.setAccountDeviceScreenDownloadingHistoryId(_tmpAccount_device_screen_downloading_history_id);
        final String _tmpIs_completed_download;
        if (_cursor.isNull(_cursorIndexOfIsCompletedDownload)) {
          _tmpIs_completed_download = null;
        } else {
          _tmpIs_completed_download = _cursor.getString(_cursorIndexOfIsCompletedDownload);
        }
        _item.setIsCompletedDownload(_tmpIs_completed_download);
        _result.add(_item);
      }
      return _result;
    } finally {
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
