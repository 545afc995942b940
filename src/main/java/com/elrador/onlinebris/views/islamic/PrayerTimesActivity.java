/*
 * Shows five prayer times for a date and place, with a date picker to change the date and a
 * toolbar button to refresh the location. onCreate binds the views, configures PrayerCalculator,
 * sets the date fields to today and tries a LocationService fix. onResume then uses the place
 * stored in SessionPrefs, or starts a fetch through LocationPermissionHelper when none is stored.
 * updateTimes computes the times for the given day and coordinates, fills the five views and
 * writes the Calendar's date back into the fields that the picker and the label use.
 */
package com.elrador.onlinebris.views.islamic;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.prefs.SessionPrefs;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.LocationInfo;
import com.elrador.onlinebris.util.DateFormatter;
import com.elrador.onlinebris.util.LocationPermissionHelper;
import com.elrador.onlinebris.util.LocationService;
import com.elrador.onlinebris.util.PrayerCalculator;
import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PrayerTimesActivity extends AppCompatActivity implements LocationListener  {
    private TextView subuhView;
    private TextView dzuhurView;
    private TextView asharView;
    private TextView maghribView;
    private TextView isyaView;
    private TextView dateView;
    private TextView addressView;
    private SessionPrefs locationStore;

    // Calendar components
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private String dayName;

    // calc properties
    private double latitude;
    private double longitude;

    private PrayerCalculator calculator;

    private DatePickerDialog.OnDateSetListener dateSetListener =
            (view, year, monthOfYear, dayOfMonth) -> {
                // updateTimes already stores the normalized date through setDateFromCalendar, so
                // the three assignments after it write the same values again.
                updateTimes(year, monthOfYear, dayOfMonth);
                this.year = year;
                this.month = monthOfYear;
                this.day = dayOfMonth;
            };

    private void initViews() {
        subuhView = findViewById(R.id.tv_subuh_value);
        dzuhurView = findViewById(R.id.tv_dzuhur_value);
        asharView = findViewById(R.id.tv_ashar_value);
        maghribView = findViewById(R.id.tv_maghrib_value);
        isyaView = findViewById(R.id.tv_isya_value);
        dateView = findViewById(R.id.tv_date_today);
        addressView = findViewById(R.id.tv_location_address);
        locationStore = new SessionPrefs(this);
    }

    private void initCalculator() {
        // Calculator used to compute the prayer times
        calculator = new PrayerCalculator();

        // Calculation settings
        calculator.setCalcMethod(calculator.METHOD_DEFAULT);
        calculator.setAsrMethod(calculator.ASR_DEFAULT);
        calculator.setHighLatsMethod(calculator.HIGH_LATS_DEFAULT);
        calculator.setTimeFormat(calculator.TIME_FORMAT_24H);
        calculator.setTimezone(calculator.getDefaultTimezone());

        calculator.setLatitude(21.9);
        calculator.setLongitude(18.6);

        // No extra minutes added to any prayer time
        calculator.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
    }

    private void loadLocation() {
        LocationService service = new LocationService(this);
        // When no location is available, no times are computed and the date view gets no click
        // listener here; the stored-place path in onResume can still fill them in.
        if (service.getCanGetLocation()) {
            latitude = service.getLatitude();
            longitude = service.getLongitude();

            // Calculate the current time, and the time of each prayer based off the day and coordinates stored in the calc object
            updateTimes(year, month, day);

            dateView.setOnClickListener(v -> showDialog(0));
        }
    }

    private void requestLocation() {
        LocationPermissionHelper mLocationHelper = new LocationPermissionHelper(this);
        // fetchLocation runs only when the helper reports its requirements met; both calls pass 0.
        if (mLocationHelper.checkLocationRequirements(this, 0)) {
            mLocationHelper.fetchLocation(0);
        }
    }

    private String formatLocation(LocationInfo location) {
        String result = "";

        // Either part being non-empty gives "locality, city", so an empty locality with city X
        // yields ", X"; both empty gives "".
        if (!location.locality.isEmpty() || !location.city.isEmpty()) {
            result = location.locality + ", " + location.city;
        }
        return result;
    }

    private String formatDate(String dayName, int day, int month, int year) {
        String result = "";

        // A null dayName or a zero day or year returns "", leaving the date view blank.
        if (dayName != null && day != 0 && year != 0) {
            result = DateFormatter.translateDay(dayName)
                    + ", "
                    + day + " " + DateFormatter.getIndonesianMonth(month)
                    + " " + year;
        }
        return result;
    }

    private void updateTimes(int year, int month, int day) {
        // Only the date fields are set below, so cal keeps the current time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // The offset includes daylight saving at that instant on the chosen day; dividing by
        // 3,600,000 ms turns 25,200,000 into 7.0 hours and 19,800,000 into 5.5.
        long timeZoneOffset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
        double hoursDiffFromUTC = timeZoneOffset / (1000.0 * 60 * 60);
        ArrayList<String> times = calculator.computeTimes(year, month, day, latitude, longitude, hoursDiffFromUTC);
        // Entries 1 and 5 of the computed list are not shown.
        subuhView.setText(times.get(0));
        dzuhurView.setText(times.get(2));
        asharView.setText(times.get(3));
        maghribView.setText(times.get(4));
        isyaView.setText(times.get(6));

        // Set the date text
        setDateFromCalendar(cal);
        // setDateFromCalendar has just rewritten the fields from cal, so the label shows the
        // Calendar's date rather than the method's parameters.
        dateView.setText(formatDate(dayName, this.day, this.month, this.year));
    }

    private void setDateFromCalendar(Calendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // The day name comes in the device locale and is later passed to
        // DateFormatter.translateDay.
        dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.tb_regular);
        ImageView btnBack = findViewById(R.id.btn_close);
        TextView tvPageTitle = findViewById(R.id.tv_page_title);
        ImageView btnRefresh = findViewById(R.id.btn_custom);
        btnRefresh.setImageResource(R.drawable.ico_refresh);
        btnRefresh.setVisibility(View.VISIBLE);

        tvPageTitle.setText(title);
        toolbar.setBackgroundColor(
                ContextCompat.getColor(this, R.color.colorSecondaryDark)
        );
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(
                    ContextCompat.getColor(this, R.color.colorSecondaryDark)
            );
        }

        btnBack.setOnClickListener(v -> onBackPressed());

        // The refresh button re-runs the permission check and the location fetch.
        btnRefresh.setOnClickListener(v -> requestLocation());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_times);

        initViews();

        setupToolbar(getString(R.string.menu_jadwal_sholat));

        initCalculator();

        setDateFromCalendar(Calendar.getInstance());

        // The calculator and the date fields must be set before this, because updateTimes uses
        // both; with the fields still 0 it would compute for day 0 of year 0.
        loadLocation();
    }

    /**
     * Reached through showDialog(0); Activity creates a managed dialog once per id and reuses it,
     * so the date fields are read only on the first open.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Date Picker Dialog
        return new DatePickerDialog(this, dateSetListener, year, month, day);
    }

    /** A refresh stored the new place: it and its times replace the shown ones. */
    @Override
    public void onLocationChanged(Location location) {
        showStoredPlace();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored location takes precedence over the LocationService fix from onCreate. With
        // nothing stored, a new fetch starts and its place shows once it is stored. When both are
        // available, the times are computed twice.
        if (locationStore.getLocationInfo() == null) {
            requestLocation();
        } else {
            showStoredPlace();
        }
    }

    /** The stored place, its prayer times and the date picker. */
    private void showStoredPlace() {
        // Requires a stored LocationInfo; onResume calls this only when one exists.
        latitude = locationStore.getLocationInfo().latitude;
        longitude = locationStore.getLocationInfo().longitude;

        // Calculate the current time, and the time of each prayer based off the day and coordinates stored in the calc object
        updateTimes(year, month, day);

        dateView.setOnClickListener(v -> showDialog(0));

        addressView.setText(formatLocation(locationStore.getLocationInfo()));
    }
}
