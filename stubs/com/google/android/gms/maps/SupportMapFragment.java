// Stand-in for Google Maps' SupportMapFragment (a plain stand-in for an outside service): an AndroidX Fragment whose
// view is a plain FrameLayout standing for the map (no tiles are drawn); getMapAsync hands the GoogleMap to the
// callback on the main thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean viewReady;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.setBackgroundColor(0xFFE5E3DF);
        mapView.setContentDescription("Google Map");
        map.attachView(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        deliver();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        map.attachView(null);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        pending.add(callback);
        if (viewReady) deliver();
    }

    private void deliver() {
        main.post(() -> {
            if (!viewReady) return;
            List<OnMapReadyCallback> now = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback cb : now) cb.onMapReady(map);
        });
    }
}
