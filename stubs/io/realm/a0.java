// Stand-in for Realm's Realm under its shrunk name a0 (Transaction as a0.a_2); Realm extends it. One shared, reference-counted handle per thread and configuration, as in Realm.
package io.realm;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class a0 {
    private static final Object LOCK = new Object();
    private static final Map<String, a0> OPEN = new HashMap<>();
    static Context applicationContext;
    static RealmConfiguration defaultConfiguration;

    final RealmConfiguration configuration;
    final MemoryStore store;
    private final String key;
    private int refCount;
    volatile boolean closed;

    a0(RealmConfiguration configuration, MemoryStore store, String key) {
        this.configuration = configuration;
        this.store = store;
        this.key = key;
    }

    /** Realm.Transaction: a(realm) = execute(realm). */
    public interface a_2 {
        void a(a0 realm);
    }

    // ---------------------------------------------------------------- static entry points

    /** init(Context). */
    public static void b(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (LOCK) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    /** setDefaultConfiguration(config). */
    public static void c(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /** getDefaultInstance(); without a default configuration the default one ("default.realm") is used. */
    public static a0 u() {
        return obtain(defaultConfig());
    }

    /** getInstance(config). */
    public static a0 b(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return obtain(configuration);
    }

    static RealmConfiguration defaultConfig() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
            return defaultConfiguration;
        }
    }

    static a0 obtain(RealmConfiguration config) {
        synchronized (LOCK) {
            String k = Thread.currentThread().getId() + "/" + config.name;
            a0 r = OPEN.get(k);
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

    // ---------------------------------------------------------------- instance

    void checkOpen() {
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

    /** beginTransaction(). */
    public void b() {
        checkOpen();
        store.begin();
    }

    /** commitTransaction(). */
    public void m() {
        checkOpen();
        store.commit();
    }

    /** createObject(cls). */
    public <E> E a(Class<E> clazz) {
        checkOpen();
        return store.create(clazz);
    }

    /** createObject(cls, primaryKeyValue). */
    public <E> E a(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, primaryKeyValue);
    }

    /** createAllFromJson(cls, stream): a JSON array of objects. */
    public <E> void a(Class<E> clazz, InputStream inputStream) {
        checkOpen();
        store.createAllFromJson(clazz, inputStream, false);
    }

    /** executeTransaction(transaction): commits, or cancels and rethrows when the transaction throws. */
    public void a(a_2 transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkOpen();
        b();
        try {
            transaction.a(this);
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) store.cancel();
            throw e;
        }
        if (store.inTransaction()) m();
    }

    /** where(cls). */
    public <E> RealmQuery<E> c(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }
}
