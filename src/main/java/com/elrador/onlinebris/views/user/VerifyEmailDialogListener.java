/*
 * Handles the two buttons of the verify-email bottom sheet for UserProfileActivity. Both dismiss
 * the sheet through the activity's verifyEmailDialog field, and confirm also requests a
 * verification email for the trimmed text in the email field.
 */
package com.elrador.onlinebris.views.user;

import app.bottomsheet.InfoBottomSheet;

class VerifyEmailDialogListener implements InfoBottomSheet.InfoListener {

    final UserProfileActivity activity;

    VerifyEmailDialogListener(UserProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.verifyEmailDialog.dismiss();
        activity.sendVerificationEmail(activity.emailField.getText().toString().trim());
    }

    @Override
    public void onClose() {
       activity.verifyEmailDialog.dismiss();
    }
}
