// Stand-in for Realm's FieldAttribute (used in migrations).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
