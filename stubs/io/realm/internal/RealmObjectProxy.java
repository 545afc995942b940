// Stand-in for Realm's internal RealmObjectProxy (implemented by generated proxy classes; none exist here).
package io.realm.internal;

public interface RealmObjectProxy extends n {
    default void realm$injectObjectContext() {
        i0();
    }
}
