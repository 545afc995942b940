// Stand-in for Realm's RealmObjectSchema: one class's fields as a migration sees them.
package io.realm;

public class RealmObjectSchema extends l0 {
    RealmObjectSchema(String className) {
        super(className);
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, j... attributes) {
        a(fieldName, fieldType, attributes);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        a(fieldName, required);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        a(fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }
}
