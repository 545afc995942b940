/*
 * Shows one merchant picked from a list (name, address, distance and aggregator), with actions to
 * scan a QR code, get driving directions or dial the merchant. onCreate binds the views, makes
 * this activity the click listener and creates the session prefs before populateMerchant reads the
 * intent extras and fills the views. The scan action checks a stored disclaimer value: when it is
 * set the scanner starts at once, otherwise the activation dialog is shown and
 * onActivationConfirmed stores the value and starts the same scan. The scan result comes back
 * through onActivityResult.
 */
package com.elrador.onlinebris.views.brispay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.SessionPrefs;
import app.core.common.module.activation.ActivationDialog;

import com.google.zxing.integration.android.IntentIntegrator;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.activity.DashboardActivity;
import com.elrador.onlinebris.api.models.brispay.ListMerchantResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.CommonUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListMerchantDetailActivity extends BaseActivity implements View.OnClickListener, ActivationDialog.ActivationDialogListener {

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private FloatingActionButton fabMerchant;
    private TextView merchantNameView;
    private TextView merchantAddressView;
    private TextView distanceView;
    private TextView acquirerView;

    private ConstraintLayout scanLayout;
    private ConstraintLayout directionLayout;
    private ConstraintLayout contactLayout;

    private ActivationDialog loadingDialog;

    /**
     * Merchant taken from the "datamerch" extra; the directions and contact actions read it, so
     * they rely on populateMerchant having run.
     */
    private ListMerchantResponse.DataMerchant merchant;
    private Intent intent;
    private Bundle extras;
    /**
     * User position from the "lat" and "lng" extras, used as the route start in
     * openMapsDirections.
     */
    private double userLatitude;
    private double userLongitude;

    private SessionPrefs payHelper;

    /**
     * Creates a new dialog on each call and keeps it in loadingDialog so both dialog callbacks act
     * on the current one.
     */
    public void showLoadingDialog() {
        loadingDialog = new ActivationDialog();
        loadingDialog.show(getSupportFragmentManager(),"brispay");
    }

    /**
     * Expects the launching intent to carry extras with a serializable merchant under "datamerch";
     * without extras or that key the calls on extras or merchant fail.
     */
    public void populateMerchant() {
        intent = getIntent();
        extras = intent.getExtras();
        merchant = (ListMerchantResponse.DataMerchant) extras.getSerializable("datamerch");

        userLatitude = extras.getDouble("lat");
        userLongitude = extras.getDouble("lng");

        String merchantName = merchant.getMerchantName();
        double distance_m = merchant.getDistance();
        final String mt_name;

        String cut;
        // Names longer than 20 characters keep their first 20 and end in "...", so a 25-character
        // name shows as 23 characters.
        if (merchantName.length() > 20) {
            cut = merchantName.substring(0, 20);
            mt_name =  cut + "...";
        } else
            mt_name = merchantName;

        double distance;
        String text;
        // Values below 1.0 are multiplied by 1000 and labelled m, others labelled km; e.g. 0.35
        // shows as "350.0 m" and 2.5 as "2.5 km", since the double is printed without rounding.
        if (distance_m < 1.0) {
            distance = distance_m * 1000.0;
            text = "m";
        } else {
            distance = distance_m;
            text = "km";
        }

        merchantNameView.setText(mt_name);
        merchantAddressView.setText(merchant.getMerchantAddress());
        distanceView.setText(distance + " " + text);
        acquirerView.setText(merchant.getMerchantAggregator().toUpperCase() + " Merchant");

        // Show the merchant name as toolbar title only while the app bar is fully collapsed
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the last update was for the collapsed state, so the expanded
            // branch runs once per expansion rather than on every offset change.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and cached for later ones.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; e.g. with a range of 300 an offset of -300 sums to 0 and counts as
                // fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(mt_name);
                    // The large name view is hidden while the toolbar carries the name, so the
                    // name never appears twice.
                    merchantNameView.setVisibility(View.GONE);
                    isShow = true;
                } else if(isShow) {
                    merchantNameView.setVisibility(View.VISIBLE);
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Builds a driving route from the user's position to the merchant's coordinates and aims the
     * intent at the Google Maps activity by class name.
     */
    public void openMapsDirections() {
        String uri = "http://maps.google.com/maps?saddr=" + userLatitude + "," + userLongitude + "&daddr="
                + merchant.getLatitude() + "," + merchant.getLongitude()+ "&mode=driving";

        Intent intent_gmaps = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        intent_gmaps.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent_gmaps);
    }

    @Override
    public void onDialogDismissed() {
        if (loadingDialog != null)
            loadingDialog.M0();
    }

    @Override
    public void onClick(View view) {
        Intent i;

        switch (view.getId()) {
            case R.id.cl_scan:
                // A non-null disclaimer value means it was accepted before; otherwise the dialog
                // is shown and the scan waits for onActivationConfirmed.
                if (!(payHelper.getDisclaimerBrispay() == null)) {
                    IntentIntegrator integrator = new IntentIntegrator(ListMerchantDetailActivity.this);
                    integrator.setPrompt("");
                    // Uses camera 0, no beep and the AScanQR screen; onActivationConfirmed repeats
                    // these settings so both paths scan the same way.
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(false);
                    integrator.setCaptureActivity(AScanQR.class);
                    integrator.initiateScan();
                } else {
                    showLoadingDialog();
                }
                break;

            case R.id.cl_direction:
                openMapsDirections();
                break;

            case R.id.cl_contact:
                String phone = merchant.getMerchantContact();
                // The contact string goes into a tel: URI, so the dialer opens with the number
                // filled in and the user still places the call.
                i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(i);
                break;

            // The floating button is a second entry to the same directions action.
            case R.id.fab_merchant:
                openMapsDirections();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        CommonUtils.applyFont(getAssets(), findViewById(android.R.id.content));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = findViewById(R.id.toolbar_layout);

        appBar = findViewById(R.id.app_bar);
        fabMerchant = findViewById(R.id.fab_merchant);
        merchantNameView = findViewById(R.id.tv_merchant_name);
        merchantAddressView = findViewById(R.id.tv_merchant_address);
        distanceView = findViewById(R.id.tv_distance);
        acquirerView = findViewById(R.id.tv_merchant_acquirer);

        scanLayout = findViewById(R.id.cl_scan);
        directionLayout = findViewById(R.id.cl_direction);
        contactLayout = findViewById(R.id.cl_contact);

        scanLayout.setOnClickListener(this);
        directionLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        fabMerchant.setOnClickListener(this);

        payHelper = new SessionPrefs(this);

        populateMerchant();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /** The scanned code is handled as on the dashboard. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DashboardActivity.onQrScanned(this, requestCode, resultCode, intent);
    }

    @Override
    public void onActivationConfirmed() {
        // Stores "1" as the disclaimer value so later scan taps skip the dialog, then starts the
        // scanner directly.
        if (loadingDialog != null)
            loadingDialog.M0();

        payHelper.setDisclaimerBrispay("1");

        IntentIntegrator integrator = new IntentIntegrator(ListMerchantDetailActivity.this);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setCaptureActivity(AScanQR.class);
        integrator.initiateScan();
    }
}
