/*
 * Lets a form fill an account field from saved favorites, or offer to save the typed account as a
 * favorite. bindFavoriteButton wires a button: an empty account field opens the favorites list in
 * a bottom sheet, and otherwise a confirmation dialog hands control to FavoriteConfirmListener.
 * That listener calls back into openTransfer or showFavoriteList. setAccountInput must run before
 * any click, since every path reads accountInput. productCodeView is optional and, when set,
 * receives the chosen item's note.
 */
package app.account.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.bottomsheet.SimpleListBottomSheet;
import app.data.FavoriteRepository;
import app.dialog.ConfirmDialogs;
import c.g.a.favorite.FavoriteItem;
import c.g.a.favorite.FavoriteListener;
import app.menu.items.MenuItems;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.database.pojos.FavData;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Objects;

public class FavoriteManager {
    Context context;
    EditText accountInput;
    TextView productCodeView;
    /**
     * Kept so the selection callback can dismiss the sheet that produced it; it is replaced each
     * time the list is shown.
     */
    private SimpleListBottomSheet favoriteDialog = null;

    public FavoriteManager(Context context) {
        this.context = context;
    }

    final void showFavoriteList(String category, String productCode) {
        FavoriteRepository favoriteRepository       = new FavoriteRepository();
        RealmResults<FavData> dataFavoriteDialog    = null;
        // An empty productCode means a plain category lookup sorted by label, which returns null
        // for an empty category, so the category must not be empty there. Otherwise
        // queryForTransfer merges TRF and TRFA, or filters by category and code.
        if (productCode.isEmpty()) {
            dataFavoriteDialog  = favoriteRepository.findByCategorySorted(category, "label");
        } else {
            dataFavoriteDialog  = favoriteRepository.queryForTransfer(category, productCode);
        }
        if (Objects.requireNonNull(dataFavoriteDialog).size() > 0) {
            ArrayList<FavoriteItem> itemList    = new ArrayList<>();
            for (FavData data : dataFavoriteDialog) {
                // Copies label, detail, category and product code into a FavoriteItem for the
                // sheet.
                FavoriteItem row    = new FavoriteItem(data.getLabel(), data.getDetail(), data.getCategory(), data.getProductCode());
                itemList.add(row);
            }
            favoriteDialog = new SimpleListBottomSheet(context, itemList, new FavoriteListener() {
                @Override
                public void onFavoriteItemSelected(int position, FavoriteItem item) {
                    favoriteDialog.dismiss();
                    // Fills the form from the chosen row's description and note.
                    accountInput.setText(item.getDescription());
                    if( productCodeView != null) {
                        productCodeView.setText(item.getNote());
                    }
                }

                @Override
                public void onDelete(int position, FavoriteItem item) {

                }
            });
            favoriteDialog.show();
        }
        else {
            Toast.makeText(context, context.getString(R.string.text_not_found_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    final void openTransfer( String accountNo, String category, String productCode ) {
        Bundle args1    = new Bundle();
        // The category picks the menu id. TRF and TRFA use localized transfer titles, and TRF also
        // drops the product code. Any other category uses the product code itself as the menu id.
        // For example, ("123", "TRF", "X") sends fav_kodeproduk "".
        switch (category) {
            case "TRF":
                args1.putString(MenuItems.menuIdKey, context.getString(R.string.txt_title_transfer_sesama_bris));
                productCode = "";
                break;
            case "TRFA":
                args1.putString(MenuItems.menuIdKey, context.getString(R.string.txt_title_menu_transfer_antar_bank) );
                break;
            default:
                args1.putString(MenuItems.menuIdKey, productCode);
                break;
        }
        args1.putString("fav_kodeproduk", productCode);
        args1.putString("fav_cat", category);
        args1.putString("fav_detail", accountNo);
        ActivityNavigator builder	= new ActivityNavigator(context);
        builder.showFavoriteDialog(context, args1);
    }

    public void setAccountInput(EditText accountInput) {
        this.accountInput = accountInput;
    }

    public void setProductCodeView(TextView productCodeView) {
        this.productCodeView = productCodeView;
    }

    public void bindFavoriteButton(final String description, final ImageButton button, final String category, final String productCode) {
        button.setOnClickListener((View view) -> {
            // Whitespace-only input counts as empty and opens the list instead of the save prompt.
            if (accountInput.getText().toString().trim().isEmpty())
            {
                showFavoriteList(description, productCode);
                return;
            }
            ConfirmDialogs.show(context, context.getString(R.string.text_confirm_fav_ask), context.getString(R.string.text_confirm_fav_positive), context.getString(R.string.text_confirm_fav_negative), new FavoriteConfirmListener(this, description, productCode, button));
        });
    }
}
