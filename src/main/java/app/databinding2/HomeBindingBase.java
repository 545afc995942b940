/*
 * Holds typed references to the home screen's views for data binding, so code reaches them as
 * public final fields instead of looking them up by id. A subclass maps the inflated layout and
 * passes each view to the protected constructor in a fixed parameter order. The constructor first
 * hands the binding component, root and observable field count to ViewDataBinding, then stores a
 * chosen subset of the views. The fields are set once and stay the same for the life of the
 * binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrador.onlinebris.util.CustomImageViewRounded;
import com.elrador.onlinebris.util.MenuGridView;
import com.elrador.onlinebris.util.ViewPagerWrapped;

public abstract class HomeBindingBase extends ViewDataBinding {
  public final TextView allPromoText;

  public final Button depositOpenButton;

  public final CardView promoCard;

  public final CardView userCard;

  public final ImageView cardListIcon;

  public final ImageView cardListCardIcon;

  public final ImageView favoriteIcon;

  public final ImageView notifyIcon;

  public final ImageView placeholderImage;

  public final MenuGridView menuGrid;

  public final NestedScrollView homeScroll;

  public final RecyclerView donationList;

  public final RecyclerView financingList;

  public final TextView headlinePromoText;

  public final TextView totalAccountText;

  /**
   * The avatar and name views come in pairs, one plain and one with the Card suffix. They are
   * distinct views, so updating one leaves its counterpart unchanged.
   */
  public final CustomImageViewRounded userAvatar;

  public final CustomImageViewRounded userAvatarCard;

  public final TextView userNameText;

  public final TextView userNameCardText;

  public final ViewPagerWrapped accountCardPager;

  public final ViewPager headlinePager;

  /**
   * Arguments are matched by position, so swapping two views of the same type in a call would
   * still compile and land in the wrong fields. Layout containers and numbered views are accepted
   * but not stored, leaving only the 21 assigned views reachable after construction.
   */
  protected HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allPromoText, Button depositOpenButton, CardView promoCard, ConstraintLayout constraintLayout10,
      CardView userCard, ConstraintLayout headlinePromo,
    ImageView imageView1, ImageView imageView12, ImageView imageView14, ImageView imageView28,
    ImageView cardListIcon, ImageView cardListCardIcon, ImageView depositoIcon,
    ImageView favoriteIcon, ImageView notifyIcon, ImageView placeholderImage,
    MenuGridView menuGrid, RelativeLayout menuHomeLayout, ConstraintLayout depositoLayout, ConstraintLayout donationLayout, ConstraintLayout headerLayout,
    RelativeLayout headlineLayout, NestedScrollView homeScroll, ConstraintLayout pembiayaanLayout,
    RelativeLayout promoLayout, LinearLayout salamNameLayout, RecyclerView donationList,
    RecyclerView financingList, TextView textView37, TextView textView40, TextView textView402,
      TextView textView41, TextView textView412, TextView textView47, TextView textView5,
      TextView headlinePromoText, TextView totalAccountText, CustomImageViewRounded userAvatar,
      CustomImageViewRounded userAvatarCard, TextView userNameText, TextView userNameCardText,
      View view11, View view13, ViewPagerWrapped accountCardPager, ViewPager headlinePager) {
    // This must be the first statement. _localFieldCount tells ViewDataBinding how many observable
    // fields it tracks, and the home subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.allPromoText = allPromoText;
    this.depositOpenButton = depositOpenButton;
    this.promoCard = promoCard;
    this.userCard = userCard;
    this.cardListIcon = cardListIcon;
    this.cardListCardIcon = cardListCardIcon;
    this.favoriteIcon = favoriteIcon;
    this.notifyIcon = notifyIcon;
    this.placeholderImage = placeholderImage;
    this.menuGrid = menuGrid;
    this.homeScroll = homeScroll;
    this.donationList = donationList;
    this.financingList = financingList;
    this.headlinePromoText = headlinePromoText;
    this.totalAccountText = totalAccountText;
    this.userAvatar = userAvatar;
    this.userAvatarCard = userAvatarCard;
    this.userNameText = userNameText;
    this.userNameCardText = userNameCardText;
    this.accountCardPager = accountCardPager;
    this.headlinePager = headlinePager;
  }
}
