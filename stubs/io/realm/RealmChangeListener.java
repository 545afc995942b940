// Stand-in for Realm's RealmChangeListener: called after a committed write changes what is observed.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
