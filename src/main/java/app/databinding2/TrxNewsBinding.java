/*
 * Binds a toggle row whose checked value decides whether its EditText input is shown. setChecked
 * stores the value in mChecked, marks bit 0 dirty, notifies observers and requests a rebind.
 * executeBindings then reads mChecked and sets the input to VISIBLE or GONE. invalidateAll marks
 * bit 1 instead, which takes executeBindings down the same path, so the visibility is recomputed
 * either way.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R.ViewIds;

public class TrxNewsBinding extends SettingsToggleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Only slots 2 to 5 are id-mapped. Slots 0 and 1 are not listed here but are cast below as
        // the root ConstraintLayout and the EditText, so the array has 6 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.imageView15, 2);
        viewsWithIds.put(ViewIds.textView8, 3);
        viewsWithIds.put(ViewIds.textView31, 4);
        viewsWithIds.put(ViewIds.trxNewsSwitch, 5);
    }

    // Bit 0: checked state changed; bit 1: full rebind requested.
    private long dirtyFlags = -1L;

    public TrxNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers slot 5, trxNewsSwitch, the highest mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private TrxNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (SwitchCompat) bindings[5]
        );
        // The input's tag is cleared along with the root's; input is the view executeBindings
        // changes.
        this.rootLayout.setTag(null);
        this.input.setTag(null);
        setRootTag(root);
        // Moves dirtyFlags from -1 to 2, so the first executeBindings applies the visibility from
        // mChecked, which is GONE if mChecked is null then.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setChecked arriving during this
            // pass therefore sets bit 0 again and triggers a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // mChecked is inherited from SettingsToggleBinding and is read once, after the flags are
        // cleared.
        java.lang.Boolean checkedStateGetter = this.mChecked;
        int trxNewsFormVibrateInputViewIsVisibleViewGONEViewVISIBLE = 0;

        // The mask 0x3 covers bits 0 and 1, so either a new checked value or a full rebind
        // recomputes visibility. safeUnbox turns a null mChecked into false: null gives GONE,
        // false gives GONE, and true gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



            boolean trxNewsFormVibrateInputViewIsVisible = ViewDataBinding.safeUnbox(checkedStateGetter);

            if ((dirtyFlags & 0x3L) != 0) {
                if (trxNewsFormVibrateInputViewIsVisible) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            trxNewsFormVibrateInputViewIsVisibleViewGONEViewVISIBLE = trxNewsFormVibrateInputViewIsVisible ? View.VISIBLE : View.GONE;
        }
        // Same mask as above, so the input's visibility changes only in a pass that computed it;
        // otherwise the input keeps its current visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            this.input.setVisibility(trxNewsFormVibrateInputViewIsVisibleViewGONEViewVISIBLE);
        }
    }

    @Override
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        // The field is written before the flag is set, so the pass triggered by requestRebind sees
        // the new value. Listeners are notified before the rebind is scheduled.
        this.mChecked = Checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 (bit 1) replaces any pending bits rather than adding to them. Bit 1
            // alone passes the 0x3 check, so visibility is still recomputed from mChecked.
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
