package app.database;

import io.realm.g0;
import io.realm.h;
import io.realm.j;
import io.realm.l0;
import io.realm.o0;

/**
 * Upgrades the schema one version at a time. Each block raises oldVersion, so later blocks run in
 * the same call; from version 2, the steps for 2, 3 and 4 all run.
 */
public class RealmMigration implements g0 {
    @Override
    public void a(h realm, long oldVersion, long newVersion) {
        o0 schema = realm.q();

        // Version Update
        if (oldVersion == 1) {
            l0 userSchema = schema.b("History");
            // If "History" is missing the field is not added, but the version still advances.
            if (userSchema != null) {
                userSchema.a("menuId", String.class);
            }
            oldVersion = oldVersion +1;
        }

        if (oldVersion == 2) {
            schema.a("Event")
                    .a("id", String.class)
                    .a("id", true)
                    .a("id")
                    .a("day", String.class)
                    .a("day", true)
                    .a("month", String.class)
                    .a("month", true)
                    .a("year", String.class)
                    .a("year", true)
                    .a("desc", String.class)
                    .a("desc", true);
            schema.a("AirlineVendor")
                    .a("version", String.class)
                    .a("version", true)
                    .a("arrCode", String.class)
                    .a("arrCode", true);
            oldVersion = oldVersion +1;
        }

        if (oldVersion == 3) {
            l0 userSchema = schema.b("History");
            if (userSchema != null) {
                userSchema.a("receiptInfo", String.class);
                userSchema.a("receiptDetail", String.class);
                // Here the version advances only when "History" exists. If it is missing, the
                // version-4 step does not run.
                oldVersion = oldVersion +1;
            }
        }

        // Final step. Nothing follows it, so oldVersion is not raised.
        if (oldVersion == 4) {
            l0 userSchema = schema.b("FavData");
            if (userSchema != null) {
                userSchema.a("favId", String.class, j.REQUIRED);
            }
        }
    }
}
