/*
 * Computes an app folder path under the external storage root once, at class load; this class does
 * not create the folder.
 */
package app.config;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    public static final String appDirectory;

    static {
        new StoragePaths();
        File storageDirectory   = Environment.getExternalStorageDirectory();
        appDirectory = storageDirectory.getAbsolutePath() + "/mobileBRIS";
    }

    private StoragePaths() {
    }
}
