/*
 * Binds a Gson JsonArray of registration records into RecyclerView rows in one of two modes,
 * chosen by comparing menuType case-insensitively with the menu_estatement string. E-statement
 * rows show an account number and an email. Otherwise each row is a transaction-notification
 * record, and its flag_sms and flag_email values decide what is visible. The view holder finds its
 * views according to the same mode check and forwards edit and delete taps to the
 * ERegistrationListener. It passes the text currently shown in the row, and for deletes also the
 * same items array the adapter reads from, plus the row position.
 */
package com.elrador.onlinebris.views.eregistration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;

public class ERegistrationAdapter extends RecyclerView.Adapter<ERegistrationAdapter.ERegistrationViewHolder>{

        /**
         * Read on every bind and used as the item count; this same reference is handed to the
         * listener's delete callbacks.
         */
        private JsonArray items;
        /**
         * Used only to resolve R.string.menu_estatement for the mode check, which runs in bind, in
         * the holder constructor and in each click.
         */
        private Context context;
        private String menuType;

        private ERegistrationListener listener;

        /**
         * The ERegistrationShow argument is stored as a plain Context, so only its Context
         * behaviour is used here.
         */
        public ERegistrationAdapter(JsonArray items, ERegistrationShow context, String menu, ERegistrationListener listener) {
            this.items = items;
            this.context = context;
            this.menuType = menu;
            this.listener = listener;
        }

        @Override
        public ERegistrationAdapter.ERegistrationViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.rv_item_eregistration, parent, false);
            return new ERegistrationAdapter.ERegistrationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ERegistrationAdapter.ERegistrationViewHolder holder, int position) {
            // This mode check must agree with the one in the holder constructor, because
            // reffNoText, phoneText, limitText and trxTypeText are looked up only in the
            // non-estatement branch there.
            if (menuType.equalsIgnoreCase(context.getString(R.string.menu_estatement))) {
                // E-statement records carry the account under "accno", while notification records
                // use "acct_no".
                holder.accountNoText.setText(items.get(position).getAsJsonObject().get("accno").getAsString());

                holder.emailText.setText(items.get(position).getAsJsonObject().get("email").getAsString());

            } else {
                // Rows whose flag_sms is not "Y" are hidden with GONE but still occupy a position
                // and count in getItemCount. Setting VISIBLE here restores a recycled row that an
                // earlier bind hid.
                if (items.get(position).getAsJsonObject().get("flag_sms").getAsString().equals("Y")) {

                    holder.itemLayout.setVisibility(View.VISIBLE);

                    holder.accountNoText.setText(items.get(position).getAsJsonObject().get("acct_no").getAsString());
                    holder.reffNoText.setText(items.get(position).getAsJsonObject().get("reffno").getAsString());
                    holder.phoneText.setText(items.get(position).getAsJsonObject().get("no_hp").getAsString());
                    // The phone view is made visible again explicitly for the same recycling
                    // reason.
                    holder.phoneText.setVisibility(View.VISIBLE);

                    holder.limitText.setText(items.get(position).getAsJsonObject().get("limit_amt").getAsString());

                    holder.trxTypeText.setText(items.get(position).getAsJsonObject().get("trx_type").getAsString());

                    // When flag_email is not "Y", the text is cleared as well as hidden. An edit
                    // tap then passes "" instead of an address left over from a recycled row.
                    if(items.get(position).getAsJsonObject().get("flag_email").getAsString().equals("Y")) {
                        holder.emailText.setText(items.get(position).getAsJsonObject().get("email").getAsString());
                        holder.emailText.setVisibility(View.VISIBLE);
                    } else {
                        holder.emailText.setText("");
                        holder.emailText.setVisibility(View.GONE);
                    }
                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public int getItemCount() {
            // Counts every entry in items, including the notification rows that bind hides.
            return items.size();
        }

        /**
         * Holds the row views and handles both buttons. Click values are read back from the
         * TextViews, so they reflect whatever the last bind wrote.
         */
        public class ERegistrationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LinearLayout itemLayout;
            public TextView accountNoText;
            public TextView reffNoText;
            public TextView phoneText;
            public TextView limitText;
            public TextView trxTypeText;
            public TextView emailText;
            public TextView editButton;
            public TextView deleteButton;

            public ERegistrationViewHolder(View v) {
                super(v);

                itemLayout = v.findViewById(R.id.item_eregistration);
                // In e-statement mode the four notification-only views stay null; onClick reads
                // them only in the other branch.
                if (menuType.equalsIgnoreCase(context.getString(R.string.menu_estatement))) {
                    accountNoText = v.findViewById(R.id.tv_accountno);
                }else {
                    accountNoText = v.findViewById(R.id.tv_accountno);
                    reffNoText = v.findViewById(R.id.tv_reffno);
                    phoneText = v.findViewById(R.id.tv_phone);
                    limitText = v.findViewById(R.id.tv_limit_trx);
                    trxTypeText = v.findViewById(R.id.tv_type_trx);

                }

                emailText = v.findViewById(R.id.tv_email);

                editButton = v.findViewById(R.id.btn_edit);
                deleteButton = v.findViewById(R.id.btn_delete);
                // Both buttons share this holder's onClick, which tells them apart by view id.
                editButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_delete:
                        if (menuType.equalsIgnoreCase(context.getString(R.string.menu_estatement))) {
                            // getAdapterPosition is passed as is. During an adapter update it can
                            // be RecyclerView.NO_POSITION (-1).
                            listener.confirmDeleteEStatement(accountNoText.getText().toString(), items, getAdapterPosition());
                        } else {
                            listener.confirmDeleteNotifTrx(accountNoText.getText().toString(), reffNoText.getText().toString(), items, getAdapterPosition());
                        }
                        break;

                    case R.id.btn_edit:
                        if (menuType.equalsIgnoreCase(context.getString(R.string.menu_estatement))) {
                            listener.openRegistrationWithEmail(accountNoText.getText().toString(), emailText.getText().toString());
                        } else {

                            // Argument order is account, phone, limit, transaction type, email,
                            // reference. Email is "" when the row's flag_email was not "Y".
                            listener.openRegistrationForm(accountNoText.getText().toString()
                                    , phoneText.getText().toString()
                                    , limitText.getText().toString()
                                    ,trxTypeText.getText().toString()
                                    ,emailText.getText().toString()
                                    ,reffNoText.getText().toString());
                        }
                        break;
                }

            }
        }
    }
