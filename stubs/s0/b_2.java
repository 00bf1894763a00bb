// Stand-in for androidx.room.util.CursorUtil under its shortened name s0.b_2: e getColumnIndexOrThrow.
package s0;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class b_2 {
    private b_2() {
    }

    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
