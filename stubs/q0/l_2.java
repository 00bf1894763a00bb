// Stand-in for androidx.room.SharedSQLiteStatement under its shortened name q0.l_2 and shortened
// members: d createQuery, a acquire (the statement wrapped as u0.k_2), f release.
package q0;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class l_2 extends SharedSQLiteStatement {
    public l_2(RoomDatabase database) {
        super(database);
    }

    public abstract String d();

    @Override
    protected String createQuery() {
        return d();
    }

    public u0.k_2 a() {
        return new u0.k_2(acquire());
    }

    public void f(u0.k_2 statement) {
        release(statement.statement);
    }
}
