/*
 * Builds the TransferOnus form binding. mapBindings inflates four form includes inside a content
 * LinearLayout and a progressbar_loading include directly under the RelativeLayout root, and also
 * finds the ScrollView and send button by id. The private constructor hands these to the base,
 * clears the root and content tags, registers on the root and invalidates. All five included
 * bindings are invalidated, executed and polled for pending work together with the parent.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.R.ViewIds;

public class TransferOnusBinding extends TransferOnusBaseBinding  {


      @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Nine slots: 0 is the RelativeLayout root, 1 the content LinearLayout, 2 to 5 the form
        // includes, 6 the progressbar_loading include, 7 the ScrollView and 8 the send button. The
        // progress include is registered under slot 0, so it is a direct child of the root rather
        // than of the content layout.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0,
            new String[] {"progressbar_loading"},
            new int[] {6},
            new int[] {R.layout.progressbar_loading});
        includes.setIncludes(1,
            new String[] {"merge_account_source", "merge_account_dest", "merge_amount", "merge_memo"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.merge_account_source, R.layout.merge_account_dest, R.layout.merge_amount,
            R.layout.merge_memo});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.sv_transfer_onus, 7);
        viewsWithIds.put(ViewIds.sendButton, 8);
    }


    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    private long dirtyFlags = -1L;

    public TransferOnusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 covers slot 8, the send button, and equals the IncludedLayouts size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private TransferOnusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Five local fields, one per included binding. Slot 6 is cast to SingleRelativeBaseBinding
        // and becomes progressLayout, and slot 7 (sv_transfer_onus) becomes scrollView.
        super(bindingComponent, root, 5
                , (EditFormBindingBase) bindings[3]
                , (AccountItemBinding) bindings[2]
                , (InputFieldBinding) bindings[4]
                , (SettingsToggleBinding) bindings[5]
                , (SingleRelativeBaseBinding) bindings[6]
                , (Button) bindings[8]
                , (ScrollView) bindings[7]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags on the root and the content layout are cleared; setRootTag then stores this binding
        // on the root.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 32, invalidates each child and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the parent's flags, then runs each child's pending bindings in the same pass,
            // with progressLayout last.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.accountSourceMerge);
        ViewDataBinding.executeBindingsOn(this.accountDestMerge);
        ViewDataBinding.executeBindingsOn(this.amountMerge);
        ViewDataBinding.executeBindingsOn(this.memoMerge);
        ViewDataBinding.executeBindingsOn(this.progressLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding or any of the five children is; the first child found
            // pending ends the check.
            if (dirtyFlags != 0)
                return true;
        }
        if (accountSourceMerge.hasPendingBindings())
            return true;
        if (accountDestMerge.hasPendingBindings())
            return true;
        if (amountMerge.hasPendingBindings())
            return true;
        if (memoMerge.hasPendingBindings())
            return true;
        if (progressLayout.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 1 << 5, the bit above the five local-field slots. Every child, progressLayout
            // included, is invalidated before requestRebind, so one rebind pass covers all of
            // them.
            dirtyFlags = 32;
        }
        accountSourceMerge.invalidateAll();
        accountDestMerge.invalidateAll();
        amountMerge.invalidateAll();
        memoMerge.invalidateAll();
        progressLayout.invalidateAll();
        requestRebind();
    }
}
