// Stand-in for Google Maps' GoogleMap (a plain stand-in for an outside service): a plain map that keeps its markers,
// camera, map type and settings and draws no tiles; a shown info window is the view its InfoWindowAdapter makes, placed
// in the map's view.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private ViewGroup view;
    private Marker infoMarker;
    private View infoView;

    GoogleMap() {
    }

    /** The map's view, where info windows are shown (set by SupportMapFragment). */
    void attachView(ViewGroup view) {
        this.view = view;
    }

    // ---- markers ----
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        // Google Maps' GoogleMap has no getMarkers, getCameraMoves or getInfoWindowView; these
        // exist only in this stub for inspection.
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    // ---- camera ----
    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        cameraMoves.add(camera);
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Every camera position the map was moved to, oldest first. */
    public List<CameraPosition> getCameraMoves() {
        return Collections.unmodifiableList(new ArrayList<>(cameraMoves));
    }

    // ---- settings ----
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- info windows ----
    /** The view of the info window shown now, or null. */
    public View getInfoWindowView() {
        return infoView;
    }

    @Override
    public void onRemove(Marker marker) {
        if (marker == infoMarker) hideInfoWindow();
        markers.remove(marker);
    }

    @Override
    public void onShowInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) window = frame(contents);
            }
        } else if (marker.getTitle() != null && view != null) {
            LinearLayout box = new LinearLayout(view.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            box.addView(title);
            if (marker.getSnippet() != null) {
                TextView snippet = new TextView(view.getContext());
                snippet.setText(marker.getSnippet());
                box.addView(snippet);
            }
            window = frame(box);
        }
        // When an adapter returns null from both getInfoWindow and getInfoContents, Google Maps
        // falls back to its default title and snippet window. Here nothing is shown and the
        // previous window stays hidden.
        if (window == null) return;
        infoMarker = marker;
        infoView = window;
        // Google Maps draws the adapter's view once as an image, so later changes to it are not
        // seen. Here the live view itself is added to the map's view, where later changes do show.
        if (view != null) {
            if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private View frame(View contents) {
        if (view == null) return contents;
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        if (contents.getParent() instanceof ViewGroup) ((ViewGroup) contents.getParent()).removeView(contents);
        frame.addView(contents);
        return frame;
    }

    @Override
    public void onHideInfoWindow(Marker marker) {
        if (marker == infoMarker) hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoMarker;
    }

    private void hideInfoWindow() {
        if (infoView != null && view != null && infoView.getParent() == view) view.removeView(infoView);
        infoView = null;
        infoMarker = null;
    }
}
