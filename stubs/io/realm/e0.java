// Stand-in for Realm's RealmConfiguration under its shrunk name e0 (with Builder as e0.a_2); RealmConfiguration extends it.
package io.realm;

public class e0 {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    final boolean inMemory;

    e0(a_2 b) {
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
        if (!(o instanceof e0)) return false;
        e0 c = (e0) o;
        return name.equals(c.name) && schemaVersion == c.schemaVersion && migration == c.migration
                && deleteRealmIfMigrationNeeded == c.deleteRealmIfMigrationNeeded && inMemory == c.inMemory;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + (int) schemaVersion;
    }

    /** RealmConfiguration.Builder: a(String)=name, a(long)=schemaVersion, a(RealmMigration)=migration, a()=build. */
    public static class a_2 {
        String name = DEFAULT_REALM_NAME;
        long schemaVersion;
        RealmMigration migration;
        boolean deleteRealmIfMigrationNeeded;
        boolean inMemory;

        public a_2() {
        }

        public a_2 a(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public a_2 a(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public a_2 a(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public e0 a() {
            return new RealmConfiguration(this);
        }
    }
}
