// Stand-in for Realm's internal RealmObjectProxy (implemented by generated proxy classes; none exist here).
package io.realm.internal;

public interface RealmObjectProxy {
    default void realm$injectObjectContext() {
    }
}
