// Stand-in for Realm's RealmSchema under its shrunk name o0: a(name) = create, b(name) = get.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Descriptive only: objects are stored by their Java classes, so a schema change made in a migration is recorded
 * here but does not reshape stored data.
 */
public class o0 {
    final Map<String, l0> classes = new LinkedHashMap<>();

    o0(MemoryStore store) {
        for (Class<?> c : store.classes()) {
            RealmObjectSchema s = new RealmObjectSchema(c.getSimpleName());
            for (java.lang.reflect.Field f : MemoryStore.fields(c)) s.fields.put(f.getName(), f.getType());
            java.lang.reflect.Field pk = MemoryStore.primaryKeyField(c);
            if (pk != null) s.primaryKey = pk.getName();
            classes.put(s.className, s);
        }
    }

    /** create(className); an existing class is returned as is. */
    public l0 a(String className) {
        l0 s = classes.get(className);
        if (s == null) {
            s = new RealmObjectSchema(className);
            classes.put(className, s);
        }
        return s;
    }

    /** get(className), or null when the class is not in the schema. */
    public l0 b(String className) {
        return classes.get(className);
    }
}
