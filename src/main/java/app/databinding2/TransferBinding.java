/*
 * Builds the transfer form binding. Five included layouts sit inside the content LinearLayout, and
 * mapBindings inflates their bindings along with the ScrollView root and the send button. The
 * private constructor passes these to TransferBaseBinding, clears tags, registers on the root and
 * invalidates. invalidateAll, hasPendingBindings and executeBindings each fan out to the five
 * included bindings, so the form rebinds and reports pending work as one unit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.R.ViewIds;

public class TransferBinding extends TransferBaseBinding  {

      @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Eight slots: 0 is the ScrollView root, 1 the content LinearLayout, 2 to 6 the included
        // layouts, and 7 the send button. setIncludes(1, ...) places the includes under slot 1,
        // and its three arrays are parallel: merge_account_source lands in slot 2 and merge_memo
        // in slot 6.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(1,
            new String[] {"merge_account_source", "merge_dest_bank", "merge_account_dest", "merge_amount", "merge_memo"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {R.layout.merge_account_source, R.layout.merge_dest_bank, R.layout.merge_account_dest,
            R.layout.merge_amount, R.layout.merge_memo});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.sendButton, 7);
    }


    private final LinearLayout contentLayout;
    private long dirtyFlags = -1L;

    public TransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 matches the size given to IncludedLayouts and covers slot 7, the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private TransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // The local-field count 5 matches the five included bindings. The ScrollView root in slot
        // 0 becomes scrollView in the base class, and slot 4 (merge_account_dest) is cast to
        // EditFormBindingBase.
        super(bindingComponent, root, 5
                , (EditFormBindingBase) bindings[4]
                , (AccountItemBinding) bindings[2]
                , (InputFieldBinding) bindings[5]
                , (BankItemBinding) bindings[3]
                , (SettingsToggleBinding) bindings[6]
                , (Button) bindings[7]
                , (ScrollView) bindings[0]
        );
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Both container tags are cleared. scrollView is the root, so setRootTag then stores this
        // binding on that same view.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 32, invalidates all five children and schedules the first combined
        // pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run. Each included binding then executes its
            // own pending work in this same pass, in include order.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.accountSourceMerge);
        ViewDataBinding.executeBindingsOn(this.destBankMerge);
        ViewDataBinding.executeBindingsOn(this.accountDestMerge);
        ViewDataBinding.executeBindingsOn(this.amountMerge);
        ViewDataBinding.executeBindingsOn(this.memoMerge);
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any included one has pending work. Children are
        // checked in include order, and the first hit returns.
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        if (accountSourceMerge.hasPendingBindings())
            return true;
        if (destBankMerge.hasPendingBindings())
            return true;
        if (accountDestMerge.hasPendingBindings())
            return true;
        if (amountMerge.hasPendingBindings())
            return true;
        if (memoMerge.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 1 << 5, the bit just above the five local-field slots declared in the
            // constructor. Each child is also invalidated, so a full rebind of the form rebinds
            // every included layout too.
            dirtyFlags = 32;
        }
        accountSourceMerge.invalidateAll();
        destBankMerge.invalidateAll();
        accountDestMerge.invalidateAll();
        amountMerge.invalidateAll();
        memoMerge.invalidateAll();
        requestRebind();
    }
}
