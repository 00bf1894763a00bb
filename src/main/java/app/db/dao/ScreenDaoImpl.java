/*
 * Reads and writes ScreenModel rows through Room on the RoomDatabase passed to the constructor,
 * which also builds one insertion adapter and three reusable shared statements. Each write asserts
 * there is no suspending transaction, acquires its statement, binds arguments and runs it inside a
 * transaction that commits only when setTransactionSuccessful is reached. It then ends the
 * transaction and releases the statement. Each read acquires a pooled RoomSQLiteQuery, walks the
 * cursor into Integers or ScreenModel objects, and closes the cursor and releases the query in a
 * finally block. The only state the methods share is the database and the objects built once in
 * the constructor.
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

import com.drasafen.screen.model.db.ScreenModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class ScreenDaoImpl implements ScreenDao {
    /**
     * Every statement, adapter and query in this class runs against this database, and every
     * transaction is begun and ended on it.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused for each insertAll call, so the insert SQL is
     * compiled once per adapter rather than per row.
     */
    private final EntityInsertionAdapter<ScreenModel> insertAdapter;

    /**
     * A SharedSQLiteStatement hands out one compiled statement per acquire; callers must release
     * it afterwards, or later acquires cannot reuse it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement updateBoundsStatement;

    public ScreenDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ScreenModel>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a primary key or unique constraint is deleted
                // and the new row written in its place, so inserting a screen whose id already
                // exists overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `ScreenModel` (`account_device_screens_id`,`screen_name`,`screen_top`,`screen_left`,`screen_width`,`screen_height`,`schedule_id`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ScreenModel entity) {
                // Bind indexes 1 to 7 follow the column list in createQuery exactly; reordering
                // either side without the other writes values into the wrong columns.
                statement.bindLong(1, entity.getAccount_device_screens_id());
                // A null name is bound as SQL NULL because bindString does not take null.
                if (entity.getScreen_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getScreen_name());
                }
                statement.bindLong(3, entity.getScreen_top());
                statement.bindLong(4, entity.getScreen_left());
                statement.bindLong(5, entity.getScreen_width());
                statement.bindLong(6, entity.getScreen_height());
                statement.bindLong(7, entity.getSchedule_id());
            }
        };
        // Delete and update adapters are created but never kept
        new EntityDeletionOrUpdateAdapter<ScreenModel>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ScreenModel` WHERE `account_device_screens_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ScreenModel entity) {
                statement.bindLong(1, entity.getAccount_device_screens_id());
            }
        };
        new EntityDeletionOrUpdateAdapter<ScreenModel>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `ScreenModel` SET `account_device_screens_id` = ?,`screen_name` = ?,`screen_top` = ?,`screen_left` = ?,`screen_width` = ?,`screen_height` = ?,`schedule_id` = ? WHERE `account_device_screens_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ScreenModel entity) {
                statement.bindLong(1, entity.getAccount_device_screens_id());
                if (entity.getScreen_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getScreen_name());
                }
                statement.bindLong(3, entity.getScreen_top());
                statement.bindLong(4, entity.getScreen_left());
                statement.bindLong(5, entity.getScreen_width());
                statement.bindLong(6, entity.getScreen_height());
                statement.bindLong(7, entity.getSchedule_id());
                statement.bindLong(8, entity.getAccount_device_screens_id());
            }
        };
        // Takes no arguments, so the acquired statement can run as soon as it is acquired, with
        // nothing to bind.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM ScreenModel";
                return query;
            }
        };
        // The one placeholder is bound to the screen id in deleteById before each run.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM ScreenModel WHERE account_device_screens_id = ?";
                return query;
            }
        };
        this.updateBoundsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholder order is left, top, width, height, schedule, then id, which is
                // not the order of updateBounds' parameters; the bindLong calls there follow this
                // SQL.
                final String query = "UPDATE ScreenModel SET screen_left = ?, screen_top = ?,  screen_width = ?, screen_height = ?, schedule_id = ? WHERE account_device_screens_id = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(final List<? extends ScreenModel> screens) {
        // Checked before the transaction starts, so a call from inside a suspending transaction
        // fails before anything is written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds and runs the insert once per element of the list; all rows share
            // the one transaction, so a failure on any row rolls back every row in the same call.
            // An empty list opens and commits a transaction that writes nothing.
            this.insertAdapter.insert(screens);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs whether or not the insert threw; without setTransactionSuccessful having run,
            // ending the transaction rolls it back.
            this.database.endTransaction();
        }
    }

    /**
     * Declared here but assigned in the constructor, which Java allows for a final field as long
     * as every constructor assigns it exactly once.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    @Override
    public void deleteById(final int screenId) {
        this.database.assertNotSuspendingTransaction();
        // The argument is bound before the transaction opens; only the execution happens inside
        // it.
        final SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        stmt.bindLong(1, screenId);
        this.database.beginTransaction();
        try {
            // Deletes zero rows when no screen has this id; the affected count is discarded, so
            // the caller cannot tell a miss from a hit.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, even if the delete threw, so the shared
            // statement is free for the next call.
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public void updateBounds(final int screenId, final int left, final int top, final int width, final int height, final int scheduleId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.updateBoundsStatement.acquire();
        // Indexes follow the SQL, not the parameter list. For example, updateBounds(7, 10, 20,
        // 300, 200, 5) binds 10 to left, 20 to top, 300 to width, 200 to height, 5 to schedule_id
        // and 7 to the id in the WHERE clause.
        stmt.bindLong(1, left);
        stmt.bindLong(2, top);
        stmt.bindLong(3, width);
        stmt.bindLong(4, height);
        stmt.bindLong(5, scheduleId);
        stmt.bindLong(6, screenId);
        this.database.beginTransaction();
        try {
            // Changes only the five listed columns and leaves screen_name alone. If no row has the
            // id, nothing changes and no error is raised.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateBoundsStatement.release(stmt);
        }
    }

    @Override
    public List<Integer> getAllScheduleIds() {
        final String _sql = "SELECT schedule_id FROM ScreenModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        // The false argument asks for the cursor as returned rather than a copied one, and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is sized from the row count, so it holds one entry per screen row in table
            // order, duplicates included.
            final List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // A NULL schedule_id becomes a null element rather than 0, so callers iterating
                // the list must allow nulls.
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
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<Integer> getIdsNotPlaying() {
        // Returns ids of screens with no matching screen_id in whatsplaying. Under SQL NOT IN
        // rules, a NULL screen_id in whatsplaying makes the test unknown for every row, so the
        // result is then empty.
        final String _sql = "Select account_device_screens_id from ScreenModel where account_device_screens_id not in (" + "Select screen_id from whatsplaying)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // A NULL id is kept as a null element, as in getAllScheduleIds.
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
            _statement.release();
        }
    }

    @Override
    public List<ScreenModel> getAll() {
        final String _sql = "SELECT * FROM ScreenModel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Looking up each column by name, rather than assuming positions, means SELECT * still
            // maps correctly if the table's column order differs; a missing column throws here
            // before any row is read.
            final int _cursorIndexOfAccountDeviceScreensId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_device_screens_id");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
            final int _cursorIndexOfScreenTop = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_top");
            final int _cursorIndexOfScreenLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_left");
            final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_width");
            final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_height");
            final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
            final List<ScreenModel> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ScreenModel _item;
                // Each row gets a fresh ScreenModel filled through its setters, so returned
                // objects are not shared between rows or calls.
                _item = new ScreenModel();
                final int _tmpAccount_device_screens_id;
                _tmpAccount_device_screens_id = _cursor.getInt(_cursorIndexOfAccountDeviceScreensId);
                _item.setAccount_device_screens_id(_tmpAccount_device_screens_id);
                final String _tmpScreen_name;
                // screen_name is the only column checked for NULL; the others are read straight
                // with getInt.
                if (_cursor.isNull(_cursorIndexOfScreenName)) {
                    _tmpScreen_name = null;
                } else {
                    _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
                }
                _item.setScreen_name(_tmpScreen_name);
                final int _tmpScreen_top;
                _tmpScreen_top = _cursor.getInt(_cursorIndexOfScreenTop);
                _item.setScreen_top(_tmpScreen_top);
                final int _tmpScreen_left;
                _tmpScreen_left = _cursor.getInt(_cursorIndexOfScreenLeft);
                _item.setScreen_left(_tmpScreen_left);
                final int _tmpScreen_width;
                _tmpScreen_width = _cursor.getInt(_cursorIndexOfScreenWidth);
                _item.setScreen_width(_tmpScreen_width);
                final int _tmpScreen_height;
                _tmpScreen_height = _cursor.getInt(_cursorIndexOfScreenHeight);
                _item.setScreen_height(_tmpScreen_height);
                final int _tmpSchedule_id;
                _tmpSchedule_id = _cursor.getInt(_cursorIndexOfScheduleId);
                _item.setSchedule_id(_tmpSchedule_id);
                _result.add(_item);
            }
            // Returns an empty list, never null, when the table has no rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ScreenModel getById(final int id) {
        // LIMIT 1 stops SQLite after the first match, so at most one row is read.
        final String _sql = "SELECT * FROM ScreenModel WHERE account_device_screens_id = ? LIMIT 1";
        // The second argument is the number of bind arguments, which must match the one
        // placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccountDeviceScreensId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_device_screens_id");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
            final int _cursorIndexOfScreenTop = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_top");
            final int _cursorIndexOfScreenLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_left");
            final int _cursorIndexOfScreenWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_width");
            final int _cursorIndexOfScreenHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_height");
            final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
            final ScreenModel _result;
            // moveToFirst is false when no row matches, and the method then returns null, so
            // callers must check for null.
            if (_cursor.moveToFirst()) {
                _result = new ScreenModel();
                final int _tmpAccount_device_screens_id;
                _tmpAccount_device_screens_id = _cursor.getInt(_cursorIndexOfAccountDeviceScreensId);
                _result.setAccount_device_screens_id(_tmpAccount_device_screens_id);
                final String _tmpScreen_name;
                if (_cursor.isNull(_cursorIndexOfScreenName)) {
                    _tmpScreen_name = null;
                } else {
                    _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
                }
                _result.setScreen_name(_tmpScreen_name);
                final int _tmpScreen_top;
                _tmpScreen_top = _cursor.getInt(_cursorIndexOfScreenTop);
                _result.setScreen_top(_tmpScreen_top);
                final int _tmpScreen_left;
                _tmpScreen_left = _cursor.getInt(_cursorIndexOfScreenLeft);
                _result.setScreen_left(_tmpScreen_left);
                final int _tmpScreen_width;
                _tmpScreen_width = _cursor.getInt(_cursorIndexOfScreenWidth);
                _result.setScreen_width(_tmpScreen_width);
                final int _tmpScreen_height;
                _tmpScreen_height = _cursor.getInt(_cursorIndexOfScreenHeight);
                _result.setScreen_height(_tmpScreen_height);
                final int _tmpSchedule_id;
                _tmpSchedule_id = _cursor.getInt(_cursorIndexOfScheduleId);
                _result.setSchedule_id(_tmpSchedule_id);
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
    public int getScreenIdById(final int id) {
        // Unlike getById this query has no LIMIT, but only the first row is read.
        final String _sql = "SELECT * FROM ScreenModel WHERE account_device_screens_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // Reads column 0 of the first matching row by position, so the value depends on the
            // first column of the table as SELECT * returns it.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // No match yields 0 rather than null or an exception, so a stored value of 0 and a
                // missing row look the same to the caller.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed, since every column maps directly to an int or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
