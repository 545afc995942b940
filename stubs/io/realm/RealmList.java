// Stand-in for Realm's RealmList: an ArrayList of values or linked objects held in a model field.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    /** Set when the owning object is stored. */
    transient MemoryStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) throw new IllegalArgumentException("The objects argument cannot be null");
        for (E e : objects) add(e);
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }

    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(0);
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(size() - 1);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return true;
    }

    /** Deletes the listed objects from the Realm (the entries leave this list too). */
    public boolean deleteAllFromRealm() {
        if (store == null) throw new IllegalStateException("This method is only available in managed mode.");
        if (isEmpty()) return false;
        store.delete(new ArrayList<Object>(this));
        return true;
    }
}
