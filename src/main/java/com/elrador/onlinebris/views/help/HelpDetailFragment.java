/*
 * Shows one FAQ question and answer, read from the "help_ask" and "help_answer" arguments that
 * HelpActivity.showDetail supplies. The close button calls the activity's back press, which pops
 * this fragment off the back stack.
 */
package com.elrador.onlinebris.views.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrador.onlinebris.R;

public class HelpDetailFragment extends Fragment {
    private TextView askView;
    private TextView answerView;

    private void setupCloseButton(View v)
    {
        ImageView button = v.findViewById(R.id.btn_close);
        button.setOnClickListener(view -> getActivity().onBackPressed());

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_help_detail, container, false);
        askView = v.findViewById(R.id.tv_ask);
        answerView = v.findViewById(R.id.tv_answer);
        // Requires arguments; this fragment must be created with the bundle from showDetail.
        askView.setText(getArguments().getString("help_ask"));
        answerView.setText(getArguments().getString("help_answer"));
        setupCloseButton(v);
        return v;
    }

}
