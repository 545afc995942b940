// Stand-in for Realm's RealmResults under its shrunk name n0: a live List of query matches; a(f,Sort)=sort, b()=deleteAllFromRealm. RealmResults extends it.
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Re-runs its query whenever the store changed (insert, delete, commit), so it follows the data like Realm's results. */
public class n0<E> extends AbstractList<E> {
    final a0 realm;
    final Class<E> clazz;
    final n0<E> parent;
    final m0.Node pred;
    final List<m0.Op> ops;
    private List<Object> items;
    private long seen;

    n0(a0 realm, Class<E> clazz, n0<E> parent, m0.Node pred, List<m0.Op> ops) {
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
            for (m0.Op op : ops) out = op.apply(out);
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

    /** deleteAllFromRealm(): true when something was deleted. */
    public boolean b() {
        List<Object> all = new ArrayList<>(items());
        if (all.isEmpty()) return false;
        realm.store.delete(all);
        return true;
    }

    /** sort(field, Sort): a new results view. */
    public n0<E> a(String fieldName, Sort sortOrder) {
        return sorted(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    RealmResults<E> sorted(String[] fieldNames, Sort[] sortOrders) {
        realm.checkOpen();
        List<m0.Op> more = new ArrayList<>(ops);
        more.add(m0.sortOp(clazz, fieldNames, sortOrders));
        return new RealmResults<>(realm, clazz, parent, pred, more);
    }
}
