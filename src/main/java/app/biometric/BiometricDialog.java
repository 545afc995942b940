/*
 * Bottom sheet that shows a description, a status line and a cancel button for an authentication
 * in progress. A cancel click dismisses the sheet and then tells the AuthListener.
 * FingerprintAuthenticator fills in the description and button text before showing it, and updates
 * the status as sensor callbacks arrive.
 */
package app.biometric;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.AppColors;
import app.IdRes;
import app.LayoutRes;
import app.StyleRes;

public class BiometricDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView statusView;
    private TextView descriptionView;
    private Button cancelButton;
    private Context appContext;
    private AuthListener listener;

    public BiometricDialog(Context context, AuthListener listener) {
        super(context, StyleRes.BottomSheetDialogTheme);
        // The application context is kept for the color lookup in setStatus.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent. It must contain the three ids found below, or the
        // setters fail on a null view.
        setContentView(getLayoutInflater().inflate(LayoutRes.rydialog_biometric, null));
        statusView = findViewById(IdRes.item_status);
        descriptionView = findViewById(IdRes.item_description);
        cancelButton =  findViewById(IdRes.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setStatus(String status) {
        statusView.setText(status);
        // Every status message gets the same color, whatever its content.
        statusView.setTextColor(appContext.getResources().getColor(AppColors.colorSecondaryDark));
    }

    @Override
    public void onClick(View v) {
        // Dismissing also fires any dismiss listener. FingerprintAuthenticator sets one that
        // cancels the fingerprint sensor.
        dismiss();
        listener.onCancel();
    }
}
