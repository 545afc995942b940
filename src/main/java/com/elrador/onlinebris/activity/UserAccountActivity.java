/*
 * Lists the user's stored accounts as "name (number)" and lets the user pick a default account.
 * onCreate loads the accounts once into an ArrayList shown by AccountListAdapter. A tap asks for
 * confirmation, then saves the tapped position under PrefKeys.keys[0] and refreshes the list.
 * getView colours the row whose position equals the saved value, so the default is kept by list
 * index and not by account.
 */
package com.elrador.onlinebris.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config.PrefKeys;
import app.data.AccountRepository;
import app.account.picker.SnackbarHelper;
import app.download.model.ItemInfo;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.CommonUtils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class UserAccountActivity extends androidx.appcompat.app.AppCompatActivity implements AdapterView.OnItemClickListener, ToolbarActions {
    private ListView accountList;
    private ArrayList<ItemInfo> accounts;
    private AccountListAdapter adapter;
    private SessionPrefs preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        accountList = findViewById(R.id.lv_accounts);
        new SnackbarHelper(this).showInfo("Preferensi Rekening");
        preferences = new SessionPrefs(this);
        // Copied once from the repository, so accounts added elsewhere while this screen is open
        // are not shown.
        accounts = loadAccounts();
        adapter = new AccountListAdapter(this, accounts);
        accountList.setAdapter(adapter);
        accountList.setOnItemClickListener(this);
    }

    private ArrayList<ItemInfo> loadAccounts() {
        AccountRepository repository = new AccountRepository(this);
        RealmResults<Account> accountList = repository.getAllAccounts();
        ArrayList<ItemInfo> list = new ArrayList<>();
        for (int i = 0; i < accountList.size(); i++) {
            // Number and level are set to 0, and getView passes both to setImageResource; the
            // icons are also hidden when each row is inflated.
            list.add(new ItemInfo(0, accountList.get(i).getName() + " (" + accountList.get(i).getNumber() + ")", 0));
        }
        return list;
    }

    private class AccountListAdapter extends BaseAdapter {
        private List<ItemInfo> items;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private Context context;

        public AccountListAdapter(Context context, List<ItemInfo> items) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ItemInfo; onItemClick relies on this to turn
            // the position into the string it saves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's ViewHolder through the view tag, so the lookups and hiding of icons
         * happen only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.lv_content_alistview_construct, parent, false);
                holder.icon = view.findViewById(R.id.iv_icon_submenu);
                holder.title = view.findViewById(R.id.tv_title_submenu);
                holder.nextIcon = view.findViewById(R.id.iv_icon_next_submenu);
                holder.icon.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.icon.setImageResource(items.get(position).getNumber());
            holder.title.setText(items.get(position).getLabel());
            holder.nextIcon.setImageResource(items.get(position).getLevel());

            // The default account is stored as its list position
            if (String.valueOf(position).equalsIgnoreCase(SessionPrefs.getSettingUserPref(this.context, PrefKeys.keys[0])))
                holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.colorPrimaryDark));
            else
                holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.colorBackgroundGrey));
            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
            ImageView nextIcon;
        }
    }

    /**
     * The third parameter, named id, is the clicked position; it indexes accounts for the label
     * and the adapter for the saved value.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
        String name = accounts.get(id).getLabel();
        final String tag = adapterView.getAdapter().getItem(id).toString();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Atur '" + name + "' sebagai default rekening ?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saves the position string as the default, then calls notifyDataSetChanged so
                // getView re-colours the rows against the new value.
                preferences.setSettingUserPref(PrefKeys.keys[0], tag.trim());
                dialogInterface.dismiss();
                CommonUtils.showShortToast(UserAccountActivity.this, "Sukses");
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onMore() {

    }
}
