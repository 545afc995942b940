// Stand-in for Realm's DynamicRealm: the Realm view a migration gets.
package io.realm;

public class DynamicRealm {
    final MemoryStore store;
    private RealmSchema schema;

    DynamicRealm(MemoryStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        if (schema == null) schema = new RealmSchema(store);
        return schema;
    }
}
