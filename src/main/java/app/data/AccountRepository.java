/*
 * Reads and writes Account rows in the default Realm, which each instance opens when constructed,
 * and resolves the default account from a stored preference. The preference holds a position in
 * the unfiltered getAllAccounts order, the same order AccountSpinnerHelper shows.
 * getDefaultAccount returns the account at that position.
 */
package app.data;

import android.content.Context;

import com.elrador.onlinebris.database.pojos.Account;

import app.config.PrefKeys;
import c.g.a.menu.MenuItem;
import app.prefs.SessionPrefs;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AccountRepository
{
    private Realm realm;
    /**
     * Null when built with the no-argument constructor, so getDefaultAccountIndex and
     * getDefaultAccount need the Context constructor.
     */
    private Context context;

    public AccountRepository() {
        realm = Realm.getDefaultInstance();
    }

    public AccountRepository(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
    }

    public ArrayList<MenuItem> getAccountsByPhone(String phoneNumber)
    {
        ArrayList<MenuItem> itemAccounts  = new ArrayList<>();
        RealmQuery<Account> accountQuery        = realm.where(Account.class);
        // Matches the Account "id" field against the given phone number; each match becomes a
        // MenuItem labeled by the account's toString.
        accountQuery.equalTo("id", phoneNumber);
        RealmResults<Account> allAccount          = accountQuery.findAll();
        List<String> accountNames       = new ArrayList<>();
        if( allAccount.size() > 0)
        {
            for(int i=0; i<allAccount.size(); i++)
            {
                Account account     = allAccount.get(i);
                accountNames.add(account.toString());
            }
        }
        for(String accountName : accountNames)
        {
            MenuItem item  = new MenuItem(0, accountName,false, "");
            itemAccounts.add(item);
        }
        return itemAccounts;
    }

    public void deleteAllAccounts()
    {
        RealmQuery<Account> accountQuery        = realm.where(Account.class);
        RealmResults<Account> allAccount          = accountQuery.findAll();
        // The transaction is opened only when there is something to delete.
        if ( allAccount.size() > 0 ) {
            realm.beginTransaction();
            allAccount.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    public void saveAccount(String id, String number, String name) {
        realm.beginTransaction();
        // Each call creates a new row rather than updating an existing one.
        Account accountData = realm.createObject(Account.class);
        accountData.setId(id);
        accountData.setNumber(number);
        accountData.setName(name);
        realm.commitTransaction();
    }

    public Account getDefaultAccount()
    {
        int index = getDefaultAccountIndex();
        // The stored index must be below the account count. With no preference the index is 0, so
        // this needs at least one account.
        return realm.where(Account.class).findAll().get(index);
    }

    public int getDefaultAccountIndex() {
        int index = 0;
        String pref = SessionPrefs.getSettingUserPref(context, PrefKeys.keys[0]);
        if (pref != null && !pref.isEmpty()) {
            // A non-numeric preference value makes parseInt throw.
            index = Integer.parseInt(pref);
        }
        return index;
    }

    public RealmResults<Account> getAllAccounts()
    {
        return realm.where(Account.class).findAll();
    }

    public String getFirstAccountName()
    {
        String firstAccount = null;
        RealmResults<Account> items = getAllAccounts();
        if(items.size() > 0)
        {
            // Null when there are no accounts.
            firstAccount = items.get(0).getName();
        }
        return firstAccount;
    }
}
