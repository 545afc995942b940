// Stand-in for Realm's RealmAsyncTask: handle of a pending executeTransactionAsync.
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
