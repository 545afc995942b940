package app.update.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.PopupDialogFragment;

import com.elrador.onlinebris.R;

/**
 * Update prompt whose two button clicks are forwarded to the UpdateListener obtained in onAttach.
 */
public class UpdateDialogFragment extends PopupDialogFragment implements View.OnClickListener {
    private Button acceptButton;
    private Button denyButton;
    private TextView infoText;
    private UpdateListener listener;

    private String buildUpdateMessage(String currentVersion){
        return "Update terbaru versi " + currentVersion + " kini sudah tersedia";
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b){
        View v = i.inflate(R.layout.fragment_update, c, false);

        acceptButton = v.findViewById(R.id.btn_accepted);
        denyButton = v.findViewById(R.id.btn_denied);
        infoText = v.findViewById(R.id.tv_update_info);

        acceptButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
        infoText.setText(buildUpdateMessage(getArguments().getString("curr_vesion")));

        // getArguments() must hold a non-null "update_type", because equalsIgnoreCase is called on it.
        // Matching ignores case, so "MAJOR" and "Minor" both count.
        String updateType = getArguments().getString("update_type");
        boolean isMajor = updateType.equalsIgnoreCase("major");
        boolean isMinor = updateType.equalsIgnoreCase("minor");

        // Major and minor updates cannot be skipped
        if (isMajor || isMinor) {
            // Any other update type leaves the deny button visible.
            denyButton.setVisibility(View.GONE);
        }

        // Back key closes the hosting activity instead of dismissing the dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    getActivity().finish();
                    // Returning true consumes the back key. Other keys return false and keep their
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The object from getActivity() must implement UpdateListener. A failed cast is only printed, and
        // listener keeps its earlier value.
        try{
            listener = (UpdateListener) getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v){

        // Only the two buttons register this listener, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.btn_accepted:
                this.listener.onAccepted();
                break;

            case R.id.btn_denied:
                this.listener.onDenied();
                break;

        }
    }
}
