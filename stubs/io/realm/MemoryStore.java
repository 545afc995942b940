// Stand-in for the Realm database core: one in-memory object store per configuration name, kept for the life of the process.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tables of stored objects (keyed by model class), the write transaction with its undo data, and change listeners. */
final class MemoryStore {
    private static final Map<String, MemoryStore> STORES = new HashMap<>();

    final String name;
    /** Stored objects per model class, in insertion order. Guarded by this. */
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /** Bumped on every insert, delete, commit and rollback; results recompute when it moves. */
    volatile long version;
    long schemaVersion = -1;
    private Thread writer;
    private Map<Class<?>, List<Object>> undoTables;
    private IdentityHashMap<Object, Object[]> undoValues;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private MemoryStore(String name) {
        this.name = name;
    }

    static MemoryStore named(String name) {
        synchronized (STORES) {
            MemoryStore s = STORES.get(name);
            if (s == null) {
                s = new MemoryStore(name);
                STORES.put(name, s);
            }
            return s;
        }
    }

    /** Empties every store (data, open transaction, listeners); open Realm handles stay usable. */
    static void clearAllStores() {
        List<MemoryStore> all;
        synchronized (STORES) {
            all = new ArrayList<>(STORES.values());
        }
        for (MemoryStore s : all) s.clear(true);
    }

    void clear(boolean resetTransaction) {
        synchronized (this) {
            for (List<Object> t : tables.values()) for (Object o : t) markDeleted(o);
            tables.clear();
            if (resetTransaction) {
                writer = null;
                undoTables = null;
                undoValues = null;
                listeners.clear();
                schemaVersion = -1;
                notifyAll();
            }
            version++;
        }
    }

    // ---------------------------------------------------------------- transactions

    synchronized boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized void begin() {
        Thread me = Thread.currentThread();
        if (writer == me) throw new IllegalStateException("The Realm is already in a write transaction.");
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction", e);
            }
        }
        writer = me;
        undoTables = new LinkedHashMap<>();
        undoValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            undoTables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (Object o : e.getValue()) undoValues.put(o, snapshot(o));
        }
    }

    void commit() {
        Set<Class<?>> changed;
        synchronized (this) {
            if (writer != Thread.currentThread()) {
                throw new IllegalStateException("Cannot commit: the Realm is not in a write transaction.");
            }
            changed = changedClasses();
            writer = null;
            undoTables = null;
            undoValues = null;
            version++;
            notifyAll();
        }
        if (!changed.isEmpty()) fire(changed);
    }

    synchronized void cancel() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot cancel: the Realm is not in a write transaction.");
        }
        Set<Object> before = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List<Object> t : undoTables.values()) before.addAll(t);
        for (List<Object> t : tables.values()) {
            for (Object o : t) if (!before.contains(o)) markUnmanaged(o);
        }
        tables.clear();
        tables.putAll(undoTables);
        for (Map.Entry<Object, Object[]> e : undoValues.entrySet()) restore(e.getKey(), e.getValue());
        for (Object o : before) markManaged(o);
        writer = null;
        undoTables = null;
        undoValues = null;
        version++;
        notifyAll();
    }

    private Set<Class<?>> changedClasses() {
        Set<Class<?>> changed = new HashSet<>();
        Set<Class<?>> all = new HashSet<>(tables.keySet());
        all.addAll(undoTables.keySet());
        for (Class<?> c : all) {
            List<Object> now = tables.get(c);
            List<Object> was = undoTables.get(c);
            if (now == null) now = Collections.emptyList();
            if (was == null) was = Collections.emptyList();
            if (!sameIdentities(now, was)) {
                changed.add(c);
                continue;
            }
            for (Object o : now) {
                if (!Objects.deepEquals(plain(snapshot(o)), plain(undoValues.get(o)))) {
                    changed.add(c);
                    break;
                }
            }
        }
        return changed;
    }

    private static boolean sameIdentities(List<Object> a, List<Object> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (a.get(i) != b.get(i)) return false;
        return true;
    }

    /** Field values of an object; list fields are kept as {list, copy of its contents}. */
    private static Object[] snapshot(Object o) {
        List<Field> fs = fields(o.getClass());
        Object[] v = new Object[fs.size()];
        for (int i = 0; i < fs.size(); i++) {
            Object x = get(fs.get(i), o);
            if (x instanceof List) x = new Object[] {x, new ArrayList<>((List<?>) x)};
            v[i] = x;
        }
        return v;
    }

    private static Object[] plain(Object[] snap) {
        if (snap == null) return null;
        Object[] p = new Object[snap.length];
        for (int i = 0; i < snap.length; i++) {
            Object x = snap[i];
            p[i] = (x instanceof Object[]) ? ((List<?>) ((Object[]) x)[1]).toArray() : x;
        }
        return p;
    }

    @SuppressWarnings("unchecked")
    private static void restore(Object o, Object[] snap) {
        List<Field> fs = fields(o.getClass());
        for (int i = 0; i < fs.size(); i++) {
            Object x = snap[i];
            if (x instanceof Object[]) {
                Object[] pair = (Object[]) x;
                List<Object> list = (List<Object>) pair[0];
                list.clear();
                list.addAll((List<Object>) pair[1]);
                x = list;
            }
            set(fs.get(i), o, x);
        }
    }

    // ---------------------------------------------------------------- managed state

    private void markManaged(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realm$store = this;
            ((RealmObject) o).realm$deleted = false;
        }
    }

    private static void markUnmanaged(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realm$store = null;
            ((RealmObject) o).realm$deleted = false;
        }
    }

    private static void markDeleted(Object o) {
        if (o instanceof RealmObject) ((RealmObject) o).realm$deleted = true;
    }

    static MemoryStore storeOf(Object o) {
        return (o instanceof RealmObject && !((RealmObject) o).realm$deleted) ? ((RealmObject) o).realm$store : null;
    }

    // ---------------------------------------------------------------- reads

    synchronized List<Object> table(Class<?> c) {
        List<Object> t = tables.get(c);
        return t == null ? new ArrayList<>() : new ArrayList<>(t);
    }

    synchronized boolean isEmpty() {
        for (List<Object> t : tables.values()) if (!t.isEmpty()) return false;
        return true;
    }

    synchronized Set<Class<?>> classes() {
        return new HashSet<>(tables.keySet());
    }

    // ---------------------------------------------------------------- writes

    <E> E create(Class<E> cls) {
        checkInTransaction();
        if (primaryKeyField(cls) != null) {
            throw new IllegalArgumentException(cls.getSimpleName() + " has a primary key, use createObject(Class, Object) instead.");
        }
        E obj = instantiate(cls);
        insert(obj, false);
        return obj;
    }

    /**
     * createObject(cls, key). The key goes to the @PrimaryKey field; model classes here lost that annotation in
     * the shrunk build, so a field named "id" or else "key" stands in for it. The key must be new.
     */
    <E> E create(Class<E> cls, Object key) {
        checkInTransaction();
        Field pk = primaryKeyField(cls);
        if (pk == null) pk = fieldOrNull(cls, "id");
        if (pk == null) pk = fieldOrNull(cls, "key");
        if (pk == null) throw new IllegalStateException(cls.getSimpleName() + " has no primary key defined");
        synchronized (this) {
            if (findByField(cls, pk, convert(key, pk.getType(), pk.getGenericType())) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        E obj = instantiate(cls);
        set(pk, obj, convert(key, pk.getType(), pk.getGenericType()));
        insert(obj, false);
        return obj;
    }

    /** Stores obj (the same instance) and the objects it links to; with update, an existing primary key gets obj's values. */
    @SuppressWarnings("unchecked")
    <E> E insert(E obj, boolean update) {
        checkInTransaction();
        if (obj == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        synchronized (this) {
            return (E) insert(obj, update, Collections.newSetFromMap(new IdentityHashMap<>()));
        }
    }

    @SuppressWarnings("unchecked")
    private Object insert(Object obj, boolean update, Set<Object> seen) {
        if (!seen.add(obj)) return obj;
        if (obj instanceof RealmObject) {
            RealmObject ro = (RealmObject) obj;
            if (ro.realm$store == this && !ro.realm$deleted) return obj;
            if (ro.realm$store != null && !ro.realm$deleted) {
                throw new IllegalArgumentException("Objects which belong to another Realm cannot be copied into this Realm.");
            }
        }
        Class<?> cls = obj.getClass();
        // Realm's copyToRealm returns a new managed copy and leaves the argument unmanaged. This
        // stub instead stores and returns the caller's own instance, or the existing object with
        // that key when updating. Later plain field writes on it therefore change the stored data
        // directly, and nothing checks that a write transaction is open.
        Object target = obj;
        Field pk = primaryKeyField(cls);
        if (pk != null) {
            Object existing = findByField(cls, pk, get(pk, obj));
            if (existing != null && existing != obj) {
                if (!update) throw new IllegalArgumentException("Primary key value already exists: " + get(pk, obj));
                for (Field f : fields(cls)) set(f, existing, get(f, obj));
                target = existing;
            }
        }
        if (target == obj) {
            List<Object> t = tables.get(cls);
            if (t == null) {
                t = new ArrayList<>();
                tables.put(cls, t);
            }
            t.add(obj);
            markManaged(obj);
        }
        for (Field f : fields(cls)) {
            Object v = get(f, target);
            if (v instanceof RealmObject) {
                Object stored = insert(v, update, seen);
                if (stored != v) set(f, target, stored);
            } else if (v instanceof List) {
                List<Object> list = (List<Object>) v;
                for (int i = 0; i < list.size(); i++) {
                    Object el = list.get(i);
                    if (el instanceof RealmObject) {
                        Object stored = insert(el, update, seen);
                        if (stored != el) list.set(i, stored);
                    }
                }
                if (v instanceof RealmList) ((RealmList<?>) v).store = this;
            }
        }
        version++;
        return target;
    }

    /** Removes objects; links to them become null and list entries pointing at them go away. */
    void delete(Collection<?> objs) {
        checkInTransaction();
        synchronized (this) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object o : objs) {
                if (o == null) continue;
                if (storeOf(o) != this) {
                    throw new IllegalArgumentException("Object is not valid or not managed by this Realm: " + o.getClass().getName());
                }
                gone.add(o);
            }
            if (gone.isEmpty()) return;
            for (List<Object> t : tables.values()) {
                for (Iterator<Object> it = t.iterator(); it.hasNext(); ) {
                    if (gone.contains(it.next())) it.remove();
                }
            }
            for (List<Object> t : tables.values()) {
                for (Object o : t) {
                    for (Field f : fields(o.getClass())) {
                        Object v = get(f, o);
                        if (v instanceof RealmObject && gone.contains(v)) set(f, o, null);
                        else if (v instanceof List) ((List<?>) v).removeIf(gone::contains);
                    }
                }
            }
            for (Object o : gone) markDeleted(o);
            version++;
        }
    }

    void deleteClass(Class<?> cls) {
        delete(table(cls));
    }

    void deleteEverything() {
        checkInTransaction();
        List<Object> all = new ArrayList<>();
        synchronized (this) {
            for (List<Object> t : tables.values()) all.addAll(t);
        }
        delete(all);
    }

    private Object findByField(Class<?> cls, Field f, Object value) {
        List<Object> t = tables.get(cls);
        if (t == null) return null;
        for (Object o : t) if (sameValue(get(f, o), value)) return o;
        return null;
    }

    // ---------------------------------------------------------------- JSON import

    void createAllFromJson(Class<?> cls, InputStream in, boolean update) {
        try {
            createAllFromJson(cls, new JSONArray(read(in)), update);
        } catch (org.json.JSONException e) {
            throw new RuntimeException("Failed to read JSON array for " + cls.getSimpleName(), e);
        }
    }

    void createAllFromJson(Class<?> cls, JSONArray arr, boolean update) {
        checkInTransaction();
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) createFromJson(cls, o, update);
        }
    }

    /** Fills a new object's fields by Realm field name (the Java field name; a snake_case key also matches). */
    @SuppressWarnings("unchecked")
    <E> E createFromJson(Class<E> cls, JSONObject json, boolean update) {
        checkInTransaction();
        if (json == null) return null;
        Field pk = primaryKeyField(cls);
        Object target = null;
        if (pk != null) {
            String key = jsonKeyFor(json, pk);
            if (key != null) {
                Object existing;
                synchronized (this) {
                    existing = findByField(cls, pk, convert(json.opt(key), pk.getType(), pk.getGenericType()));
                }
                if (existing != null) {
                    if (!update) throw new IllegalArgumentException("Primary key value already exists: " + json.opt(key));
                    target = existing;
                }
            }
        }
        if (target == null) target = instantiate(cls);
        for (Field f : fields(cls)) {
            String key = jsonKeyFor(json, f);
            if (key == null) continue;
            Object raw = json.opt(key);
            Object v = fromJson(raw, f.getType(), f.getGenericType(), update);
            // Realm's JSON import throws when a key gives null for a primitive, non-nullable
            // field. This stub skips that key, so the field keeps its current value, or 0 on a new
            // object.
            if (v == null && f.getType().isPrimitive()) continue;
            set(f, target, v);
        }
        return (E) insert(target, update);
    }

    private Object fromJson(Object raw, Class<?> type, Type generic, boolean update) {
        if (raw == null || raw == JSONObject.NULL) return null;
        if (RealmObject.class.isAssignableFrom(type)) {
            if (!(raw instanceof JSONObject)) throw new IllegalArgumentException("Expected a JSON object for " + type.getSimpleName());
            return createFromJson(type, (JSONObject) raw, update);
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(raw instanceof JSONArray)) throw new IllegalArgumentException("Expected a JSON array for a list field");
            JSONArray arr = (JSONArray) raw;
            Class<?> el = elementClass(generic);
            RealmList<Object> list = new RealmList<>();
            for (int i = 0; i < arr.length(); i++) {
                Object x = arr.opt(i);
                list.add(RealmObject.class.isAssignableFrom(el) ? fromJson(x, el, el, update) : convert(x == JSONObject.NULL ? null : x, el, el));
            }
            return list;
        }
        return convert(raw, type, generic);
    }

    private static String jsonKeyFor(JSONObject json, Field f) {
        if (json.has(f.getName())) return f.getName();
        // Realm's JSON import matches keys only by the exact field name. This stub also accepts a
        // key that is equal after dropping underscores and ignoring case, so "card_number" or
        // "CardNumber" both fill a field named cardNumber.
        String want = normalize(f.getName());
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            if (normalize(k).equals(want)) return k;
        }
        return null;
    }

    private static String normalize(String s) {
        return s.replace("_", "").toLowerCase(java.util.Locale.ROOT);
    }

    private static String read(InputStream in) {
        if (in == null) throw new IllegalArgumentException("JSON input stream is null");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new RuntimeException("Failed to read JSON", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- listeners

    static final class Listener {
        final Object owner; // the Realm handle that registered it (removed when that handle closes)
        final Object key; // what removeChangeListener matches
        final Class<?> cls; // null: any change (Realm listener)
        final Runnable action;
        final Looper looper;

        Listener(Object owner, Object key, Class<?> cls, Runnable action) {
            this.owner = owner;
            this.key = key;
            this.cls = cls;
            this.action = action;
            this.looper = Looper.myLooper();
        }
    }

    void addListener(Listener l) {
        listeners.add(l);
    }

    void removeListener(Object owner, Object key) {
        for (Listener l : listeners) if (l.owner == owner && (key == null || l.key == key)) listeners.remove(l);
    }

    void removeListenersOf(Object owner) {
        removeListener(owner, null);
    }

    /** Listeners run on the looper of the thread that added them (posted), or at once when that thread had none. */
    private void fire(Set<Class<?>> changed) {
        for (final Listener l : listeners) {
            if (l.cls != null && !changed.contains(l.cls)) continue;
            Runnable r = () -> {
                if (listeners.contains(l)) l.action.run();
            };
            // Realm refuses to add a change listener on a thread without a Looper. This stub
            // accepts it and runs the action at once on the committing thread, inside commit() but
            // after the store's lock is released.
            if (l.looper != null) new Handler(l.looper).post(r);
            else r.run();
        }
    }

    // ---------------------------------------------------------------- reflection helpers

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** Persisted fields: declared non-static, non-transient, non-@Ignore fields of the class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> cls) {
        synchronized (FIELDS) {
            List<Field> fs = FIELDS.get(cls);
            if (fs != null) return fs;
            List<List<Field>> levels = new ArrayList<>();
            // Realm model classes cannot extend other model classes. This stub walks every
            // superclass up to RealmObject or Object and persists their fields too, with
            // superclass fields first.
            for (Class<?> c = cls; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                List<Field> level = new ArrayList<>();
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    level.add(f);
                }
                levels.add(0, level);
            }
            fs = new ArrayList<>();
            for (List<Field> level : levels) fs.addAll(level);
            fs = Collections.unmodifiableList(fs);
            FIELDS.put(cls, fs);
            return fs;
        }
    }

    static Field fieldOrNull(Class<?> cls, String name) {
        Field found = null;
        for (Field f : fields(cls)) if (f.getName().equals(name)) found = f; // subclass field wins
        return found;
    }

    static Field field(Class<?> cls, String name) {
        Field f = fieldOrNull(cls, name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
        }
        return f;
    }

    static Field primaryKeyField(Class<?> cls) {
        for (Field f : fields(cls)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    /** Element class of a List field (Object when unknown). */
    static Class<?> elementClass(Type generic) {
        if (generic instanceof ParameterizedType) {
            Type a = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (a instanceof Class) return (Class<?>) a;
            if (a instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) a).getRawType();
        }
        return Object.class;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object v) {
        try {
            if (v == null && f.getType().isPrimitive()) v = convert(0, f.getType(), f.getType());
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E instantiate(Class<E> cls) {
        try {
            Constructor<E> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an instance of " + cls.getName() + " (needs a no-argument constructor)", e);
        }
    }

    /** Converts a JSON or key value to a field type. */
    static Object convert(Object v, Class<?> type, Type generic) {
        if (v == null) return null;
        if (type.isInstance(v)) return v;
        if (type == String.class) return String.valueOf(v);
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) return v;
            return Boolean.parseBoolean(String.valueOf(v));
        }
        if (type == Date.class) {
            if (v instanceof Number) return new Date(((Number) v).longValue());
            String s = String.valueOf(v).trim();
            if (s.startsWith("/Date(")) s = s.substring(6, s.indexOf(')') < 0 ? s.length() : s.indexOf(')'));
            return new Date(Long.parseLong(s));
        }
        Number n = (v instanceof Number) ? (Number) v : Double.valueOf(String.valueOf(v).trim());
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        throw new IllegalArgumentException("Cannot convert " + v + " to " + type.getSimpleName());
    }

    /** Equality as a query sees it: numbers by value whatever their boxed type. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return Objects.equals(a, b);
    }

    /** Ordering for sorts and comparisons: null first, numbers by value, then natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
