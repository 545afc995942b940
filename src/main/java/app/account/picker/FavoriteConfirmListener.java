/*
 * Handles the answer to the "save as favorite" confirmation raised by FavoriteManager, reading
 * that manager's input views and context directly. Confirming checks for an existing favorite with
 * the typed account, and opens the favorite dialog only when none exists. Cancelling falls back to
 * the favorites list.
 */
package app.account.picker;

import android.widget.ImageButton;

import com.elrador.onlinebris.R;

import app.data.FavoriteRepository;
import app.dialog.DialogCallback;

import com.rylabs.rylibrary.snackbar.SnackbarUtils;

class FavoriteConfirmListener implements DialogCallback {
    /**
     * Holds the value FavoriteManager passes as the favorite category.
     */
    final String detail;
    final String productCode;
    final ImageButton button;
    final FavoriteManager owner;

    FavoriteConfirmListener(FavoriteManager owner, String detail, String productCode, ImageButton button) {
        this.owner = owner;
        this.detail = detail;
        this.productCode = productCode;
        this.button = button;
    }

    @Override
    public void onConfirm() {
        FavoriteRepository favoriteRepository = new FavoriteRepository();
        // The duplicate check uses the stored productCode. The code passed onward prefers the
        // current text of productCodeView when that view is set.
        if(favoriteRepository.isNotDuplicate(this.owner.accountInput.getText().toString().trim(), this.detail, this.productCode)) {
            if(this.owner.productCodeView != null) {
                this.owner.openTransfer(this.owner.accountInput.getText().toString().trim(), this.detail, this.owner.productCodeView.getText().toString().trim());
            } else {
                this.owner.openTransfer(this.owner.accountInput.getText().toString().trim(), this.detail, this.productCode);
            }
        } else {
            SnackbarUtils.make(this.button.getRootView(), this.owner.context.getString(R.string.text_favorite_is_already)).show();
        }
    }

    @Override
    public void onCancel() {
        this.owner.showFavoriteList(this.detail, this.productCode);
    }
}
