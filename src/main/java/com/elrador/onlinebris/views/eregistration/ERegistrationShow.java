/*
 * Lists the user's e-registrations for one menu, e-statement or transaction notification, chosen
 * by the menu title in the launching intent, and lets rows open the registration form or delete an
 * entry. onCreate reads the title and builds the loading dialog and API client; every onResume
 * fetches the list for that title, and showList hands it to a new ERegistrationAdapter with this
 * activity as listener. Deletions go through a confirm dialog, an encrypted request and a
 * Delete*Callback, which dismisses the shared loadingDialog and calls removeItemAt only when the
 * server answers status "00".
 */
package com.elrador.onlinebris.views.eregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.AppDialogs;
import app.menu.items.MenuItems;
import app.toolbar.ToolbarActions;
import app.toolbar.ToolbarConfig;
import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.eregistration.ERBasicResponse;
import com.elrador.onlinebris.api.models.eregistration.ERDeleteEStatementRequest;
import com.elrador.onlinebris.api.models.eregistration.ERDeleteNotifTrxRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.database.pojos.Account;
import com.elrador.onlinebris.util.AesStringCrypto;

import com.rylabs.rylibrary.loading.LoadingDialog;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ERegistrationShow extends BaseActivity implements ERegistrationListener {
  /**
   * Package-private, like loadingDialog, so the delete callbacks can read it; it also decides
   * which list onResume loads.
   */
  String menuTitle;
  private RecyclerView recyclerView;
  private ERegistrationAdapter adapter;
  LoadingDialog loadingDialog;
  private LinearLayout errorLayout;
  private ApiClient apiClient;
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ereg_show);

    loadingDialog = new LoadingDialog(this);
    apiClient = new ApiClient(this);

    errorLayout = findViewById(R.id.page_error_layout);
    recyclerView = findViewById(R.id.rv_ereg);
    // The launching fragments put the e-statement or transaction-notification menu string under
    // this key; getExtras() must be non-null here.
    menuTitle = getIntent().getExtras().getString(MenuItems.menuIdKey);
    setupToolbar();
  }
  public void showList(JsonArray l) {
    // A non-empty list builds a fresh adapter on every load, so data fetched again in onResume
    // replaces the old rows; an empty one only makes the error layout visible.
    if(l.size()>0) {
      adapter = new ERegistrationAdapter(l,this, menuTitle, this);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      errorLayout.setVisibility(View.GONE);
    }else{
      errorLayout.setVisibility(View.VISIBLE);
    }
  }
  public void setupToolbar() {
    ToolbarConfig toolbarConfig = new ToolbarConfig(this, new ToolbarActions() {
      @Override
      public void onBack() {
        ERegistrationShow.this.onBackPressed();
      }
      @Override
      public void onMore() {
        // The toolbar menu action opens a blank form carrying only the menu title, unlike
        // startRegistrationForm, which pre-fills fields.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(ERegistrationShow.this, ERegistrationForm.class);
        bundle.putString(MenuItems.menuIdKey, menuTitle);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    toolbarConfig.setTitle(menuTitle);
    toolbarConfig.setBackgroundColor(R.color.colorPrimary);
    toolbarConfig.setStatusBarColor(R.color.colorPrimary);
    toolbarConfig.setShowClose(true);
    toolbarConfig.setMenuIcon(R.drawable.ico_plus);
    toolbarConfig.attachToActivity();
  }
  /**
   * Pre-fills ERegistrationForm through Bundle extras under fixed key names plus the menu title;
   * the form has to read the same keys.
   */
  private void startRegistrationForm(String account, String phone, String limitTrx, String typeTrx, String email, String reffno) {
    Bundle bundle = new Bundle();
    bundle.putString(MenuItems.menuIdKey, menuTitle);
    bundle.putString("account", account);
    bundle.putString("phone", phone);
    bundle.putString("limitTrx", limitTrx);
    bundle.putString("typeTrx", typeTrx);
    bundle.putString("email", email);
    bundle.putString("reffno", reffno);
    new ActivityNavigator(this).navigateTo(ERegistrationForm.class, bundle);
  }
  @Override public void openRegistrationForm(String account, String phone, String limitTrx, String typeTrx, String email, String reffno) {
    startRegistrationForm(account, phone, limitTrx, typeTrx, email, reffno);
  }
  @Override public void openRegistrationWithEmail(String account, String email) {
    // Fields not known for an email-only registration go out as empty strings.
    startRegistrationForm(account, "", "", "", email, "");
  }
  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume, so the list reloads after returning from the form. Any title other
    // than the e-statement string, compared ignoring case, loads transaction notifications.
    if (menuTitle.equalsIgnoreCase(this.getString(R.string.menu_estatement))) {
      loadEStatement();
    } else {
      loadNotifTrx();
    }
  }
  @Override public void confirmDeleteEStatement(String email, JsonArray l, int pos) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    // Not cancelable by back or outside touch, so the user has to choose Hapus or Batal.
    alertDialogBuilder.setCancelable(false);
    alertDialogBuilder.setMessage("Anda akan menghapus list '"+email+"' ?");
    alertDialogBuilder.setPositiveButton("Hapus",
        (dialog, id) -> {
          dialog.cancel();
          String email_enc="";
          try {
            // The server receives the email only in AesStringCrypto-encrypted form.
            email_enc = new AesStringCrypto().encrypt(email);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          // Shown before enqueue; DeleteEStatementCallback dismisses it on both response and
          // failure.
          loadingDialog.show();
          ERDeleteEStatementRequest request = new ERDeleteEStatementRequest(email_enc);
          // The list and index travel with the callback so the row is removed only after the
          // server confirms.
          new ApiClient(this).getApi().deleteEStatement(request).enqueue(new DeleteEStatementCallback(this, l, pos));
        });

    alertDialogBuilder.setNegativeButton("Batal",
        (dialog, id) -> dialog.cancel());
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }
  /**
   * Same flow as confirmDeleteEStatement, but pos is an extra string sent encrypted to the server,
   * while idx is the row index later removed from l.
   */
  @Override public void confirmDeleteNotifTrx(String email,String pos, JsonArray l, int idx) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setCancelable(false);
    alertDialogBuilder.setMessage("Anda akan menghapus list '"+email+"' ?");
    alertDialogBuilder.setPositiveButton("Hapus",
        (dialog, id) -> {
          dialog.cancel();
          String email_enc="";
          String pos_enc="";
          try {
            // One AesStringCrypto instance encrypts both fields; a throw from the first call skips
            // the second.
            AesStringCrypto enc = new AesStringCrypto();
            email_enc = enc.encrypt(email);
            pos_enc = enc.encrypt(pos);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          loadingDialog.show();
          ERDeleteNotifTrxRequest request = new ERDeleteNotifTrxRequest(email_enc,pos_enc);
          new ApiClient(this).getApi().deleteNotifTrx(request).enqueue(new DeleteNotifTrxCallback(this,l, idx));
        });

    alertDialogBuilder.setNegativeButton("Batal",
        (dialog, id) -> dialog.cancel());
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }
  /**
   * Fetches e-statement entries for the encrypted account value from getAccountNumber; only an
   * HTTP success whose body status is the string "200" reaches showList, and other replies just
   * close the loading dialog.
   */
  private void loadEStatement() {
    loadingDialog.show();
    apiClient.getApi().getEStatement(getAccountNumber()).enqueue(new Callback<ERBasicResponse>() {
      @Override public void onFailure(Call<ERBasicResponse> call, Throwable t) {
        loadingDialog.dismiss();
        AppDialogs.showConnectionFailureDialog(ERegistrationShow.this, menuTitle);
      }

      @Override public void onResponse(Call<ERBasicResponse> call, Response<ERBasicResponse> response) {
        loadingDialog.dismiss();
        if (response.isSuccessful() && response.body().getStatus().equals("200")) {
          showList(response.body().getData().getDataERegister());
        }
      }
    });
  }
  /**
   * Same handling as loadEStatement against the transaction-notification endpoint; both read the
   * rows from getDataERegister.
   */
  private void loadNotifTrx() {
    loadingDialog.show();
    apiClient.getApi().getNotifTrx(getAccountNumber()).enqueue(new Callback<ERBasicResponse>() {
      @Override public void onFailure(Call<ERBasicResponse> call, Throwable t) {
        loadingDialog.dismiss();
        AppDialogs.showConnectionFailureDialog(ERegistrationShow.this, menuTitle);
      }

      @Override public void onResponse(Call<ERBasicResponse> call, Response<ERBasicResponse> response) {
        loadingDialog.dismiss();
        if (response.isSuccessful() && response.body().getStatus().equals("200")) {
          showList(response.body().getData().getDataERegister());
        }
      }
    });
  }
  /**
   * Encrypts the name of the Account read at the top. Returns an empty string if encryption
   * throws.
   */
  public String getAccountNumber() {
    Realm realm = Realm.getDefaultInstance();
    // Uses whichever Account findFirst returns from the default Realm.
    Account account = realm.where(Account.class).findFirst();
    try {
      return new AesStringCrypto().encrypt(account.getName());
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // Runs after the encrypt result is computed, on both the return and the exception path, so
      // the Realm is closed in every case.
      realm.close();
    }
    return "";
  }


  /**
   * Mutates the array in place, then notifies the adapter. Example: with three rows and pos 1, row
   * 1 is removed, size becomes 2, and the adapter gets a removal at 1 plus a change of 2 items
   * starting at 1, so the shifted rows rebind.
   */
  void removeItemAt( JsonArray l, int pos) {
    l.remove(pos);
    adapter.notifyItemRemoved(pos);
    adapter.notifyItemRangeChanged(pos, l.size());
  }
}
