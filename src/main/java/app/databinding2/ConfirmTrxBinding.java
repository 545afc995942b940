/*
 * Binds the confirm-transaction layout, which has no bound variables. The public constructor has
 * mapBindings collect 26 views into an array. The private one casts every slot, including the
 * CoordinatorLayout at slot 0, into DetailBinding's constructor in that class's parameter order.
 * It then clears the tag on the inherited coordinatorListTransaction view, registers the binding
 * on the root and schedules a first rebind. dirtyFlags is its only state of its own: invalidateAll
 * sets it, executeBindings resets it, and hasPendingBindings reads it, each under the instance
 * lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R.ViewIds;

public class ConfirmTrxBinding extends DetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Fills slots 1 to 25; slot 0 is the root, so the array passed below has 26 entries. The
        // plain separator ids (view, view1, view5, view9) also get slots, and DetailBinding
        // receives them as View parameters.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.confirmTrxBottomSheet, 1);
        viewsWithIds.put(ViewIds.imageView17, 2);
        viewsWithIds.put(ViewIds.textView33, 3);
        viewsWithIds.put(ViewIds.confirm_trx_scrollview, 4);
        viewsWithIds.put(ViewIds.constraintLayout9, 5);
        viewsWithIds.put(ViewIds.confirm_title, 6);
        viewsWithIds.put(ViewIds.textView44, 7);
        viewsWithIds.put(ViewIds.textView15, 8);
        viewsWithIds.put(ViewIds.confirm_acc_src, 9);
        viewsWithIds.put(ViewIds.view, 10);
        viewsWithIds.put(ViewIds.textView45, 11);
        viewsWithIds.put(ViewIds.confirm_trx_amount, 12);
        viewsWithIds.put(ViewIds.view9, 13);
        viewsWithIds.put(ViewIds.textView75, 14);
        viewsWithIds.put(ViewIds.confirm_trx_memo, 15);
        viewsWithIds.put(ViewIds.textView4, 16);
        viewsWithIds.put(ViewIds.tv_dest_bank, 17);
        viewsWithIds.put(ViewIds.confirm_dest_bank, 18);
        viewsWithIds.put(ViewIds.view5, 19);
        viewsWithIds.put(ViewIds.textView25, 20);
        viewsWithIds.put(ViewIds.confirm_dest_acc, 21);
        viewsWithIds.put(ViewIds.view1, 22);
        viewsWithIds.put(ViewIds.textView55, 23);
        viewsWithIds.put(ViewIds.confirm_dest_user, 24);
        viewsWithIds.put(ViewIds.confirm_button, 25);
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings returns true before the first
     * executeBindings has run.
     */
    private long dirtyFlags = -1L;

    public ConfirmTrxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is one above the highest slot, 25 (confirm_button). Every id listed above must keep a
        // slot below this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private ConfirmTrxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Casts go by slot number, not by parameter order. The first argument is slot 9
        // (confirm_acc_src) and the ninth is slot 0, the root CoordinatorLayout. Changing the id
        // map means checking every cast here against DetailBinding's parameter list.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (Button) bindings[25]
                , (TextView) bindings[21]
                , (TextView) bindings[18]
                , (TextView) bindings[24]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (FrameLayout) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (TextView) bindings[15]
                , (ScrollView) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (ImageView) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[20]
                , (TextView) bindings[3]
                , (TextView) bindings[16]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[23]
                , (TextView) bindings[14]
                , (TextView) bindings[17]
                , (View) bindings[10]
                , (View) bindings[22]
                , (View) bindings[19]
                , (View) bindings[13]
        );
        // coordinatorListTransaction is inherited from DetailBinding. Clearing its tag removes the
        // layout marker, and setRootTag then records this binding on the root.
        this.coordinatorListTransaction.setTag(null);
        setRootTag(root);
        // Moves dirtyFlags from -1 to 1 and asks for a rebind; the resulting executeBindings drops
        // it to 0.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from variables, so a pass only resets the flags under the lock
            // shared with invalidateAll.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The read is locked because dirtyFlags is a long that executeBindings and
            // invalidateAll write under the same monitor.
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means pending. The rebind is requested outside the lock, after the
            // flag is set.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
