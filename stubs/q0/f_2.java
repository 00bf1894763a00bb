// Stand-in for androidx.room.EntityDeletionOrUpdateAdapter under its shortened name q0.f_2 and
// shortened members: d createQuery, g bind (with the statement as u0.k_2), i handleMultiple.
package q0;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class f_2<T> extends EntityDeletionOrUpdateAdapter<T> {
    public f_2(RoomDatabase database) {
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

    public int i(Iterable<? extends T> entities) {
        return handleMultiple(entities);
    }
}
