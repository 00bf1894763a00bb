// Stand-in for androidx.room.RoomDatabase's transaction members under their shortened names, as
// the DAO impls call them: d() assertNotSuspendingTransaction, e() beginTransaction,
// A() setTransactionSuccessful, i() endTransaction. The database class implements it and each
// member hands on to the real RoomDatabase.
package androidx.room;

public interface i0 {
    default void d() {
        ((RoomDatabase) this).assertNotSuspendingTransaction();
    }

    default void e() {
        ((RoomDatabase) this).beginTransaction();
    }

    default void A() {
        ((RoomDatabase) this).setTransactionSuccessful();
    }

    default void i() {
        ((RoomDatabase) this).endTransaction();
    }
}
