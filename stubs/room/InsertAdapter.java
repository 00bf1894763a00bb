// Stand-in for androidx.room.EntityInsertionAdapter under the name ScreenDaoImpl uses, whose
// bind takes a sqlite.SqlStatement.
package room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import sqlite.SqlStatement;

public abstract class InsertAdapter<T> extends EntityInsertionAdapter<T> {
    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        bind(new SqlStatement(statement), entity);
    }
}
