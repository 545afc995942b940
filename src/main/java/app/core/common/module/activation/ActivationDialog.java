package app.core.common.module.activation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.elrador.onlinebris.R;

/**
 * Asks the user to accept the terms of a feature before it is used. The tag it is shown with
 * picks the terms: "deposito" for opening a deposit, any other (the callers use "brispay") for QR
 * payments. The answer goes to the host activity, which implements ActivationDialogListener; the
 * host closes the dialog with M0().
 */
public class ActivationDialog extends DialogFragment {

    /**
     * Its users name the answers differently; each spelling passes on to the next, so a host
     * overriding any of them is told: confirm = onActivationConfirmed / onConfirm, cancel =
     * onActivationCancelled / onCancel / onDialogDismissed.
     */
    public interface ActivationDialogListener {
        default void onActivationConfirmed() {
            onConfirm();
        }

        default void onActivationCancelled() {
            onCancel();
        }

        default void onConfirm() {
        }

        default void onCancel() {
            onDialogDismissed();
        }

        default void onDialogDismissed() {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean deposito = "deposito".equals(getTag());
        return new AlertDialog.Builder(requireContext())
                .setTitle(deposito ? R.string.activation_deposito_title : R.string.activation_brispay_title)
                .setMessage(deposito ? R.string.activation_deposito_terms : R.string.activation_brispay_terms)
                .setPositiveButton(R.string.activation_agree, (dialog, which) -> {
                    if (listener() != null) listener().onActivationConfirmed();
                })
                .setNegativeButton(R.string.activation_cancel, (dialog, which) -> {
                    if (listener() != null) listener().onActivationCancelled();
                })
                .create();
    }

    /** Back or a tap outside answers as the cancel button does. */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener() != null) listener().onActivationCancelled();
    }

    private ActivationDialogListener listener() {
        return getActivity() instanceof ActivationDialogListener
                ? (ActivationDialogListener) getActivity() : null;
    }
}
