// Stand-in for androidx.sqlite.db.SupportSQLiteStatement under its shortened name u0.k_2 and
// shortened members: K bindNull, u bindString, i0 bindLong, D executeUpdateDelete. Wraps a real
// statement.
package u0;

import androidx.sqlite.db.SupportSQLiteStatement;

public class k_2 extends sqlite.SqlStatement {
    public k_2(SupportSQLiteStatement statement) {
        super(statement);
    }

    public void K(int index) { bindNull(index); }
    public void u(int index, String value) { bindString(index, value); }
    public void i0(int index, long value) { bindLong(index, value); }
    public int D() { return executeUpdateDelete(); }
}
