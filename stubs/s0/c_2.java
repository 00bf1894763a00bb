// Stand-in for androidx.room.util.DBUtil under its shortened name s0.c_2: b query.
package s0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.i0;
import androidx.room.util.DBUtil;

public final class c_2 {
    private c_2() {
    }

    public static Cursor b(i0 db, q0.k_2 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query((RoomDatabase) db, query, maybeCopy, signal);
    }
}
