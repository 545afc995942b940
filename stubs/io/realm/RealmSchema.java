// Stand-in for Realm's RealmSchema: the class list a migration sees.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Descriptive only: objects are stored by their Java classes, so a schema change made in a migration is recorded
 * here but does not reshape stored data.
 */
public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(MemoryStore store) {
        for (Class<?> c : store.classes()) {
            RealmObjectSchema s = new RealmObjectSchema(c.getSimpleName());
            for (java.lang.reflect.Field f : MemoryStore.fields(c)) s.fields.put(f.getName(), f.getType());
            java.lang.reflect.Field pk = MemoryStore.primaryKeyField(c);
            if (pk != null) s.primaryKey = pk.getName();
            classes.put(s.className, s);
        }
    }

    /** An existing class is returned as is. */
    public RealmObjectSchema create(String className) {
        RealmObjectSchema s = classes.get(className);
        if (s == null) {
            s = new RealmObjectSchema(className);
            classes.put(className, s);
        }
        return s;
    }

    /** Null when the class is not in the schema. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return get(className) != null;
    }
}
