/*
 * Initializes Realm and installs a default configuration with a fixed file name, schema version 5
 * and RealmMigration. It then opens one instance, so any needed migration runs during setup.
 */
package app.database;

import android.content.Context;

import io.realm.RealmConfiguration;
import io.realm.Realm;

public class RealmSetup {

    private static String DB_NAME = "mobilebris45.realm";
    private static int SCHEMA_VERSION = 5;

    public static void initRealm(Context context) {
        Realm.init(context);
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.name(DB_NAME);
        configBuilder.schemaVersion(SCHEMA_VERSION);
        configBuilder.migration(new RealmMigration());
        RealmConfiguration config = configBuilder.build();
        Realm.setDefaultConfiguration(config);
        Realm.getInstance(config);
    }
}
