// Stand-in for androidx.room.RoomSQLiteQuery under its shortened name q0.k_2 and shortened
// members: static d acquire, K bindNull, u bindString, i0 bindLong, x release.
package q0;

import androidx.room.RoomSQLiteQuery;

public class k_2 extends room.RoomQuery {
    private k_2(RoomSQLiteQuery query) {
        super(query);
    }

    public static k_2 d(String sql, int argCount) {
        return new k_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void K(int index) { bindNull(index); }
    public void u(int index, String value) { bindString(index, value); }
    public void i0(int index, long value) { bindLong(index, value); }
    public void x() { release(); }
}
