// Stand-in for Realm's RealmSchema: the class list a migration sees.
package io.realm;

public class RealmSchema extends o0 {
    RealmSchema(MemoryStore store) {
        super(store);
    }

    public RealmObjectSchema create(String className) {
        return (RealmObjectSchema) a(className);
    }

    public RealmObjectSchema get(String className) {
        return (RealmObjectSchema) b(className);
    }

    public boolean contains(String className) {
        return b(className) != null;
    }
}
