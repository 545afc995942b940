// Stand-in for Realm's RealmMigration: migrate(DynamicRealm, old, new) runs when a higher schema version opens the store.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
