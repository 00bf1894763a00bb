// Stand-in for androidx.room.EntityDeletionOrUpdateAdapter under the name ScreenDaoImpl uses,
// whose bind takes a sqlite.SqlStatement.
package room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import sqlite.SqlStatement;

public abstract class DeleteOrUpdateAdapter<T> extends EntityDeletionOrUpdateAdapter<T> {
    public DeleteOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) {
        bind(new SqlStatement(statement), entity);
    }
}
