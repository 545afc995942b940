/*
 * Abstract parent of the profile binding that exposes six views as public final fields: the app
 * version, user name and phone texts, the edit icon, the menu list and the rounded avatar. The
 * scroll view, detail container, divider image and three label texts reach the constructor but are
 * not kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.util.CustomImageViewRounded;

public abstract class ProfileBindingBase extends ViewDataBinding {

  // views

  public final TextView appVersionText;

  public final ImageView editProfileIcon;

  public final RecyclerView menuRecycler;

  public final CustomImageViewRounded userAvatar;

  public final TextView userNameText;

  public final TextView userPhoneText;

  /**
   * Argument order must match ProfileBinding's casts position by position.
   */
  protected ProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersion, ScrollView bodyUser, ImageView ivEditProfile, ImageView lineBris, RecyclerView rvMenuUser, TextView textView42, TextView textView43, TextView textView54, CustomImageViewRounded userAvatar, ConstraintLayout userDetail, TextView userName, TextView userPhone) {
    super(_bindingComponent, _root, _localFieldCount);

    this.appVersionText = appVersion;
    this.editProfileIcon = ivEditProfile;
    this.menuRecycler = rvMenuUser;
    this.userAvatar = userAvatar;
    this.userNameText = userName;
    this.userPhoneText = userPhone;
  }
}
