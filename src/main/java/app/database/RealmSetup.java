package app.database;

import android.content.Context;

import io.realm.a0;
import io.realm.e0;

public class RealmSetup {

    private static String DB_NAME = "mobilebris45.realm";
    /**
     * The last step in RealmMigration starts from version 4. Raising this value needs a new step
     * there.
     */
    private static int SCHEMA_VERSION = 5;

    public static void initRealm(Context context) {
        a0.b(context);
        e0.a_2 configBuilder = new e0.a_2();
        configBuilder.a(DB_NAME);
        configBuilder.a(SCHEMA_VERSION);
        configBuilder.a(new RealmMigration());
        e0 config = configBuilder.a();
        a0.c(config);
        a0.b(config);
    }
}
