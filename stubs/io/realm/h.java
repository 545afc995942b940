// Stand-in for Realm's DynamicRealm under its shrunk name h: handed to migrations; q() = getSchema().
package io.realm;

public class h {
    final MemoryStore store;
    private o0 schema;

    h(MemoryStore store) {
        this.store = store;
    }

    public o0 q() {
        if (schema == null) schema = new RealmSchema(store);
        return schema;
    }
}
