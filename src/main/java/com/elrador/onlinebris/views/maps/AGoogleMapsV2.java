/*
 * Shows ATM or branch locations for the menu entry that opened the screen, limited to those within
 * 10 km of the user. onCreate reads that entry into type, asks for fine location, warns when GPS
 * is off and, if Play services are available, loads the map and wires up two buttons. Once the map
 * is ready and permission is granted, a GoogleApiClient connects and requests location updates.
 * The first fix stores the user's position, fetches locations for type through ApiClient, centres
 * the camera and stops further updates. Nearby results become bouncing markers, and markerMap
 * links each marker to its CustomMarker for the info window.
 */
package com.elrador.onlinebris.views.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.account.picker.SnackbarHelper;
import app.menu.items.MenuItems;
import app.bottomsheet.InfoBottomSheet;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.CustomMarker;
import com.elrador.onlinebris.api.models.banking.BankingLocationResponse;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.permission.PermissionManager;
import com.elrador.onlinebris.util.permission.PermissionRequests;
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

public class AGoogleMapsV2 extends AppCompatActivity implements OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, ToolbarActions {

  private GoogleMap map;
  private ApiClient apiService;
  private SupportMapFragment mapFragment;
  private LocationManager locationManager;
  private LocationRequest locationRequest;
  private GoogleApiClient apiClient;
  private FloatingActionButton myLocationButton;
  private FloatingActionButton nearbyButton;

  //ATM & Banking
  private ArrayList<CustomMarker> markers = new ArrayList<>();
  /**
   * Rebuilt on each load. The info window adapter looks up the tapped marker here, so markers from
   * an earlier load no longer resolve.
   */
  private HashMap<Marker, CustomMarker> markerMap;
  /**
   * latitude, longitude, bankName and bankDetail only hold the item currently being copied in the
   * response loop and are overwritten for each item.
   */
  private double latitude;
  private double longitude;
  private String bankName;
  private String bankDetail;
  /**
   * Overwritten in onCreate with the lowercased menu id. It serves as the API query, part of the
   * GPS dialog text, the ATM-or-branch icon switch and the info window's fallback address.
   */
  private String type = "Find Us";

  //My Location
  private LatLng currentLatLng;
  /**
   * These stay 0.0, and currentLatLng stays null, until onLocationChanged runs. The nearby button
   * reads these stored values rather than asking for a new fix.
   */
  private double myLatitude;
  private double myLongitude;

  private InfoBottomSheet locationDialog = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_google_maps_v2);

    Bundle extras = getIntent().getExtras();
    type = extras.getString(MenuItems.menuIdKey);
    // The snackbar shows the id as received; every later use sees the lowercased form.
    new SnackbarHelper(this).showInfo(type);

    type = type.toLowerCase();

    // Request location permission; if granted => request location update
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionRequests.requestFineLocation(this, isGranted -> {
        // The permission is checked again inside the callback before the client or the location
        // layer is touched.
        if (isGranted && ContextCompat.checkSelfPermission(AGoogleMapsV2.this,
            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          if (apiClient == null) {
            buildGoogleApiClient();
          }
          // A map that is still loading turns it on in onMapReady.
          if (map != null) {
            map.setMyLocationEnabled(true);
          }
        }
      });
    }

    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // Only the GPS provider is checked. The nearby button can show the same dialog again later.
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      showLocationDialog();
    }

    // Without Play services the screen closes: checkPlayServices closes it, or, when the error is
    // user-resolvable, shows a resolution dialog that closes it once cancelled.
    if (checkPlayServices()) {
      mapFragment = (SupportMapFragment) getSupportFragmentManager()
          .findFragmentById(R.id.map);
      // onMapReady is called back asynchronously, and map stays null until then.
      mapFragment.getMapAsync(this);
      setupButtons();
    }
  }

  /**
   * Confirm opens the system location settings. Close dismisses the dialog and leaves the screen.
   * onResume dismisses it once GPS is on.
   */
  private void showLocationDialog() {
    InfoBottomSheet.InfoContent infoContent = new InfoBottomSheet.InfoContent(
        R.drawable.ic_map,
        "Enable your location service",
        "Untuk mendapatkan lokasi " + type + " terdekat izinkan aplikasi aktifkan GPS",
        "ENABLE LOCATION"
        );
    locationDialog = new InfoBottomSheet(this, infoContent, new InfoBottomSheet.InfoListener() {
      @Override
      public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        AGoogleMapsV2.this.startActivity(intent);
      }

      @Override
      public void onClose() {
        locationDialog.dismiss();
        AGoogleMapsV2.this.onBackPressed();
      }
    });
    // Not cancelable, so only its two buttons or onResume can close it.
    locationDialog.setCancelable(false);
    locationDialog.show();
  }

  @Override
  public void onBack() {
    onBackPressed();
  }

  @Override
  public void onMore() {
  }

  private boolean checkPlayServices() {
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (googleApiAvailability.isUserResolvableError(resultCode)) {
        // Uses request code 0 and a cancel listener that finishes the activity; meanwhile the
        // false return skips map setup.
        googleApiAvailability.getErrorDialog(this, resultCode, 0, dialog -> finish()).show();
      } else {
        finish();
      }
      return false;
    }
    return true;
  }

  private void setupButtons() {
    myLocationButton = findViewById(R.id.fab_maps_myloc);
    nearbyButton = findViewById(R.id.fab_maps_nearby);
    nearbyButton.setOnClickListener(view -> {
      try {
        CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_nearby));
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          // Uses the last stored fix. Before any fix the coordinates are 0.0 and currentLatLng is
          // null, and any exception is caught below.
          loadBankingLocations(myLatitude, myLongitude);
          // Zoom 10 frames a wider area than the zoom 15 that moveCamera uses for the user's own
          // location.
          zoomToLocation(currentLatLng);
        } else {
          showLocationDialog();
        }
      } catch (Exception e) {
        e.printStackTrace();
        CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_error_undefined));
      }
    });
    myLocationButton.setOnClickListener(view -> {
      try {
        CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_my_location));
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          // With GPS off, this button only shows its toast.
          moveCamera(currentLatLng);
        }
      } catch (Exception e) {
        e.printStackTrace();
        CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_error_undefined));
      }
    });
  }

  // Bounces the marker for 1.5 seconds after it is added
  private void animateMarker(final Marker marker) {
    final Handler animationHandler = new Handler();
    final long start = SystemClock.uptimeMillis();
    Interpolator interpolator = new BounceInterpolator();
    final long duration = 1500;
    animationHandler.post(new Runnable() {
      @Override
      public void run() {
        long elapsed = SystemClock.uptimeMillis() - start;
        // At elapsed 0 the ratio is 0, so t is 0 and v is 1; at 1500 ms the ratio reaches 1 and
        // the bounce interpolation ends at 1.
        float t = interpolator.getInterpolation(elapsed / (float) duration);
        // The max clamps v at 0 once elapsed time passes the duration, which ends the loop.
        float v = Math.max(1 - t, 0);
        // An anchor y above 1 draws the icon above its point: at v = 1 the icon's bottom sits 14
        // icon heights above the point, and at v = 0 the anchor is 1.0, the bottom centre.
        marker.setAnchor(0.5f, 1.0f + 14 * v);
        if (v > 0.0) {
          // Re-posts every 15 ms, about 100 frames across the 1.5 seconds.
          animationHandler.postDelayed(this, 15);
        } else {
          marker.showInfoWindow();
        }
      }
    });
  }

  private void loadBankingLocations(final Double lat, final Double lng) {
    // A fresh map on every call drops the links to markers that map.clear removes below.
    markerMap = new HashMap<>();
    apiService = new ApiClient(this);
    final Call<BankingLocationResponse>
        onResponse
        = apiService.getApi().getAtmOrBranchLocation(type);
    onResponse.enqueue(new Callback<BankingLocationResponse>() {
      @Override
      public void onResponse(Call<BankingLocationResponse> call,
          Response<BankingLocationResponse> response) {
        try {
          // Old markers and entries are cleared before new ones are built, so repeated loads do
          // not stack markers.
          map.clear();
          markers.clear();
          // Any exception here, including a null body, is logged and reported with a server error
          // toast, and no markers are added.
          for (int i = 0; i < response.body().getData().size(); i++) {
            latitude = response.body().getData().get(i).getLatitude();
            longitude = response.body().getData().get(i).getLongitude();
            bankName = response.body().getData().get(i).getName();
            bankDetail = response.body().getData().get(i).getDetail();
            markers.add(new CustomMarker(bankName, bankDetail, type, latitude, longitude));
          }
          // lat and lng are the position this load started with, and they serve as the origin for
          // the distance filter.
          addMarkers(markers, lat, lng);
        } catch (Exception e) {
          e.printStackTrace();
          CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_server_error));
        }
      }

      @Override
      public void onFailure(Call<BankingLocationResponse> call, Throwable t) {
        // Network or conversion failures show the same server error toast and leave existing
        // markers in place.
        CommonUtils.showShortToast(getApplicationContext(), getString(R.string.alert_server_error));
      }
    });
  }

  private void addMarkers(ArrayList<CustomMarker> markerList, Double lat, Double lng) {
    // An empty list adds no markers, leaving the map cleared.
    if (markerList.size() > 0) {
      // distanceBetween writes the distance in metres to results[0] and bearings to later slots;
      // the array is reused for each marker.
      float[] results = new float[5];
      for (CustomMarker marker : markerList) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(marker.getmLatitude(), marker.getmLongitude()));
        // Matches type ignoring case, so any type other than atm gets the branch icon.
        markerOptions.icon((type.equalsIgnoreCase("atm") ? BitmapDescriptorFactory.fromResource(R.drawable.marker_atm)
            : BitmapDescriptorFactory.fromResource(R.drawable.marker_branch)));
        Location.distanceBetween(lat, lng, marker.getmLatitude(), marker.getmLongitude(), results);
        // The cast truncates, so 9999.9 m becomes 9999 and passes the check, while 10000.2 m
        // becomes 10000 and does not.
        int distanceResult = (int) results[0];
        // Only locations within 10 km are shown
        if (distanceResult < 10000) {
          Marker
              mMarker
              = map.addMarker(markerOptions);
          animateMarker(mMarker);
          markerMap.put(mMarker, marker);
          // A new adapter is set for each added marker; when no location is in range, none is set.
          map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        }
      }
    }
  }

  public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    @Override
    public View getInfoWindow(Marker marker) {
      // Returning null keeps the default window frame, filled with the contents from
      // getInfoContents.
      return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
      View infoView
          = getLayoutInflater().inflate(R.layout.window_info_marker, null);
      CustomMarker mMarker = markerMap.get(marker);
      // A marker with no entry in markerMap falls back to the default contents.
      if (mMarker == null) {
        return null;
      }
      ImageView markerIcon
          = infoView.findViewById(R.id.marker_icon);
      markerIcon.setBackgroundResource(R.drawable.custom_icon_bg_blue);
      final TextView markerLabel = infoView.findViewById(R.id.marker_label),
          markerAddress = infoView.findViewById(R.id.marker_address);
      markerIcon.setImageResource(CommonUtils.getMarkerIcon(mMarker.getmIcon()));
      markerLabel.setText(mMarker.getmLabel());
      markerAddress.setText(
          (mMarker.getmAddress() == null ? type :
              mMarker.getmAddress())
      );
      return infoView;
    }
  }

  /**
   * connect is asynchronous. onConnected requests updates once it succeeds, and failures go to the
   * empty onConnectionFailed.
   */
  protected synchronized void buildGoogleApiClient() {
    GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(this);
    apiBuilder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
    apiBuilder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
    apiBuilder.addApi(LocationServices.API);
    apiClient = apiBuilder.build();
    apiClient.connect();
  }

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    map = googleMap;

    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    if (ContextCompat.checkSelfPermission(this,
        android.Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      map.setMyLocationEnabled(true);
      // The built-in button is hidden; the my-location FAB moves the camera instead.
      map.getUiSettings().setMyLocationButtonEnabled(false);
      buildGoogleApiClient();
    }
  }

  public void moveCamera(LatLng latLng) {
    CameraPosition.Builder builder = new CameraPosition.Builder();
    builder.target(latLng);
    builder.zoom(15);
    builder.tilt(30);
    CameraPosition cameraPosition = builder.build();
    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  public void zoomToLocation(LatLng latLng) {
    CameraPosition.Builder builder = new CameraPosition.Builder();
    builder.target(latLng);
    builder.zoom(10);
    builder.tilt(30);
    CameraPosition cameraPosition = builder.build();
    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  @Override
  public void onConnected(Bundle bundle) {
    locationRequest = new LocationRequest();
    // Updates are requested every second, but onLocationChanged removes them after the first fix.
    locationRequest.setFastestInterval(1000L);
    locationRequest.setInterval(1000L);
    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    if (ContextCompat.checkSelfPermission(this,
        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // Without the permission no updates are requested, so no markers load.
      LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }
  }

  @Override
  public void onBackPressed() {
    // The client is disconnected on back as well as in onDestroy.
    super.onBackPressed();
    if (apiClient != null) {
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
  public void onLocationChanged(Location location) {
    myLatitude = location.getLatitude();
    myLongitude = location.getLongitude();
    currentLatLng = new LatLng(myLatitude, myLongitude);
    // Each fix starts a load from that position before the camera moves.
    loadBankingLocations(myLatitude, myLongitude);
    moveCamera(currentLatLng);
    if (apiClient != null) {
      // Removing updates after the first fix makes the position a one-shot reading, which the
      // buttons reuse afterwards.
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
    PermissionManager.handleResult(this, requestCode, permissions, grantResult);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The dialog asks for GPS alone, so GPS being on dismisses it.
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      // locationDialog is null unless the dialog was shown, and onResume also runs right after
      // onCreate.
      if (locationDialog != null) {
        locationDialog.dismiss();
      }
    }
  }
}
