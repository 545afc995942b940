/*
 * Fills an account Spinner from the locally stored accounts, and splits account labels of the form
 * "name (code)" into their parts. populate reads every Account through AccountRepository and wraps
 * them in an ArrayAdapter. It then restores the selection from the default-account preference,
 * whose value is a position in the same getAllAccounts order. The two static helpers work on plain
 * strings and need no instance.
 */
package app.account.picker;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;

import app.config.PrefKeys;
import app.data.AccountRepository;
import app.prefs.SessionPrefs;

import io.realm.RealmResults;

/**
 * Helper untuk membuat spinner account
 * menambahkan pilihan rekening pada spinner
 */
public class AccountSpinnerHelper extends BaseActivity
{
    /**
     * Context used for the repository, the adapter layouts, the prompt string and the preference
     * lookup.
     */
    private Context context;

    public AccountSpinnerHelper(Context context) {
        this.context = context;
    }

    /**
     * Mengambil teks sebelum "(", label "REK UTAMA" menjadi string kosong
     */
    public static String extractName(String accountDetailName)
    {
        String accName = accountDetailName;
        // Input must be non-null. The name is cut at the first "(", so "Savings (123)" gives
        // "Savings " with its trailing space kept. "rek utama (123)" matches case-insensitively
        // after trim and gives "". Without both brackets the input is returned unchanged.
        if( accountDetailName.contains("(") && accountDetailName.contains(")"))
        {
            accName = accountDetailName.substring(0, accountDetailName.indexOf("("));
            if (accName.trim().equalsIgnoreCase("REK UTAMA")) {
                accName = "";
            }
        }
        return accName;
    }

    /**
     * Mengambil teks di antara "(" dan ")"
     */
    public static String extractCode(String accountDetail)
    {
        String accountNo = accountDetail;
        if( accountDetail.contains("(") && accountDetail.contains(")"))
        {
            // Expects "(" to come before the first ")"; for example "Savings ( 123 )" yields "123"
            // after trim.
            accountNo = accountDetail.substring(accountDetail.indexOf("(") + 1, accountDetail.indexOf(")"));
            accountNo = accountNo.trim();
        }
        return accountNo;
    }

    public void populate(Spinner spinner)
    {
        AccountRepository account_repo  = new AccountRepository(context);
        RealmResults<Account> account_data  = account_repo.getAllAccounts();
        // With no accounts the spinner keeps whatever adapter it already had.
        if(account_data.size() > 0)
        {
            ArrayAdapter<Account> adapterContact = new ArrayAdapter<Account>(this.context, R.layout.spinner_style, account_data);
            adapterContact.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setPrompt(context.getString(R.string.hint_prompt_pilih_rekening));
            String pref    = SessionPrefs.getSettingUserPref(context, PrefKeys.keys[0]);
            if (pref != null && !pref.isEmpty()) {
                // The adapter must be set before setSelection. The stored value must parse as an
                // int and be a valid position, so "2" selects the third account.
                spinner.setAdapter(adapterContact);
                spinner.setSelection(Integer.parseInt(pref));
            } else {
                spinner.setAdapter(adapterContact);
            }
        }
    }
}
