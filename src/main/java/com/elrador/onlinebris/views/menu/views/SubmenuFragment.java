/*
 * Shows a submenu list inside a fragment, using the same SubmenuAdapter and row layout as
 * ListMenuConstruct. onCreateView inflates the layout, reads a menu id from the arguments and
 * binds an adapter over a newly created items list. Tapping a row shows a short toast with that
 * row's title.
 */
package com.elrador.onlinebris.views.menu.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.download.model.ItemDetail;

import com.elrador.onlinebris.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment wrapper for submenu list rendering.
 */
public class SubmenuFragment extends Fragment {

    private SubmenuAdapter adapter;
    private View rootView;
    ListView listView;
    List<ItemDetail> items;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_submenulists, container, false);
        // getArguments must return a non-null Bundle here, since getString is called on it
        // directly; the key read is the literal "menu_id".
        Bundle ninjaBundle = getArguments();
        String menuId = ninjaBundle.getString("menu_id");
        listView = rootView.findViewById(R.id.lv_f_submenu_listview);
        // Starts empty and is the same list the adapter holds, so the ListView shows only what
        // gets added to it.
        items = new ArrayList<>();

        adapter = new SubmenuAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id) {

                    // The title is read from the tapped row's TextView, which the adapter filled
                    // from the item's label.
                    TextView tvTitleSubmenu = view.findViewById(R.id.tv_title_submenu);
                    Toast.makeText(getContext(), "Item Clicked " + tvTitleSubmenu.getText().toString(), Toast.LENGTH_SHORT).show();

                    Bundle ninjaBundle = new Bundle();
                    ninjaBundle.putString("menu_id", ""+tvTitleSubmenu.getText());

                    String menuId = tvTitleSubmenu.getText().toString();

                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View listviewContainer = inflater.inflate(R.layout.activity_alistview_constructor, container, false);
                }
        });
        return rootView;
    }

}
