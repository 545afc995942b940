/*
 * LiveData that mirrors one SharedPreferences key. Once it has an active observer, it reads the
 * key through the subclass's readValue and starts listening for changes. When the listener sees
 * its own key change, it reads and publishes the value again. It stops listening when it becomes
 * inactive.
 */
package app.prefs;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class PrefLiveData<T> extends LiveData<T> {
    SharedPreferences pref;
    String key;
    T defaultValue;

    public PrefLiveData(SharedPreferences pref, String key, T defaultValue) {
        this.pref = pref;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Ignores this instance's key and default and builds a new StringPrefLiveData over the same
     * preferences.
     */
    public PrefLiveData<String> getStringLiveData(String key, String defaultValue) {
        return new StringPrefLiveData(pref, key, defaultValue);
    }

    abstract T readValue(String key, T defaultValue);

    @Override
    protected void onActive() {
        super.onActive();
        setValue(readValue(key, defaultValue));
        pref.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    protected void onInactive() {
        pref.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onInactive();
    }

    public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            // Other keys in the same file are ignored, so only a change to this instance's key
            // triggers a re-read.
            if (PrefLiveData.this.key.equals(key)) {
                setValue(readValue(key, defaultValue));
            }
        }
    };

}
