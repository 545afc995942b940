// Declared until issue 10 writes ActivationDialog: the build copies this file only while src/main/java has no ActivationDialog.
package app.core.common.module.activation;

public class ActivationDialog extends androidx.fragment.app.DialogFragment {
    public interface ActivationDialogListener {
        void onActivationConfirmed();

        void onActivationCancelled();
    }
}
