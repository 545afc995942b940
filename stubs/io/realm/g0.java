// Stand-in for Realm's RealmMigration under its shrunk name g0: a(DynamicRealm h, old, new) = migrate.
package io.realm;

public interface g0 {
    void a(h realm, long oldVersion, long newVersion);
}
