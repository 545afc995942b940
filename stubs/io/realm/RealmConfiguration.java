// Stand-in for Realm's RealmConfiguration: names the in-memory store and its schema version/migration.
package io.realm;

public class RealmConfiguration extends e0 {

    RealmConfiguration(e0.a_2 b) {
        super(b);
    }

    public static class Builder extends e0.a_2 {
        public Builder() {
        }

        public Builder name(String filename) {
            a(filename);
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            a(schemaVersion);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            a(migration);
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return (RealmConfiguration) a();
        }
    }
}
