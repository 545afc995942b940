// Stand-in for Realm's FieldAttribute under its shrunk name j (used in migrations).
package io.realm;

public enum j {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
