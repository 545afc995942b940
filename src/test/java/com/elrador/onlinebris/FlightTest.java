package com.elrador.onlinebris;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.views.travels.databases.AirlineVendorStore;
import com.elrador.onlinebris.views.travels.databases.EventStore;
import com.elrador.onlinebris.views.travels.flight.TravelMainNavActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AccountRepository;
import app.data.UserRepository;
import bankserver.BankServer;
import io.realm.Realm;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flights: search, choose, book, pay, e-ticket; the booking history. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    static final String MSISDN = "6281234567890";
    static final String ACCOUNT = "002101000123456";

    @Before
    public void setUp() throws Exception {
        BankServer.start().reset();
        Realm.clearAllStores();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        new UserRepository().saveUser(MSISDN, new AesStringCrypto().encrypt(MSISDN));
        new AccountRepository(RuntimeEnvironment.getApplication()).saveAccount(MSISDN, "REK UTAMA", ACCOUNT);
    }

    @After
    public void tearDown() {
        BankServer.get().reset();
    }

    static Activity startTravel() {
        return AppDriver.start(TravelMainNavActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelMainNavActivity.class).putExtra("menu_id", "Pesawat"));
    }

    @Test
    public void theSearchFormLoadsVendorsAndHolidays() throws Exception {
        Activity travel = startTravel();
        assertTrue(AppDriver.waitFor(() -> new EventStore(travel).getEvents().size() == 6));
        assertTrue(AppDriver.waitFor(() -> new AirlineVendorStore(travel).getVendorCode().equals("1")));
        assertEquals(Arrays.asList("GA", "QZ"), new AirlineVendorStore(travel).getAirportCodes());
        assertEquals("Kota atau Bandara", ((TextView) travel.findViewById(R.id.tv_origin)).getText().toString());
        AppDriver.dump(travel, "target/screens/flight-search.png");
    }
}
