/*
 * Binds the transaction-receipt layout, which has no bound variables. mapBindings collects 19
 * views: the root RelativeLayout at slot 0 and eighteen id-mapped views. The private constructor
 * casts them into ReceiptDetailBaseBinding's parameters, then clears the root's tag through the
 * inherited rootLayout field and registers the binding. A first rebind follows. dirtyFlags is the
 * only state, set by invalidateAll and cleared by executeBindings under the instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R.ViewIds;

public class ReceiptDetailBinding extends ReceiptDetailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot numbers follow the layout order. Through the casts below, tv_receipt_title (3) and
        // tv_receipt_subtitle (4) become the titleText and subtitleText fields, and acc_source (8)
        // becomes accountSource.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.iv_dragable, 1);
        viewsWithIds.put(ViewIds.iv_receipt, 2);
        viewsWithIds.put(ViewIds.tv_receipt_title, 3);
        viewsWithIds.put(ViewIds.tv_receipt_subtitle, 4);
        viewsWithIds.put(ViewIds.constraintLayout19, 5);
        viewsWithIds.put(ViewIds.textView16, 6);
        viewsWithIds.put(ViewIds.label_acc_source, 7);
        viewsWithIds.put(ViewIds.acc_source, 8);
        viewsWithIds.put(ViewIds.view, 9);
        viewsWithIds.put(ViewIds.label_trx_datetime, 10);
        viewsWithIds.put(ViewIds.trx_datetime, 11);
        viewsWithIds.put(ViewIds.view1, 12);
        viewsWithIds.put(ViewIds.label_noref, 13);
        viewsWithIds.put(ViewIds.trx_noref, 14);
        viewsWithIds.put(ViewIds.constraintLayout9, 15);
        viewsWithIds.put(ViewIds.textView36, 16);
        viewsWithIds.put(ViewIds.rv_receipt_detail, 17);
        viewsWithIds.put(ViewIds.btn_finish, 18);
    }

    /**
     * Starting at -1 makes hasPendingBindings true until the first executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public ReceiptDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is one above the largest mapped slot, 18 (btn_finish).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    private ReceiptDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // The root RelativeLayout at slot 0 is the second argument and becomes the inherited
        // rootLayout. The ids view (9) and view1 (12) go last, as the two plain View parameters.
        super(bindingComponent, root, 0
                , (TextView) bindings[8]
                , (RelativeLayout) bindings[0]
                , (Button) bindings[18]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[15]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[13]
                , (TextView) bindings[10]
                , (RecyclerView) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[16]
                , (TextView) bindings[11]
                , (TextView) bindings[14]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (View) bindings[9]
                , (View) bindings[12]
        );
        // rootLayout is already set by the base constructor here, so its tag can be cleared before
        // setRootTag records this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Moves dirtyFlags from -1 to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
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
            // Any nonzero value means pending; executeBindings resets it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
