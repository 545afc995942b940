/*
 * Declares the binding for the home screen layout. Its constructor receives twenty-six views,
 * including a menu grid, promo and headline sections, a donation list, a deposit section and a
 * view pager. Only the outer RelativeLayout is exposed as a field.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrador.onlinebris.util.MenuGridView;

public abstract class HomeBinding  extends ViewDataBinding {

    /**
     * The root of the layout; the subclass fills it from slot 0 of the bindings array and clears
     * its tag.
     */
    public final RelativeLayout layoutAllHome;

    /**
     * Views are matched to parameters purely by position. Several share a type, so a reordered
     * argument list still compiles but wires the wrong views.
     */
    protected HomeBinding(Object bindingComponent, View root, int localFieldCount
        , TextView btnAllPromo
        , Button btnDepositoOpenNew
        , androidx.cardview.widget.CardView cardviewPromoPos
        , androidx.constraintlayout.widget.ConstraintLayout headlinePromo
        , ImageView imageView1
        , ImageView imageView14
        , ImageView ivDepositoHome
        , ImageView ivDepositoHome2
        , ImageView ivMenuDrag
        , ImageView ivPlaceholder
        , MenuGridView layMenuHome1
        , RelativeLayout layoutAllHome
        , ConstraintLayout layoutDeposito
        , ConstraintLayout layoutDonation
        , RelativeLayout layoutDrag
        , RelativeLayout layoutHeadline
        , RelativeLayout layoutPromo
        , RecyclerView rvDonation
        , TextView textView37
        , TextView textView40
        , TextView textView41
        , TextView textView47
        , TextView textView5
        , TextView tvHeadlinePromoPos
        , View view13
        , ViewPager vpHeadline
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutAllHome = layoutAllHome;
    }
}
