// Stand-in for Realm's DynamicRealm: the Realm view a migration gets.
package io.realm;

public class DynamicRealm extends h {
    DynamicRealm(MemoryStore store) {
        super(store);
    }

    public RealmSchema getSchema() {
        return (RealmSchema) q();
    }
}
