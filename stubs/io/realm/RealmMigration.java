// Stand-in for Realm's RealmMigration: migrate(DynamicRealm, old, new), wired to the shrunk g0.a(...).
package io.realm;

public interface RealmMigration extends g0 {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);

    @Override
    default void a(h realm, long oldVersion, long newVersion) {
        migrate((DynamicRealm) realm, oldVersion, newVersion);
    }
}
