// Stand-in for Realm's internal RealmObjectProxy under its shrunk name n (generated proxies; none exist here).
package io.realm.internal;

public interface n {
    /** realm$injectObjectContext(). */
    default void i0() {
    }
}
