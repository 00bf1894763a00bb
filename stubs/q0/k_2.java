// Stand-in for androidx.room.RoomSQLiteQuery under the shortened name q0.k_2 that the DAO impls
// call, with shortened members: static d acquire, K bindNull, u bindString, i0 bindLong, x release.
// The real class can't be extended (private constructor), so this wraps a pooled one and hands
// each call on.
package q0;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class k_2 implements SupportSQLiteQuery {
    private final RoomSQLiteQuery query;

    private k_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static k_2 d(String sql, int argCount) {
        return new k_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void K(int index) { query.bindNull(index); }
    public void u(int index, String value) { query.bindString(index, value); }
    public void i0(int index, long value) { query.bindLong(index, value); }
    public void x() { query.release(); }

    @Override public String getSql() { return query.getSql(); }
    @Override public void bindTo(SupportSQLiteProgram statement) { query.bindTo(statement); }
    @Override public int getArgCount() { return query.getArgCount(); }
}
