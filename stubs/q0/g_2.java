// Stand-in for androidx.room.EntityInsertionAdapter under its shortened name q0.g_2 and shortened
// members: d createQuery, g bind (with the statement as u0.k_2), h insert(Iterable), i insert(T).
package q0;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class g_2<T> extends EntityInsertionAdapter<T> {
    public g_2(RoomDatabase database) {
        super(database);
    }

    public abstract String d();

    public abstract void g(u0.k_2 statement, T entity);

    @Override
    protected String createQuery() {
        return d();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) {
        g(new u0.k_2(statement), entity);
    }

    public void h(Iterable<? extends T> entities) {
        insert(entities);
    }

    public void i(T entity) {
        insert(entity);
    }
}
