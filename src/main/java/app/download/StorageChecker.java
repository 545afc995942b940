/*
 * Reports whether external storage can be written: isStorageMounted returns true only when
 * Environment.getExternalStorageState() equals MEDIA_MOUNTED, so read-only, removed or unmounted
 * states all give false.
 */
package app.download;

import android.os.Environment;

public class StorageChecker {

    public boolean isStorageMounted()
    {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else
        {
            mExternalStorageAvailable = false;
        }

        if(mExternalStorageAvailable)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
