/*
 * String-valued PrefLiveData that reads its key with getString and returns the given default when
 * the key is absent.
 */
package app.prefs;

import android.content.SharedPreferences;

public class StringPrefLiveData extends PrefLiveData {
    public StringPrefLiveData(SharedPreferences pref, String key, String defaultValue) {
        super(pref, key, defaultValue);
    }

    /**
     * The raw PrefLiveData supertype makes this override take and return Object, so the default is
     * cast to String before the read.
     */
    @Override
    Object readValue(String key, Object defaultValue) {
        return readStringValue(key, (String) defaultValue);
    }

    String readStringValue(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

}
