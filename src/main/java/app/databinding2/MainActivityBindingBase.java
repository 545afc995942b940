/*
 * Abstract parent of the main activity binding that keeps public final references to thirteen of
 * the layout's views for activity code to use. The constructor receives every mapped view in a
 * fixed order but keeps only some. Three decorative images, the relative layout, the spacer view
 * and one text view are dropped. The static inflate methods build the activity_main layout through
 * the data binding runtime, with no parent and without attaching it, and cast the result to this
 * base.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.R;

public abstract class MainActivityBindingBase extends ViewDataBinding {

  // views

  public final ImageButton signupButton;

  public final ConstraintLayout mainLayout;

  public final ImageView backgroundImage;

  public final ConstraintLayout prayTimeDisabledLayout;

  public final ConstraintLayout prayTimeEnabledLayout;

  public final TextView locationAddressText;

  public final RecyclerView menuRecycler;

  public final TextView accountOptionText;

  public final TextView activationPrayerTimeText;

  public final TextView nextPrayerTimeText;

  public final TextView nextPrayerText;

  public final TextView nextPrayerCountText;

  public final TextView userNameText;

  /**
   * Parameters are matched by position, not by name, to the casts in MainActivityBinding's private
   * constructor. Reordering one side without the other would store the wrong view or throw a
   * ClassCastException.
   */
  protected MainActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnSignup, ImageView imageView11, ImageView imageView22, ImageView imageView25, ConstraintLayout mainLayout, ImageView mainLayoutBackground, ConstraintLayout layoutPraytimeDisabled, ConstraintLayout layoutPraytimeEnabled, TextView locationAddress, RelativeLayout relativeLayout3, RecyclerView rvMenuContent, TextView textView53, TextView tvAccountOption, TextView tvActivationPrayerTime, TextView tvNextSholat, TextView tvNextSholatCount, TextView tvNextSholatTime, TextView userName, View view10) {
    super(_bindingComponent, _root, _localFieldCount);

    this.signupButton = btnSignup;
    this.mainLayout = mainLayout;
    this.backgroundImage = mainLayoutBackground;
    this.prayTimeDisabledLayout = layoutPraytimeDisabled;
    this.prayTimeEnabledLayout = layoutPraytimeEnabled;
    this.locationAddressText = locationAddress;
    this.menuRecycler = rvMenuContent;
    this.accountOptionText = tvAccountOption;
    this.activationPrayerTimeText = tvActivationPrayerTime;
    this.nextPrayerTimeText = tvNextSholatTime;
    this.nextPrayerText = tvNextSholat;
    this.nextPrayerCountText = tvNextSholatCount;
    this.userNameText = userName;
  }

  public static MainActivityBindingBase inflate(LayoutInflater inflater) {
    // Uses the default component that DataBindingUtil holds globally.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityBindingBase inflate(LayoutInflater inflater,
      Object component) {
    return (MainActivityBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }
}
