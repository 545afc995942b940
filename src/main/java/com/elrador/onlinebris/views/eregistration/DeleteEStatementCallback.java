/*
 * Handles the server reply to an e-statement delete started by
 * ERegistrationShow.confirmDeleteEStatement, holding the list and row index to update. Both
 * outcomes first dismiss the activity's shared loading dialog; a network failure then shows the
 * connection-failure dialog.
 */
package com.elrador.onlinebris.views.eregistration;

import app.account.picker.AppDialogs;
import com.google.gson.JsonArray;

import com.elrador.onlinebris.api.models.BasicResponseObj;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteEStatementCallback implements Callback<BasicResponseObj> {
  /**
   * Package-private fields of the activity (loadingDialog, menuTitle) are read directly because
   * both classes share a package.
   */
  final ERegistrationShow show;
  final JsonArray items;
  final int position;

  DeleteEStatementCallback(ERegistrationShow show, JsonArray l, int pos) {
    this.show = show;
    items = l;
    position = pos;
  }

  @Override
  public void onFailure(Call<BasicResponseObj> call, Throwable t) {
    show.loadingDialog.dismiss();
    AppDialogs.showConnectionFailureDialog(show,  show.menuTitle);
  }

  @Override
  public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
    show.loadingDialog.dismiss();
    if(response.isSuccessful()) {
      String status = response.body().getData().get("status_api").getAsString();
      String message = response.body().getData().get("message").getAsString();
      // status_api "00" confirms the delete: a success dialog appears and the row at position is
      // removed from items; any other status shows the server's message.
      if (status.equals("00")) {
        AppDialogs.showInfoDialog(show, "Sukses Delete", show.menuTitle);
        show.removeItemAt(items, position);
      }else {
        AppDialogs.showInfoDialog(show,  message, show.menuTitle);
      }
    }
  }
}
