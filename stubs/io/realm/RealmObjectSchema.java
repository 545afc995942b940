// Stand-in for Realm's RealmObjectSchema: one class's fields as a migration sees them.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Lenient: the store's data keeps its Java classes, so adding an existing field or key just records it again. */
public class RealmObjectSchema {
    final String className;
    final Map<String, Class<?>> fields = new LinkedHashMap<>();
    final Set<String> required = new HashSet<>();
    String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Any Java class is taken as the field type in this stub, unlike Realm, which throws
        // IllegalArgumentException for a field type it does not support.
        fields.put(fieldName, fieldType);
        for (FieldAttribute a : attributes) {
            if (a == FieldAttribute.REQUIRED) required.add(fieldName);
            else if (a == FieldAttribute.PRIMARY_KEY) primaryKey = fieldName;
        }
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        checkField(fieldName);
        if (isRequired) required.add(fieldName);
        else required.remove(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        primaryKey = fieldName;
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
    }
}
