/*
 * Robolectric tests cover prayer times, the Qibla direction, the Juz Amma reader and the
 * nearby-mosque map, each reached by tapping an item on the main menu. A Geocoder shadow answers
 * every reverse lookup with Gambir, DKI Jakarta, so place labels stay fixed whatever the
 * coordinates. The position comes either from a LocationInfo saved in SessionPrefs before the
 * screen opens, or from a simulated GPS fix sent through placeDevice and moveDevice. Each test
 * resets the BankServer and the Realm stores and runs in the Asia/Jakarta zone. The zone in force
 * before the test is restored afterwards. The helpers tapMenu, text and mapOf find views by id and
 * follow started activities through AppDriver.
 */
package com.elrador.onlinebris;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.api.models.LocationInfo;
import com.elrador.onlinebris.views.islamic.ListJuzAmmaActivity;
import com.elrador.onlinebris.views.islamic.MasjidNearmeActivity;
import com.elrador.onlinebris.views.islamic.PrayerTimesActivity;
import com.elrador.onlinebris.views.islamic.SurahContainerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import app.prefs.SessionPrefs;
import bankserver.BankServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prayer times, the Qibla, Juz Amma and mosques nearby, from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IslamicTest.GambirGeocoder.class)
public class IslamicTest {
    /**
     * Latitude first, then longitude, read as MONAS[0] and MONAS[1].
     */
    private static final double[] MONAS = {-6.1754, 106.8272};
    /**
     * Captured when the test instance is built, before setUp changes the default zone, so tearDown
     * can restore it; without this, later tests in the same JVM would inherit the Jakarta zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The device's geocoder: every position lies in Gambir, Jakarta. */
    @Implements(Geocoder.class)
    public static class GambirGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present keeps code that checks Geocoder.isPresent from
            // skipping the reverse lookup.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Echoes the queried coordinates back with fixed place fields and ignores max; the
            // single-element list makes the first result always this address.
            Address a = new Address(Locale.getDefault());
            a.setLatitude(lat);
            a.setLongitude(lng);
            a.setLocality("Gambir");
            a.setAdminArea("DKI Jakarta");
            a.setCountryName("Indonesia");
            a.setCountryCode("ID");
            return Collections.singletonList(a);
        }
    }

    @Before
    public void setUp() {
        // Server state and Realm stores are cleared, so no saved place or data carries over
        // between tests.
        BankServer.start().reset();
        Realm.clearAllStores();
        // The screens show prayer times and dates in local time, so the hand-computed times below
        // hold only with a UTC+7 default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The device stands at lat,lng with GPS on and location allowed. */
    static void placeDevice(double lat, double lng) {
        // Both location permissions are granted before the fix is sent, so the app can read the
        // position without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveDevice(lat, lng);
    }

    /** A GPS fix at lat,lng. */
    static void moveDevice(double lat, double lng) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Each call enables GPS again and pushes a fix stamped with the current time, so it can
        // also be used after a screen is already listening.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    static MainActivity mainMenu() {
        // Starts the main menu through AppDriver with an explicit intent.
        return AppDriver.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static Activity tapMenu(MainActivity main, int label) {
        RecyclerView menu = main.findViewById(R.id.rv_menu_content);
        // Only rows that are laid out are scanned. Each row whose title equals the label's string
        // is clicked, not just the first.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.menu_title)).getText().toString().equals(main.getString(label))) {
                item.performClick();
            }
        }
        // Returns the activity started within two seconds, or null when the tap only shows a
        // dialog, as the Qibla test expects.
        return AppDriver.followStarted(2_000);
    }

    private static String text(Activity a, int id) {
        // Casts the found view to TextView; an id missing from the layout makes this throw.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prayerTimesForTheStoredPlaceOnAPickedDate() {
        // The place is saved before the menu opens, so the screen works from it and no GPS fix is
        // needed in this test.
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLocationInfo(
                new LocationInfo(MONAS[0], MONAS[1], "Indonesia", "ID", "DKI Jakarta", "Gambir", 0, 0, 0, 7));
        Activity screen = tapMenu(mainMenu(), R.string.menu_jadwal_sholat);
        assertTrue(screen instanceof PrayerTimesActivity);
        assertEquals("Gambir, DKI Jakarta", text(screen, R.id.tv_location_address));

        screen.findViewById(R.id.tv_date_today).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 7 selects the eighth month; the label then shows
        // the weekday, day, month name and year.
        picker.updateDate(2024, 7, 17);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the screen has redrawn the date and times before they
        // are read.
        AppDriver.waitFor(() -> !picker.isShowing());

        // Worked out by hand for Monas on 17 August 2024 (UTC+7), Subuh 20° and Isya 18° below the
        // horizon, Ashar at shadow = length + noon shadow: 04:40, 11:57, 15:18, 17:54, 19:05.
        assertEquals("Sabtu, 17 Agustus 2024", text(screen, R.id.tv_date_today));
        assertEquals("04:40", text(screen, R.id.tv_subuh_value));
        assertEquals("11:57", text(screen, R.id.tv_dzuhur_value));
        assertEquals("15:18", text(screen, R.id.tv_ashar_value));
        assertEquals("17:54", text(screen, R.id.tv_maghrib_value));
        assertEquals("19:05", text(screen, R.id.tv_isya_value));
    }

    @Test
    public void aDateInJanuaryIsShown() {
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLocationInfo(
                new LocationInfo(MONAS[0], MONAS[1], "Indonesia", "ID", "DKI Jakarta", "Gambir", 0, 0, 0, 7));
        Activity screen = tapMenu(mainMenu(), R.string.menu_jadwal_sholat);
        screen.findViewById(R.id.tv_date_today).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is the lowest value, so the label must map it to the first month's name.
        picker.updateDate(2024, 0, 17);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> !picker.isShowing());
        assertEquals("Rabu, 17 Januari 2024", text(screen, R.id.tv_date_today));
    }

    @Test
    public void withNoStoredLocationTheQiblaWaitsForTheLocation() {
        MainActivity main = mainMenu();
        // With no saved place, the main menu shows the disabled prayer-time panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_praytime_disabled).getVisibility());
        // Tapping Qibla starts no activity; it only raises a dialog explaining that no location is
        // known.
        assertNull(tapMenu(main, R.string.menu_arahkiblat));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.qiblat_no_location), message.getText().toString());
        // Closes the first dialog so the later lookup finds the dialog raised by the second Qibla
        // tap.
        ShadowDialog.getLatestDialog().dismiss();

        // Jakarta: the Kaaba lies 295.2° from north. GPS is on; the location is allowed when the app asks.
        moveDevice(-6.2088, 106.8456);
        // The activation tap makes the app request permission, which Robolectric records as a
        // started ACTION_REQUEST_PERMISSIONS intent together with a PermissionsRequest and its
        // request code.
        main.findViewById(R.id.tv_activation_prayer_time).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // The permissions are granted exactly as asked, then the result callback is replayed by
        // hand with a single GRANTED entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The fix is turned into a saved LocationInfo asynchronously. The extra two seconds let
        // the panel switch and the countdown text fill in.
        assertTrue(AppDriver.waitFor(() -> new SessionPrefs(main).getLocationInfo() != null));
        AppDriver.pass(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_praytime_enabled).getVisibility());
        assertEquals("Gambir, DKI Jakarta", text(main, R.id.location_address));
        assertTrue(text(main, R.id.tv_next_sholat_count).endsWith(" lagi"));

        tapMenu(main, R.string.menu_arahkiblat);
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The actual message is passed as the assertion message, so a failure shows what the
        // dialog said.
        assertTrue(message.getText().toString(), message.getText().toString().contains("295.2°"));
    }

    @Test
    public void withNoStoredLocationPrayerTimesUseTheDeviceFix() {
        // Here a GPS fix exists but no place is saved, so the screen has to take its times from
        // the fix.
        placeDevice(MONAS[0], MONAS[1]);
        Activity screen = tapMenu(mainMenu(), R.string.menu_jadwal_sholat);
        // Five characters means an HH:mm time is shown rather than an empty placeholder.
        assertEquals(5, text(screen, R.id.tv_subuh_value).length());
        assertTrue(AppDriver.waitFor(() -> new SessionPrefs(screen).getLocationInfo() != null));
        // The fix is saved as the new place; the 1e-9 tolerance makes this an effectively exact
        // latitude match.
        assertEquals(MONAS[0], new SessionPrefs(screen).getLocationInfo().latitude, 1e-9);
    }

    @Test
    public void refreshShowsTheNewPlaceAndItsTimes() {
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLocationInfo(
                new LocationInfo(-5.1477, 119.4327, "Indonesia", "ID", "Sulawesi Selatan", "Makassar", 0, 0, 0, 8));
        Activity screen = tapMenu(mainMenu(), R.string.menu_jadwal_sholat);
        assertEquals("Makassar, Sulawesi Selatan", text(screen, R.id.tv_location_address));
        // Makassar's Subuh time is kept so the refreshed time can be checked against it.
        String makassarSubuh = text(screen, R.id.tv_subuh_value);

        placeDevice(MONAS[0], MONAS[1]);
        // The refresh button reads the new device fix; the label is polled because the update
        // arrives asynchronously.
        screen.findViewById(R.id.btn_custom).performClick();
        assertTrue(AppDriver.waitFor(() -> text(screen, R.id.tv_location_address).equals("Gambir, DKI Jakarta")));
        assertNotEquals(makassarSubuh, text(screen, R.id.tv_subuh_value));
    }

    @Test
    public void juzAmmaListsTheSurahsAndShowsAlFatihah() {
        Activity list = tapMenu(mainMenu(), R.string.menu_juz_amma);
        assertTrue(list instanceof ListJuzAmmaActivity);
        ListView surahs = list.findViewById(R.id.lv_list_juzamma);
        // The adapter holds 38 surahs, counted from the adapter rather than the laid-out rows.
        assertEquals(38, surahs.getAdapter().getCount());
        surahs.performItemClick(surahs.getChildAt(0), 0, 0);

        Activity surah = AppDriver.followStarted(2_000);
        assertTrue(surah instanceof SurahContainerActivity);
        assertEquals("1. Al-Fatihah", text(surah, R.id.tv_page_title));
        ListView verses = surah.findViewById(R.id.lv_surah_ayat);
        // The first surah has seven verses; the first row shows its number, its Arabic text and
        // its meaning.
        assertEquals(7, verses.getAdapter().getCount());
        View first = verses.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_number_ayah)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_ayat_arabic)).getText().toString().startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650 "));
        assertEquals("Dengan nama Allah Yang Maha Pengasih, Maha Penyayang",
                ((TextView) first.findViewById(R.id.tv_ayat_mean)).getText().toString());
    }

    @Test
    public void mosquesWithin600mAreMarked() {
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLocationInfo(
                new LocationInfo(MONAS[0], MONAS[1], "Indonesia", "ID", "DKI Jakarta", "Gambir", 0, 0, 0, 7));
        // The device stands at a second point, apart from the saved MONAS place.
        placeDevice(-6.1702, 106.8290);
        MainActivity main = mainMenu();
        main.findViewById(R.id.layout_praytime_enabled).performClick();
        FragmentActivity mosques = (FragmentActivity) AppDriver.followStarted(2_000);
        assertTrue(mosques instanceof MasjidNearmeActivity);
        // The fix is sent again after the map screen starts, so that screen's location listeners
        // receive it; the earlier fix came before the screen existed.
        moveDevice(-6.1702, 106.8290);

        GoogleMap map = mapOf(mosques);
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 2));
        List<Double> lats = new ArrayList<>();
        for (Marker m : map.getMarkers()) lats.add(m.getPosition().latitude);
        // List equality is ordered, so the markers must come back with latitude -6.1702 first and
        // -6.1735 second.
        assertEquals(List.of(-6.1702, -6.1735), lats);
    }

    static GoogleMap mapOf(FragmentActivity activity) {
        // getMapAsync hands the map to a callback, so an AtomicReference carries it out of the
        // lambda.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        // The wait is not asserted, so null is returned if the map never becomes ready.
        AppDriver.waitFor(() -> map.get() != null);
        return map.get();
    }
}
