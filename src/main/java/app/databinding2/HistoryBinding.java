/*
 * Binds the transaction-history layout, which has no bound variables. mapBindings collects eight
 * views: the RelativeLayout root at slot 0 and seven id-mapped views. The private constructor
 * casts them into HistoryBaseBinding's parameters, keeps the root itself, and schedules a first
 * rebind. dirtyFlags alone tracks pending work; invalidateAll sets it and executeBindings clears
 * it under the instance lock.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R.ViewIds;

public class HistoryBinding extends HistoryBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps ids to slots 1 to 7. Through the casts below, layout_history_empty becomes the
        // emptyLayout field and rv_history_trx becomes historyList.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.layout_history_empty, 1);
        viewsWithIds.put(ViewIds.imageView26, 2);
        viewsWithIds.put(ViewIds.textView46, 3);
        viewsWithIds.put(ViewIds.btn_start_trx, 4);
        viewsWithIds.put(ViewIds.rv_history_trx, 5);
        viewsWithIds.put(ViewIds.tb_history_trx, 6);
        viewsWithIds.put(ViewIds.btn_delete_history, 7);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public HistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 covers the root at slot 0 plus the seven mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private HistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Positions decide the fields: slot 7 (btn_delete_history) goes first as deleteButton, and
        // slot 4 (btn_start_trx) goes second as startButton.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (Button) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (RecyclerView) bindings[5]
                , (Toolbar) bindings[6]
                , (TextView) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag on the root before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Moves dirtyFlags from -1 to 1 and requests the first executeBindings.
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
            // Any nonzero value marks the binding pending until executeBindings resets it to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
