/*
 * Keeps the local user record, a phone number and a device id, in Realm. Every method opens its
 * own default instance and closes it before returning, so the constructors hold no state. saveUser
 * clears all users first, leaving a single row that the two getters read as the first result.
 */
package app.data;

import android.content.Context;

import com.elrador.onlinebris.database.pojos.User;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Objects;

/**
 * Repository yang menghandle User pada local database
 */
public class UserRepository
{
    public UserRepository() {

    }

    public UserRepository(Context context) {

    }

    /**
     * Returns the first user's msisdn, or "" when none. The Realm is closed before
     * returning.
     */
    public String getUserName()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<User> query = realm.where(User.class);
        RealmResults<User> result = query.findAll();
        if( result != null && result.size() > 0) {
            User user = Objects.requireNonNull(result.get(0));
            String msisdn = user.getMsisdn();
            realm.close();
            return msisdn;
        }
        realm.close();
        return "";
    }

    public String getUserPhone()
    {
        // Returns the first user's device id, or null rather than "" when no user exists, unlike
        // getUserName.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<User> query = realm.where(User.class);
        RealmResults<User> results = query.findAll();
        if( results != null && results.size() > 0) {
            String deviceId = Objects.requireNonNull(results.get(0)).getDeviceId();
            realm.close();
            return deviceId;
        }
        realm.close();
        return null;
    }

    public void saveUser(String msisdn, String deviceId)
    {
        // Clearing first keeps at most one user row across saves.
        clearUser();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user 	    = realm.createObject(User.class);
        user.setMsisdn(msisdn);
        user.setDeviceId(deviceId);
        realm.commitTransaction();
        realm.close();
    }

    public void clearUser()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<User> results	    = realm.where(User.class).findAll();
        // The transaction is skipped when no user exists.
        if( results.size() > 0) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }
}
