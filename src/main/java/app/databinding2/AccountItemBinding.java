/*
 * Declares the binding for an account list row: it holds the row's root layout, two text views and
 * the Account the row shows. A subclass supplies setAccount, which stores the value in mAccount
 * for getAccount to return and pushes the account's fields into the two text views.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.database.pojos.Account;

public abstract class AccountItemBinding  extends ViewDataBinding {

    /**
     * Written by the subclass's setAccount; it stays null until then, and a null account gives
     * both text views null text.
     */
    protected Account mAccount;
    public final ConstraintLayout rootLayout;
    public final TextView primaryText;
    public final TextView secondaryText;

    protected AccountItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView accSourceIcon
        , android.widget.TextView accSourceLabel
        , ConstraintLayout rootLayout
        , TextView primaryText
        , TextView secondaryText
        , android.widget.ImageView imageView12
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
    public abstract void setAccount(Account account);
    public Account getAccount() {
        return mAccount;
    }
}
