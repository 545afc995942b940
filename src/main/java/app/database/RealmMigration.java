/*
 * Upgrades the stored Realm schema one version at a time when the app opens a database created
 * under an older schema version. Each if-block handles one step and raises oldVersion so the next
 * block can run in the same call, so a version 1 file can pass through later steps in a single
 * migrate call. The steps add String fields to the existing History and FavData classes or create
 * new Event and AirlineVendor classes. Steps that touch an existing class leave it untouched when
 * that class is absent from the schema.
 */
package app.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigration implements io.realm.RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Version Update
        if (oldVersion == 1) {
            RealmObjectSchema userSchema = schema.get("History");
            if (userSchema != null) {
                userSchema.addField("menuId", String.class);
            }
            oldVersion = oldVersion +1;
        }

        if (oldVersion == 2) {
            // Event gets a required String primary key id, so each row needs a distinct non-null
            // id; every other Event field is marked required too.
            schema.create("Event")
                    .addField("id", String.class)
                    .setRequired("id", true)
                    .addPrimaryKey("id")
                    .addField("day", String.class)
                    .setRequired("day", true)
                    .addField("month", String.class)
                    .setRequired("month", true)
                    .addField("year", String.class)
                    .setRequired("year", true)
                    .addField("desc", String.class)
                    .setRequired("desc", true);
            // AirlineVendor gets two required String fields and no primary key.
            schema.create("AirlineVendor")
                    .addField("version", String.class)
                    .setRequired("version", true)
                    .addField("arrCode", String.class)
                    .setRequired("arrCode", true);
            oldVersion = oldVersion +1;
        }

        if (oldVersion == 3) {
            RealmObjectSchema userSchema = schema.get("History");
            if (userSchema != null) {
                userSchema.addField("receiptInfo", String.class);
                userSchema.addField("receiptDetail", String.class);
                oldVersion = oldVersion +1;
            }
        }

        if (oldVersion == 4) {
            RealmObjectSchema userSchema = schema.get("FavData");
            if (userSchema != null) {
                // favId is added with REQUIRED, unlike the nullable String fields added to History
                // in the earlier steps.
                userSchema.addField("favId", String.class, FieldAttribute.REQUIRED);
            }
        }
    }
}
