// Stand-in for Realm's Realm: the real-named face of a0 over the in-memory store (MemoryStore).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm extends a0 {

    Realm(RealmConfiguration configuration, MemoryStore store, String key) {
        super(configuration, store, key);
    }

    public interface Transaction extends a0.a_2 {
        void execute(Realm realm);

        @Override
        default void a(a0 realm) {
            execute((Realm) realm);
        }

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---------------------------------------------------------------- static

    public static void init(Context context) {
        b(context);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        c(configuration);
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfig();
    }

    public static Realm getDefaultInstance() {
        return (Realm) a0.u();
    }

    public static Realm u() {
        return (Realm) a0.u();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return (Realm) a0.b(configuration);
    }

    public static Realm b(RealmConfiguration configuration) {
        return (Realm) a0.b(configuration);
    }

    /** Empties the store of this configuration. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        MemoryStore.named(configuration.name).clear(true);
        return true;
    }

    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    /** For tests: empties every store (data, open write transactions, listeners). Open handles stay usable. */
    public static void clearAllStores() {
        MemoryStore.clearAllStores();
    }

    // ---------------------------------------------------------------- queries

    @Override
    public <E> RealmQuery<E> c(Class<E> clazz) {
        return super.c(clazz);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return c(clazz);
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.name;
    }

    public void refresh() {
        checkOpen();
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        b();
    }

    public void commitTransaction() {
        m();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.inTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        a(transaction);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on a Realm of the same configuration, then the callback; both are posted to this thread's
     * looper (run at once when the thread has none), so they happen after the caller returns.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        final RealmConfiguration config = configuration;
        final boolean[] cancelled = {false};
        RealmAsyncTask task = new RealmAsyncTask() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        Runnable run = () -> {
            if (cancelled[0]) return;
            Throwable error = null;
            Realm bg = (Realm) obtain(config);
            try {
                bg.executeTransaction(transaction);
            } catch (Throwable t) {
                error = t;
            } finally {
                bg.close();
            }
            if (cancelled[0]) return;
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            } else {
                throw new RuntimeException("Async transaction failed", error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(run);
        else run.run();
        return task;
    }

    // ---------------------------------------------------------------- writes

    public <E> E createObject(Class<E> clazz) {
        return a(clazz);
    }

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return a(clazz, primaryKeyValue);
    }

    /** Stores the object itself (it becomes managed) with the objects it links to, and returns it. */
    public <E extends j0> E copyToRealm(E object) {
        checkOpen();
        return store.insert(object, false);
    }

    public <E extends j0> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copyToRealm(e));
        return out;
    }

    /** Like copyToRealm; an object whose @PrimaryKey is already stored updates that object instead, which is returned. */
    public <E extends j0> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.insert(object, true);
    }

    public <E extends j0> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copyToRealmOrUpdate(e));
        return out;
    }

    public void insert(j0 object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends j0> objects) {
        for (j0 o : objects) copyToRealm(o);
    }

    public void insertOrUpdate(j0 object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends j0> objects) {
        for (j0 o : objects) copyToRealmOrUpdate(o);
    }

    public void delete(Class<?> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.deleteEverything();
    }

    // ---------------------------------------------------------------- listeners

    /** Called after each commit that changed something. */
    public void addChangeListener(final RealmChangeListener<Realm> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        checkOpen();
        store.addListener(new MemoryStore.Listener(this, listener, null, () -> {
            if (!closed) listener.onChange(this);
        }));
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeListenersOf(this);
    }
}
