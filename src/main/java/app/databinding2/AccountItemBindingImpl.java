/*
 * Fills an account row from an Account. The public constructor maps the inflated views into a
 * six-slot array, hands them to the base class and marks everything dirty. setAccount and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears the flags under the lock, then copies the account's name and number into the two text
 * views. hasPendingBindings reports whether any bit is still set.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.database.pojos.Account;

public class AccountItemBindingImpl extends AccountItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout view ids to slots in the bindings array. Slots 0 to 2 are absent because the
     * data binding library fills them from the tags on the root and the two text views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.accSourceIcon, 3);
        sViewsWithIds.put(R.id.accSourceLabel, 4);
        sViewsWithIds.put(R.id.imageView12, 5);
    }

    public AccountItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }
    private AccountItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the binding tags left on these views now that mapBindings has placed them.
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone is enough because executeBindings tests the mask 0x3, so either bit
            // refreshes the text views.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and resetting under the lock means a setAccount that races with this pass
            // sets a fresh bit and triggers another rebind, so the change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String mAccountName = null;
        Account account = mAccount;
        java.lang.String mAccountNumber = null;
        if ((dirtyFlags & 0x3L) != 0) {

            // A null account leaves both strings null, so both text views are given null text.
            if (account != null) {
                // read account.name
                mAccountName = account.getName();
                // read account.number
                mAccountNumber = account.getNumber();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, mAccountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, mAccountNumber);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // dirty flag: 0x1 account set, 0x2 invalidate all
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setAccount(Account Account) {
        // The field is written before the flag is set, so the next executeBindings, which reads
        // mAccount after taking the flags, sees this value.
        this.mAccount = Account;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
