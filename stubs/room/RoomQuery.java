// Stand-in for androidx.room.RoomSQLiteQuery under the name ScreenDaoImpl uses. The real class
// can't be extended (private constructor), so this wraps a pooled one and hands each call on.
package room;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomQuery implements SupportSQLiteQuery {
    protected final RoomSQLiteQuery query;

    protected RoomQuery(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static RoomQuery acquire(String sql, int argCount) {
        return new RoomQuery(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void bindNull(int index) { query.bindNull(index); }
    public void bindLong(int index, long value) { query.bindLong(index, value); }
    public void bindString(int index, String value) { query.bindString(index, value); }
    public void release() { query.release(); }

    @Override public String getSql() { return query.getSql(); }
    @Override public void bindTo(SupportSQLiteProgram statement) { query.bindTo(statement); }
    @Override public int getArgCount() { return query.getArgCount(); }
}
