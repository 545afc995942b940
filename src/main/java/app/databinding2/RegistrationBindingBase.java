package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

/**
 * Keeps the eight inputs and the submit button. The LinearLayout containers are passed in but not
 * stored.
 */
public abstract class RegistrationBindingBase extends ViewDataBinding {

  // views

  public final EditText nameInput;

  public final EditText emailInput;

  public final EditText phoneInput;

  public final EditText idInput;

  public final Button submitButton;

  public final EditText passwordInput;

  public final EditText confirmPasswordInput;

  public final EditText referralInput;

  protected RegistrationBindingBase(Object _bindingComponent, View _root, int _localFieldCount, EditText inputFullName, EditText inputEmailId, EditText inputPhoneId, LinearLayout layoutFullName, LinearLayout layoutRegistrasiEmail, LinearLayout layoutEmailId, LinearLayout layoutPhoneId, LinearLayout layoutOut, LinearLayout layoutOut1, LinearLayout layoutReferal, EditText numMotherId, Button regitrasiSubmit, EditText outRawg, EditText outRawg1, EditText pinId) {
    super(_bindingComponent, _root, _localFieldCount);

    this.nameInput = inputFullName;
    this.emailInput = inputEmailId;
    this.phoneInput = inputPhoneId;
    // Field names do not follow parameter names: idInput, passwordInput, confirmPasswordInput and
    // referralInput take numMotherId, outRawg, outRawg1 and pinId.
    this.idInput = numMotherId;
    this.submitButton = regitrasiSubmit;
    this.passwordInput = outRawg;
    this.confirmPasswordInput = outRawg1;
    this.referralInput = pinId;
  }

  public static RegistrationBindingBase inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.f.a());
  }

  @Deprecated
  public static RegistrationBindingBase inflate(LayoutInflater inflater,
      Object component) {
    // This cast holds only if R.layout.activity_registration yields a binding of this type.
    return (RegistrationBindingBase) ViewDataBinding.a(inflater, R.layout.activity_registration, null, false, component);
  }
}
