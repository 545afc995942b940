// Stand-in for Realm's RealmResults: a live List of query matches, with the real-named methods.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** Re-runs its query whenever the store changed (insert, delete, commit), so it follows the data like Realm's results. */
public class RealmResults<E> extends AbstractList<E> {
    final Realm realm;
    final Class<E> clazz;
    final RealmResults<E> parent;
    final RealmQuery.Node pred;
    final List<RealmQuery.Op> ops;
    private List<Object> items;
    private long seen;

    RealmResults(Realm realm, Class<E> clazz, RealmResults<E> parent, RealmQuery.Node pred, List<RealmQuery.Op> ops) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        this.pred = pred;
        this.ops = ops;
    }

    synchronized List<Object> items() {
        realm.checkOpen();
        long v = realm.store.version;
        if (items == null || v != seen) {
            List<Object> base = parent != null ? new ArrayList<>(parent.items()) : realm.store.table(clazz);
            List<Object> out = new ArrayList<>();
            for (Object o : base) if (pred.test(o)) out.add(o);
            for (RealmQuery.Op op : ops) out = op.apply(out);
            items = out;
            seen = v;
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    /** Iterates over the matches as they were when iteration began. */
    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return (Iterator<E>) Collections.unmodifiableList(new ArrayList<>(items())).iterator();
    }

    RealmResults<E> sorted(String[] fieldNames, Sort[] sortOrders) {
        realm.checkOpen();
        List<RealmQuery.Op> more = new ArrayList<>(ops);
        more.add(RealmQuery.sortOp(clazz, fieldNames, sortOrders));
        return new RealmResults<>(realm, clazz, parent, pred, more);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sorted(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sorted(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return sorted(fieldNames, sortOrders);
    }

    /** A query over these results. */
    public RealmQuery<E> where() {
        realm.checkOpen();
        return new RealmQuery<>(realm, clazz, this);
    }

    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(size() - 1);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    /** True when something was deleted. */
    public boolean deleteAllFromRealm() {
        List<Object> all = new ArrayList<>(items());
        if (all.isEmpty()) return false;
        realm.store.delete(all);
        return true;
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) return false;
        realm.store.delete(java.util.Collections.singletonList(get(0)));
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (isEmpty()) return false;
        realm.store.delete(java.util.Collections.singletonList(get(size() - 1)));
        return true;
    }

    public void deleteFromRealm(int location) {
        realm.store.delete(java.util.Collections.singletonList(get(location)));
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public boolean isValid() {
        return !realm.closed;
    }

    public boolean isManaged() {
        return true;
    }

    /** Called after each commit that changed objects of this class. */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        realm.checkOpen();
        realm.store.addListener(new MemoryStore.Listener(realm, listener, clazz, () -> {
            if (!realm.closed) listener.onChange(this);
        }));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(realm, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeListenersOf(realm);
    }

    // ---------------------------------------------------------------- aggregates

    /** Largest value of a numeric field (Long for whole numbers, else Double or Float), or null when empty. */
    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    /** Sum of a numeric field: Long for whole-number fields, else Double; 0 when empty. */
    public Number sum(String fieldName) {
        Class<?> t = numericType(fieldName);
        boolean whole = isWhole(t);
        long ls = 0;
        double ds = 0;
        for (Object v : fieldValues(fieldName)) {
            if (v == null) continue;
            ls += ((Number) v).longValue();
            ds += ((Number) v).doubleValue();
        }
        return whole ? (Number) ls : (Number) ds;
    }

    public double average(String fieldName) {
        numericType(fieldName);
        double s = 0;
        int n = 0;
        for (Object v : fieldValues(fieldName)) {
            if (v == null) continue;
            s += ((Number) v).doubleValue();
            n++;
        }
        return n == 0 ? 0 : s / n;
    }

    public Date maxDate(String fieldName) {
        // This stub never checks that the field holds dates. A non-date field gives a
        // ClassCastException, or null when every value is null. Realm instead throws
        // IllegalArgumentException for a field that is not a Date field.
        return (Date) extremeOf(fieldName, 1);
    }

    public Date minDate(String fieldName) {
        return (Date) extremeOf(fieldName, -1);
    }

    private Number extreme(String fieldName, int sign) {
        Class<?> t = numericType(fieldName);
        Object best = extremeOf(fieldName, sign);
        if (best == null) return null;
        Number n = (Number) best;
        if (isWhole(t)) return n.longValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        return n.doubleValue();
    }

    private Object extremeOf(String fieldName, int sign) {
        Object best = null;
        for (Object v : fieldValues(fieldName)) {
            if (v == null) continue;
            if (best == null || sign * MemoryStore.compare(v, best) > 0) best = v;
        }
        return best;
    }

    private java.util.List<Object> fieldValues(String fieldName) {
        Field f = MemoryStore.field(clazz, fieldName);
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (Object o : items()) out.add(MemoryStore.get(f, o));
        return out;
    }

    private Class<?> numericType(String fieldName) {
        Class<?> t = MemoryStore.field(clazz, fieldName).getType();
        if (!(t.isPrimitive() && t != boolean.class && t != char.class) && !Number.class.isAssignableFrom(t)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        return t;
    }

    private static boolean isWhole(Class<?> t) {
        return t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
    }
}
