/*
 * Shows a Google Map with markers for mosques near the device. onCreate asks for fine location
 * permission, prompts for location settings when the GPS provider is off, checks Play Services and
 * requests the map. onMapReady, given the permission, builds a GoogleApiClient whose onConnected
 * requests fused location updates. The first onLocationChanged stores the position, starts the
 * Retrofit search around it, moves the camera and removes the updates. The search response fills
 * markers, and addMarkers puts each one on the map, records it in markerMap for
 * MarkerInfoWindowAdapter and bounces it into place.
 */
package com.elrador.onlinebris.views.islamic;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.menu.items.MenuItems;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiInterface;
import com.elrador.onlinebris.api.models.CustomMarker;
import com.elrador.onlinebris.api.models.support.googlemapsapi.GoogleMapsV2Response;
import com.elrador.onlinebris.util.CommonUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MasjidNearmeActivity extends FragmentActivity
        implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Toolbar title, taken from the MenuItems.menuIdKey extra in onCreate.
     */
    private String title;
    private FloatingActionButton myLocationFab;
    /**
     * markerLat through markerVicinity are scratch values overwritten for each result in
     * onResponse; after a search they hold the last result's values.
     */
    private double markerLat;
    private double markerLng;
    private String markerName;
    private String markerVicinity;

    // location stuff
    private double currentLat;
    /**
     * Set together in onLocationChanged; currentLatLng stays null until the first fix, and both
     * the location button and addMarkers centre on it.
     */
    private double currentLng;
    private LatLng currentLatLng;
    private LocationManager locationManager;
    private LocationRequest locationRequest;

    /**
     * Created afresh at each search, so it maps only the latest results' markers to their
     * CustomMarker; MarkerInfoWindowAdapter looks up labels here.
     */
    private HashMap<Marker, CustomMarker> markerMap;

    // Google maps api
    private GoogleApiClient apiClient;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private Marker selectedMarker = null;
    /**
     * Cleared and refilled by every successful search response.
     */
    private ArrayList<CustomMarker> markers = new ArrayList<>();


    private void setupToolbar() {
        // Prepare the Toolbar and image
        Toolbar toolbar = findViewById(R.id.tb_islamic);
        TextView toolbarTitle = findViewById(R.id.tv_tb_islamic);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha); // back indicator

        // Set the custom toolbar
        toolbarTitle.setText(title);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorSecondaryDark));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns true only when Play Services reports SUCCESS; onCreate requests the map only in that
     * case.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any result other than success returns false and finishes the activity; a resolvable
        // error shows the Play Services dialog instead, and the activity finishes when that dialog
        // is cancelled.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,0, dialog -> finish()).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void setupMyLocationButton() {
        // Set onclick listener
        myLocationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_my_location));
                    // Get user location and move to the center
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        moveCamera(currentLatLng);
                    }
                } catch (Exception e) {
                    CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_error_undefined));
                }
            }
        });
    }

    /**
     * Called from onLocationChanged with currentLat and currentLng already set; the request passes
     * "mosque", the "lat,lng" string and 600.
     */
    private void searchMosques() {
        markerMap = new HashMap<>();

        CommonUtils.createRetrofit(this).create(ApiInterface.class)
                .getMasjidNearme("mosque", currentLat + "," + currentLng, 600)
                .enqueue(new Callback<GoogleMapsV2Response>() {
                    @Override
                    public void onResponse(Call<GoogleMapsV2Response> call, Response<GoogleMapsV2Response> response) {
                        // Any exception here, including a null body or a result without geometry,
                        // is logged and reported with a server error toast, and addMarkers is not
                        // reached for this response.
                        try {
                            // Clearing the map and the list first keeps markers from earlier
                            // searches from piling up; clear removes every marker on the map, not
                            // only mosque ones.
                            googleMap.clear();
                            markers.clear();
                            for (int i = 0; i < response.body().getResults().size(); i++) {
                                markerLat = response.body().getResults().get(i).getGeometry().getLocation().getLat();
                                markerLng = response.body().getResults().get(i).getGeometry().getLocation().getLng();
                                markerName = response.body().getResults().get(i).getName();
                                markerVicinity = response.body().getResults().get(i).getVicinity();

                                // Add custom marker
                                markers.add(
                                        new CustomMarker(
                                                markerName,
                                                markerVicinity,
                                                "ic_islamic",
                                                markerLat,
                                                markerLng
                                        )
                                );
                            }
                            // Reached only after every result was read, so one bad result drops
                            // the whole batch.
                            addMarkers(markers);
                        } catch (Exception e) {
                            Log.d("onResponse", "There is an error");
                            e.printStackTrace();
                            CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_server_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<GoogleMapsV2Response> call, Throwable t) {
                        // A failed call is only logged: the map keeps whatever it showed before
                        // and no toast appears.
                        Log.d("onFailure", t.toString());
                    }

                });
    }

    /**
     * Bounces the marker down onto its point over 1500 ms, then opens its info window.
     */
    private void animateMarker(final Marker marker) {
        // Bound to the calling thread's Looper, so each frame runs on the thread that called
        // addMarkers.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t falls from 1 toward 0 as the bounce runs: at elapsed 0 the interpolation is 0,
                // so t is 1 and the vertical anchor 14*1+1 = 15 draws the icon well above its
                // point; once the interpolation reaches 1, t is 0 and anchor 1 puts the icon's
                // bottom on the point. The max keeps t from going below 0.
                float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / 1500), 0);
                marker.setAnchor(0.5f, 14 * t + 1);

                // Keep animating until the bounce settles
                if (t > 0.0)
                    handler.postDelayed(this, 15);
                else {
                    marker.showInfoWindow();
                }
            }
        });
    }

    /**
     * An empty list leaves the map as onResponse cleared it, with the camera where
     * onLocationChanged put it.
     */
    private void addMarkers(ArrayList<CustomMarker> markers) {
        // Add the custom marker for every search result
        if (markers.size() > 0) {
            for (CustomMarker customMarker : markers) {

                // Create marker option object to display the marker
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(customMarker.getmLatitude(), customMarker.getmLongitude()));
                options.icon(
                        BitmapDescriptorFactory.fromResource(
                                R.drawable.marker_mosque
                        )
                );
                Marker mMarker = googleMap.addMarker(options);
                animateMarker(mMarker);

                // The map Marker is the key that getInfoContents later receives.
                markerMap.put(mMarker, customMarker);
                // Setting the adapter and moving the camera inside the loop repeats the same
                // result for every marker; this move is instant at zoom 15, unlike the animated,
                // tilted moveCamera.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                // Center the camera on the current location
                googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                currentLatLng,
                                15f
                        )
                );
            }
        }
    }

    // APIs
    protected synchronized void buildApiClient() {
        // Create the Google API Client with access to the location services
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Registers this activity for the connection callbacks; connect is asynchronous, and
        // onConnected follows once Play Services is reached.
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        builder.addApi(LocationServices.API);
        // build the GoogleApiClient
        apiClient = builder.build();
        // connect to Google Play services
        apiClient.connect();
    }

    /**
     * Returns true only when fine location is already granted; otherwise both branches send the
     * same request with code 99, whose answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //Prompt the user once explanation has been shown
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so one of its two buttons is
     * needed: the positive one opens the system location settings while this activity keeps
     * running, and the negative one leaves it.
     */
    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
        builder.setPositiveButton(getResources().getString(R.string.btn_txt_izinkan),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Go to Location Settings
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                    }
                });
        builder.show();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returning null from getInfoWindow keeps the default window frame and uses getInfoContents
     * for its inner view.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = getLayoutInflater().inflate(R.layout.window_info_marker, null);

            // This is null for any marker that addMarkers did not put into markerMap, which then
            // gets the default window.
            CustomMarker selectedMarker = markerMap.get(marker);
            if (selectedMarker == null) {
                return null;
            }

            ImageView image = view.findViewById(R.id.marker_icon);
            TextView label = view.findViewById(R.id.marker_label);
            TextView address = view.findViewById(R.id.marker_address);

            // The icon name is the one searchMosques stored, "ic_islamic" for every result,
            // resolved to a drawable by CommonUtils.getMarkerIcon.
            image.setImageResource(CommonUtils.getMarkerIcon(selectedMarker.getmIcon()));
            image.setBackgroundResource(R.drawable.custom_icon_bg_orange);

            label.setText(selectedMarker.getmLabel());
            address.setText(selectedMarker.getmAddress());
            return view;
        }
    }

    // Google Maps v2
    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        // Without fine location permission the location layer and the client are left off here;
        // onRequestPermissionsResult turns them on after a later grant.
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            // The map's own my-location button is hidden; myLocationFab plays that role.
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            buildApiClient();
        }
    }

    /**
     * Animated move to the point at zoom 15 with a 30 degree tilt; used on each fix and by the
     * location button.
     */
    public void moveCamera(LatLng latLng) {
        CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
        cameraPosition.target(latLng);
        cameraPosition.zoom(15);
        cameraPosition.tilt(30);
        CameraPosition cameraPos = cameraPosition.build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Setup Location Request
        locationRequest = new LocationRequest();
        // Asks for updates every 1000 ms at balanced accuracy, though onLocationChanged removes
        // the request after the first one.
        locationRequest.setFastestInterval(1000L);
        locationRequest.setInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Request continues location updates
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Disconnect from Google Play services
        if (apiClient != null) {
            // super.onBackPressed runs first; disconnecting here, as in onDestroy, stops the
            // client once the user leaves.
            apiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_amasjid_nearme);
        Bundle extras = getIntent().getExtras();
        // title must be set before setupToolbar shows it.
        title = extras.getString(MenuItems.menuIdKey);
        myLocationFab = findViewById(R.id.fab_maps_myloc);
        setupToolbar();

        // Runtime permission requests apply from API 23; the result is not used here, as
        // onMapReady and onRequestPermissionsResult check the grant themselves.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // To check if gps is enabled
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The GPS check only prompts; the setup below continues whether or not GPS is on.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
        }

        // Google APIs and Location updates stuff
        if (!checkPlayServices()) {
            // checkPlayServices has already finished the activity or shown its error dialog, so
            // the map is never requested.
            Log.d("onCreate", "Google Play Services not available. Ending Test case.");
        } else {
            // getMapAsync calls onMapReady later, which starts the location chain.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync((OnMapReadyCallback) this);
            setupMyLocationButton();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Remove selected marker if exist
        if (selectedMarker != null) {
            selectedMarker.remove();
        }

        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
        currentLatLng = new LatLng(currentLat, currentLng);

        // searchMosques reads currentLat and currentLng, so they must be set first.
        searchMosques();

        // Move to the current location
        moveCamera(currentLatLng);

        if (apiClient != null) {
            // Removing updates after the first fix means the search runs once per connected
            // client; a new fix comes only if updates are requested again.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 99 matches the request code sent by checkLocationPermission.
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The null check keeps a client already built by onMapReady from being
                        // built a second time.
                        if (apiClient == null) {
                            buildApiClient();
                        }
                        // A map that is still loading turns it on in onMapReady.
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(true);
                        }
                    }
                } else {
                    Toast.makeText(this, "permission denied",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
