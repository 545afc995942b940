/*
 * Abstract parent of the registration screen binding that exposes seven text inputs and the submit
 * button as public final fields. The constructor takes fifteen views in a fixed order and drops
 * the seven LinearLayout containers. The inflate methods build the activity_registration layout
 * through the data binding runtime, unattached to any parent, and cast the result to this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public abstract class RegistrationBindingBase extends ViewDataBinding {

  // views

  public final EditText accountNumberEditText;

  public final EditText emailEditText;

  public final EditText idCardEditText;

  public final EditText phoneNumberEditText;

  public final Button submitButton;

  public final EditText xCardNumberEditText;

  public final EditText xCardPinConfirmEditText;

  public final EditText xCardPinEditText;

  protected RegistrationBindingBase(Object _bindingComponent, View _root, int _localFieldCount, EditText inputFullName, EditText inputEmailId, EditText inputPhoneId, LinearLayout layoutFullName, LinearLayout layoutRegistrasiEmail, LinearLayout layoutEmailId, LinearLayout layoutPhoneId, LinearLayout layoutOut, LinearLayout layoutOut1, LinearLayout layoutReferal, EditText numMotherId, Button regitrasiSubmit, EditText outRawg, EditText outRawg1, EditText pinId) {
    super(_bindingComponent, _root, _localFieldCount);

    // Field names and parameter names differ here too: accountNumberEditText takes inputFullName
    // and idCardEditText takes inputPhoneId. The assignment, not the name, decides which view each
    // field holds.
    this.accountNumberEditText = inputFullName;
    this.emailEditText = inputEmailId;
    this.idCardEditText = inputPhoneId;
    // Field names do not follow parameter names: phoneNumberEditText, xCardNumberEditText,
    // xCardPinConfirmEditText and xCardPinEditText take numMotherId, outRawg, outRawg1 and pinId.
    this.phoneNumberEditText = numMotherId;
    this.submitButton = regitrasiSubmit;
    this.xCardNumberEditText = outRawg;
    this.xCardPinConfirmEditText = outRawg1;
    this.xCardPinEditText = pinId;
  }

  public static RegistrationBindingBase inflate(LayoutInflater inflater) {
    // Uses the default component that DataBindingUtil holds globally.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegistrationBindingBase inflate(LayoutInflater inflater,
      Object component) {
    return (RegistrationBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.activity_registration, null, false, component);
  }
}
