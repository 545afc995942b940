// Stand-in for Realm's Realm over the in-memory store (MemoryStore): one shared, reference-counted handle per thread and configuration, as in Realm.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Object LOCK = new Object();
    private static final Map<String, Realm> OPEN = new HashMap<>();
    static Context applicationContext;
    static RealmConfiguration defaultConfiguration;

    final RealmConfiguration configuration;
    final MemoryStore store;
    private final String key;
    private int refCount;
    volatile boolean closed;

    Realm(RealmConfiguration configuration, MemoryStore store, String key) {
        this.configuration = configuration;
        this.store = store;
        this.key = key;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---------------------------------------------------------------- static

    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (LOCK) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /** Without a default configuration the default one ("default.realm") is used. */
    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
            return defaultConfiguration;
        }
    }

    public static Realm getDefaultInstance() {
        return obtain(getDefaultConfiguration());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return obtain(configuration);
    }

    static Realm obtain(RealmConfiguration config) {
        synchronized (LOCK) {
            // Handles are shared by thread id and configuration name only. Realm throws when a
            // different configuration opens the same file; here, a later configuration with the
            // same name reuses the first one's handle and store.
            String k = Thread.currentThread().getId() + "/" + config.name;
            Realm r = OPEN.get(k);
            if (r == null || r.closed) {
                MemoryStore s = MemoryStore.named(config.name);
                prepare(s, config);
                r = new Realm(config, s, k);
                OPEN.put(k, r);
            }
            r.refCount++;
            return r;
        }
    }

    /** First open sets the schema version; a higher version runs the migration (or empties the store when so configured). */
    private static void prepare(MemoryStore s, RealmConfiguration config) {
        synchronized (s) {
            if (s.schemaVersion < 0) {
                s.schemaVersion = config.schemaVersion;
            } else if (config.schemaVersion < s.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + s.schemaVersion + ".");
            } else if (config.schemaVersion > s.schemaVersion) {
                if (config.deleteRealmIfMigrationNeeded) s.clear(false);
                else if (config.migration != null) config.migration.migrate(new DynamicRealm(s), s.schemaVersion, config.schemaVersion);
                s.schemaVersion = config.schemaVersion;
            }
        }
    }

    /** Empties the store of this configuration. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Clears the store even while handles are still open and always reports success, unlike
        // Realm, which throws IllegalStateException while instances are open.
        MemoryStore.named(configuration.name).clear(true);
        return true;
    }

    public static boolean compactRealm(RealmConfiguration configuration) {
        // Does nothing and always returns true, unlike Realm, which compacts the file and can
        // return false.
        return true;
    }

    /** For tests: empties every store (data, open write transactions, listeners). Open handles stay usable. */
    public static void clearAllStores() {
        MemoryStore.clearAllStores();
    }

    // ---------------------------------------------------------------- instance

    void checkOpen() {
        // Checks only that the handle is open; unlike Realm, use from a thread other than the one
        // that opened it is not rejected.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    /** Releases one reference; the last one closes the handle (cancelling an open write and dropping its listeners). */
    public void close() {
        synchronized (LOCK) {
            if (closed) return;
            if (--refCount > 0) return;
            closed = true;
            if (OPEN.get(key) == this) OPEN.remove(key);
        }
        if (store.inTransaction()) store.cancel();
        store.removeListenersOf(this);
    }

    public boolean isClosed() {
        return closed;
    }

    // ---------------------------------------------------------------- queries

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        // Returns the configured name, not an absolute file path as Realm does.
        return configuration.name;
    }

    public void refresh() {
        // Does nothing beyond the open check, unlike Realm, which advances the instance to the
        // latest committed data.
        checkOpen();
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.inTransaction();
    }

    /** Commits, or cancels and rethrows when the transaction throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkOpen();
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) store.cancel();
            throw e;
        }
        if (store.inTransaction()) commitTransaction();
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
            Realm bg = obtain(config);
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
        // Unlike Realm, the transaction does not run on a background thread, and a thread without
        // a looper raises no error.
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(run);
        else run.run();
        return task;
    }

    // ---------------------------------------------------------------- writes

    public <E> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz);
    }

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, primaryKeyValue);
    }

    /** A JSON array of objects. */
    public <E> void createAllFromJson(Class<E> clazz, InputStream inputStream) {
        checkOpen();
        store.createAllFromJson(clazz, inputStream, false);
    }

    /** Stores the object itself (it becomes managed) with the objects it links to, and returns it. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        // Unlike Realm, which returns a managed copy and leaves the argument unmanaged, the
        // caller's object itself becomes managed.
        return store.insert(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copyToRealm(e));
        return out;
    }

    /** Like copyToRealm; an object whose @PrimaryKey is already stored updates that object instead, which is returned. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.insert(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(copyToRealmOrUpdate(e));
        return out;
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject o : objects) copyToRealm(o);
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject o : objects) copyToRealmOrUpdate(o);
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
        // No looper check, unlike Realm, which throws IllegalStateException when a listener is
        // added on a thread without one.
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
