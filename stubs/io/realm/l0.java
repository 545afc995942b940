// Stand-in for Realm's RealmObjectSchema under its shrunk name l0: a(name, type, attrs...) = addField, a(name, bool) = setRequired, a(name) = addPrimaryKey.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Lenient: the store's data keeps its Java classes, so adding an existing field or key just records it again. */
public class l0 {
    final String className;
    final Map<String, Class<?>> fields = new LinkedHashMap<>();
    final Set<String> required = new HashSet<>();
    String primaryKey;

    l0(String className) {
        this.className = className;
    }

    public l0 a(String fieldName, Class<?> fieldType, j... attributes) {
        fields.put(fieldName, fieldType);
        for (j a : attributes) {
            if (a == j.REQUIRED) required.add(fieldName);
            else if (a == j.PRIMARY_KEY) primaryKey = fieldName;
        }
        return this;
    }

    public l0 a(String fieldName, boolean isRequired) {
        checkField(fieldName);
        if (isRequired) required.add(fieldName);
        else required.remove(fieldName);
        return this;
    }

    public l0 a(String fieldName) {
        checkField(fieldName);
        primaryKey = fieldName;
        return this;
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
    }
}
