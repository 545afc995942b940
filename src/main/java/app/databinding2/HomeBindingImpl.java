/*
 * Binds the home screen layout, which has no bound variables. The public constructor asks
 * mapBindings to walk the inflated tree into a 26-slot array, using sViewsWithIds to place each
 * view that has an id. It then casts each slot to its view type and hands the views to the base
 * constructor in the order that constructor declares. The root RelativeLayout comes from slot 0;
 * its tag is cleared and the root is registered with setRootTag. After that the dirty flag only
 * records whether a rebind is pending, because executeBindings writes nothing to the views.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public class HomeBindingImpl extends HomeBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigns slots 1 to 25 to views by id. Slot 0 is left out because the root is found through
     * its binding tag. The array size of 26 passed to mapBindings must be at least the highest
     * slot plus one.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_drag, 1);
        sViewsWithIds.put(R.id.iv_menu_drag, 2);
        sViewsWithIds.put(R.id.lay_menu_home_1, 3);
        sViewsWithIds.put(R.id.layout_promo, 4);
        sViewsWithIds.put(R.id.headline_promo, 5);
        sViewsWithIds.put(R.id.imageView14, 6);
        sViewsWithIds.put(R.id.textView5, 7);
        sViewsWithIds.put(R.id.textView37, 8);
        sViewsWithIds.put(R.id.btn_all_promo, 9);
        sViewsWithIds.put(R.id.layout_headline, 10);
        sViewsWithIds.put(R.id.vp_headline, 11);
        sViewsWithIds.put(R.id.ivPlaceholder, 12);
        sViewsWithIds.put(R.id.cardview_promo_pos, 13);
        sViewsWithIds.put(R.id.tv_headline_promo_pos, 14);
        sViewsWithIds.put(R.id.layout_donation, 15);
        sViewsWithIds.put(R.id.imageView1, 16);
        sViewsWithIds.put(R.id.textView40, 17);
        sViewsWithIds.put(R.id.textView41, 18);
        sViewsWithIds.put(R.id.rv_donation, 19);
        sViewsWithIds.put(R.id.layout_deposito, 20);
        sViewsWithIds.put(R.id.iv_deposito_home, 21);
        sViewsWithIds.put(R.id.view13, 22);
        sViewsWithIds.put(R.id.iv_deposito_home_2, 23);
        sViewsWithIds.put(R.id.textView47, 24);
        sViewsWithIds.put(R.id.btn_deposito_open_new, 25);
    }

    public HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings builds the array from the inflated tree before the private constructor casts
        // and distributes the slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, sViewsWithIds));
    }
    private HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the base constructor's parameters, not slot order. For example,
        // the first argument is slot 9, the promo text view, and the twelfth is slot 0, the root
        // layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (com.elrador.onlinebris.util.MenuGridView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[22]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        this.layoutAllHome.setTag(null);
        setRootTag(root);
        // Sets the flag and schedules a binding pass; with no variables, that pass only clears the
        // flag.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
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

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
