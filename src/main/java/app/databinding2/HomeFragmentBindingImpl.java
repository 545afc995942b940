/*
 * Binds the home screen layout without any bound variables. The static table maps each view id to
 * a slot, ViewDataBinding.mapBindings fills a 46-slot array from the inflated root, and the
 * private constructor casts those slots into the base class's fields. Because no expressions are
 * bound, the dirty flags only record that a rebind was requested; executeBindings clears them and
 * pushes nothing to the views. The public constructor is the entry point, and the private one
 * relies on the array it produces.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.util.CustomImageViewRounded;
import com.elrador.onlinebris.util.MenuGridView;
import com.elrador.onlinebris.util.ViewPagerWrapped;

public class HomeFragmentBindingImpl extends HomeBindingBase {
    /**
     * Null because the layout registers no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table read by mapBindings. Each slot number is an index into the array that the
     * private constructor reads, so renumbering an entry here means moving the matching cast below
     * as well.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root layout taken from slot 0, which no id in the table claims.
     */
    private final RelativeLayout mboundView0;
    /**
     * Bit set of pending rebinds, guarded by this object's lock; any nonzero value means a rebind
     * is due.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_user_card, 1);
        sViewsWithIds.put(R.id.user_avatar_card, 2);
        sViewsWithIds.put(R.id.user_name_card, 3);
        sViewsWithIds.put(R.id.iv_card_list_card, 4);
        sViewsWithIds.put(R.id.imageView28, 5);
        sViewsWithIds.put(R.id.layout_home_scroll, 6);
        sViewsWithIds.put(R.id.constraintLayout10, 7);
        sViewsWithIds.put(R.id.view11, 8);
        sViewsWithIds.put(R.id.layout_header, 9);
        sViewsWithIds.put(R.id.user_avatar, 10);
        sViewsWithIds.put(R.id.iv_card_list, 11);
        sViewsWithIds.put(R.id.tv_total_account, 12);
        sViewsWithIds.put(R.id.layout_salam_name, 13);
        sViewsWithIds.put(R.id.user_name, 14);
        sViewsWithIds.put(R.id.iv_favorite, 15);
        sViewsWithIds.put(R.id.iv_notify, 16);
        sViewsWithIds.put(R.id.vp_account_card, 17);
        sViewsWithIds.put(R.id.layout_bottom_sheet_home, 18);
        sViewsWithIds.put(R.id.lay_menu_home_1, 19);
        sViewsWithIds.put(R.id.layout_promo, 20);
        sViewsWithIds.put(R.id.headline_promo, 21);
        sViewsWithIds.put(R.id.imageView14, 22);
        sViewsWithIds.put(R.id.textView5, 23);
        sViewsWithIds.put(R.id.textView37, 24);
        sViewsWithIds.put(R.id.btn_all_promo, 25);
        sViewsWithIds.put(R.id.layout_headline, 26);
        sViewsWithIds.put(R.id.vp_headline, 27);
        sViewsWithIds.put(R.id.ivPlaceholder, 28);
        sViewsWithIds.put(R.id.cardview_promo_pos, 29);
        sViewsWithIds.put(R.id.tv_headline_promo_pos, 30);
        sViewsWithIds.put(R.id.layout_donation, 31);
        sViewsWithIds.put(R.id.imageView1, 32);
        sViewsWithIds.put(R.id.textView40, 33);
        sViewsWithIds.put(R.id.textView41, 34);
        sViewsWithIds.put(R.id.rv_donation, 35);
        sViewsWithIds.put(R.id.layout_pembiayaan, 36);
        sViewsWithIds.put(R.id.imageView12, 37);
        sViewsWithIds.put(R.id.textView402, 38);
        sViewsWithIds.put(R.id.textView412, 39);
        sViewsWithIds.put(R.id.rv_pembiayaan, 40);
        sViewsWithIds.put(R.id.layout_deposito, 41);
        sViewsWithIds.put(R.id.iv_deposito_home, 42);
        sViewsWithIds.put(R.id.view13, 43);
        sViewsWithIds.put(R.id.textView47, 44);
        sViewsWithIds.put(R.id.btn_deposito_open_new, 45);
    }

    public HomeFragmentBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // 46 is the array size: slots 1 to 45 come from the table and slot 0 holds the root.
        // Adding a view means raising this count and adding its table entry.
        this(_bindingComponent, _root,
                ViewDataBinding.mapBindings(_bindingComponent, _root, 46, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBindingImpl(DataBindingComponent _bindingComponent, View _root,
            Object[] _views) {
        // Casts follow the base constructor's parameter order, not slot order. For example, slot
        // 25 (btn_all_promo) becomes allPromoText and slot 45 (btn_deposito_open_new) becomes
        // depositOpenButton. The 0 tells the base there are no observable fields.
        super(_bindingComponent, _root, 0, (TextView) _views[25],
                (Button) _views[45],
                (CardView) _views[29],
                (ConstraintLayout) _views[7],
                (CardView) _views[1],
                (ConstraintLayout) _views[21],
                (ImageView) _views[32],
                (ImageView) _views[37],
                (ImageView) _views[22],
                (ImageView) _views[5],
                (ImageView) _views[11],
                (ImageView) _views[4],
                (ImageView) _views[42],
                (ImageView) _views[15],
                (ImageView) _views[16],
                (ImageView) _views[28],
                (MenuGridView) _views[19],
                (RelativeLayout) _views[18],
                (ConstraintLayout) _views[41],
                (ConstraintLayout) _views[31],
                (ConstraintLayout) _views[9],
                (RelativeLayout) _views[26],
                (NestedScrollView) _views[6],
                (ConstraintLayout) _views[36],
                (RelativeLayout) _views[20],
                (LinearLayout) _views[13],
                (RecyclerView) _views[35],
                (RecyclerView) _views[40],
                (TextView) _views[24],
                (TextView) _views[33],
                (TextView) _views[38],
                (TextView) _views[34],
                (TextView) _views[39],
                (TextView) _views[44],
                (TextView) _views[23],
                (TextView) _views[30],
                (TextView) _views[12],
                (CustomImageViewRounded) _views[10],
                (CustomImageViewRounded) _views[2],
                (TextView) _views[14],
                (TextView) _views[3],
                (View) _views[8],
                (View) _views[43],
                (ViewPagerWrapped) _views[17],
                (ViewPager) _views[27]
        );
        // Marks every bit dirty while construction finishes; invalidateAll below then leaves the
        // value at 1.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) _views[0];
        // Clears the root view's tag; setRootTag then links this binding to the root.
        this.mboundView0.setTag(null);
        this.setRootTag(_root);
        // Schedules the first binding pass through requestRebind.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets a single bit, not all of them. The lock is released before requestRebind() runs, so requestRebind() is not
        // called while holding it.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
