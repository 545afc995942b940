/*
 * Robolectric tests of the ATM map opened from the main menu, reached through IslamicTest's menu,
 * device-location and map helpers. Each test starts from a reset bank server and empty Realm
 * stores. The location permission is denied up front so the screen must ask for it; the test
 * answers the request itself, then checks the markers and camera moves on the map.
 */
package com.elrador.onlinebris;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.elrador.onlinebris.views.maps.AGoogleMapsV2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ATM and branch map, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AtmMapTest {
    /**
     * Device position for every location fix; the recentre check compares the camera target to LAT
     * within 1e-9.
     */
    private static final double LAT = -6.1702;
    private static final double LNG = 106.8290;

    @Before
    public void setUp() {
        BankServer.start().reset();
        Realm.clearAllStores();
    }

    /** Opens the ATM map with the device at LAT,LNG; the user answers the location request. */
    private static FragmentActivity openAtmMap(boolean allow) {
        // The position is placed before the screen opens and moved to again after the permission
        // answer, so a fix arrives once the screen may listen for it.
        IslamicTest.placeDevice(LAT, LNG);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity screen = (FragmentActivity) IslamicTest.tapMenu(IslamicTest.mainMenu(), R.string.menu_title_loc_atm);
        assertTrue(screen instanceof AGoogleMapsV2);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric shows no permission dialog, so the screen's callback is called directly with
        // the result matching the choice; granting first keeps later permission checks in line
        // with it.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The condition never holds, so this only runs the main looper in 20 ms steps for about
        // 300 ms and returns false.
        AppDriver.waitFor(() -> false, 300);
        IslamicTest.moveDevice(LAT, LNG);
        return screen;
    }

    @Test
    public void atmsWithin10kmAreMarkedAndTheButtonsReloadAndRecentre() {
        FragmentActivity screen = openAtmMap(true);
        GoogleMap map = IslamicTest.mapOf(screen);
        // The reset server yields exactly two markers, at latitudes -6.1767 and -6.1935, in this
        // order.
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 2));
        List<Double> lats = new ArrayList<>();
        for (Marker m : map.getMarkers()) lats.add(m.getPosition().latitude);
        assertEquals(List.of(-6.1767, -6.1935), lats);

        screen.findViewById(R.id.fab_maps_nearby).performClick();
        // The nearby button reloads at zoom 10; the loop below then checks that each reloaded
        // marker is one of the first two.
        assertTrue(AppDriver.waitFor(() -> map.getCameraPosition().zoom == 10f));
        assertTrue(AppDriver.waitFor(() -> !map.getMarkers().isEmpty()));
        for (Marker m : map.getMarkers()) assertTrue(lats.contains(m.getPosition().latitude));

        screen.findViewById(R.id.fab_maps_myloc).performClick();
        // My-location recentres at zoom 15 on the device fix.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
    }

    /** GPS off asks for it; back from the settings with GPS on, network location still off, the request closes. */
    @Test
    public void turningOnGpsClosesTheRequest() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With both providers off, the screen shows its request to turn location on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity screen = (FragmentActivity) IslamicTest.tapMenu(IslamicTest.mainMenu(), R.string.menu_title_loc_atm);
        Dialog request = ShadowDialog.getLatestDialog();
        assertTrue(request.isShowing());

        // Pause and resume stand for a trip to the settings; GPS alone being on is enough to close
        // the request.
        new Instrumentation().callActivityOnPause(screen);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new Instrumentation().callActivityOnResume(screen);
        assertFalse(request.isShowing());
    }

    @Test
    public void refusedLocationLeavesTheMapEmpty() {
        FragmentActivity screen = openAtmMap(false);
        GoogleMap map = IslamicTest.mapOf(screen);
        // Waits a full second so any late marker or camera move would have shown up.
        AppDriver.waitFor(() -> false, 1_000);
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(0, map.getCameraMoves().size());
    }
}
