// Stand-in for androidx.room.util.DBUtil under its shortened name s0.c_2: b query.
package s0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

public final class c_2 {
    private c_2() {
    }

    public static Cursor b(RoomDatabase db, q0.k_2 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query, maybeCopy, signal);
    }
}
