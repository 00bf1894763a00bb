// Stand-in for androidx.sqlite.db.SupportSQLiteStatement under the shortened name u0.k_2 that the
// DAO impls call, with shortened members: K bindNull, u bindString, i0 bindLong,
// D executeUpdateDelete. Wraps a real statement and hands every call on to it.
package u0;

import androidx.sqlite.db.SupportSQLiteStatement;

public class k_2 implements SupportSQLiteStatement {
    public final SupportSQLiteStatement statement;

    public k_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void K(int index) { bindNull(index); }
    public void u(int index, String value) { bindString(index, value); }
    public void i0(int index, long value) { bindLong(index, value); }
    public int D() { return executeUpdateDelete(); }

    @Override public void execute() { statement.execute(); }
    @Override public int executeUpdateDelete() { return statement.executeUpdateDelete(); }
    @Override public long executeInsert() { return statement.executeInsert(); }
    @Override public long simpleQueryForLong() { return statement.simpleQueryForLong(); }
    @Override public String simpleQueryForString() { return statement.simpleQueryForString(); }
    @Override public void bindNull(int index) { statement.bindNull(index); }
    @Override public void bindLong(int index, long value) { statement.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { statement.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
    @Override public void clearBindings() { statement.clearBindings(); }
    @Override public void close() throws java.io.IOException { statement.close(); }
}
