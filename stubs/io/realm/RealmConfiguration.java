// Stand-in for Realm's RealmConfiguration: names the in-memory store and its schema version/migration.
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    final boolean inMemory;

    RealmConfiguration(Builder b) {
        this.name = b.name;
        this.schemaVersion = b.schemaVersion;
        this.migration = b.migration;
        this.deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
        this.inMemory = b.inMemory;
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        // Returns the name, not the absolute file path Realm gives.
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration c = (RealmConfiguration) o;
        return name.equals(c.name) && schemaVersion == c.schemaVersion && migration == c.migration
                && deleteRealmIfMigrationNeeded == c.deleteRealmIfMigrationNeeded && inMemory == c.inMemory;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + (int) schemaVersion;
    }

    public static class Builder {
        String name = DEFAULT_REALM_NAME;
        long schemaVersion;
        RealmMigration migration;
        boolean deleteRealmIfMigrationNeeded;
        boolean inMemory;

        /**
         * Does not require Realm.init first, unlike Realm, whose builder throws without it.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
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
            // The flag is ignored; Realm enforces it by throwing on writes from the UI thread when
            // it is false.
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            // This flag is ignored as well.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
