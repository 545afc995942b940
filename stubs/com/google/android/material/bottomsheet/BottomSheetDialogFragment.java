// Stand-in for Material BottomSheetDialogFragment: a DialogFragment whose dialog is a BottomSheetDialog. It overrides the
// short spelling n(Bundle) of onCreateDialog (see the DialogFragment stand-in), so subclasses may override either spelling.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {
    public BottomSheetDialogFragment() {
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
