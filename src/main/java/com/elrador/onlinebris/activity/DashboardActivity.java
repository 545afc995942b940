/*
 * Hosts the main screen after login: a bottom bar switches between the home, history, scheduled
 * and user tabs, and a QR entry starts a scanner whose result is turned into a merchant payment.
 * On API 29 and above the tabs are fragments that are hidden and shown under a navigation host.
 * Below that they are pages of a non-swiping pager, and onCreate picks the matching layout before
 * setupNavigation wires up the one path in use. At start it also refreshes the local account and
 * favorite stores from the server, clearing each store before refilling it. The scan result flows
 * through onActivityResult into the static onQrScanned, which other screens can call as well.
 */
package com.elrador.onlinebris.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import androidx.navigation.Navigation;


import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.DataFavorite;
import com.elrador.onlinebris.api.models.InquiryMerchantOttopayRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.user.UserAccountResponse;
import com.elrador.onlinebris.api.models.user.UserFavoriteResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.fragment.FDashboardHistory;
import com.elrador.onlinebris.fragment.FDashboardHome;
import com.elrador.onlinebris.fragment.FDashboardTerjadwal;
import com.elrador.onlinebris.fragment.FDashboardUser;
import com.elrador.onlinebris.util.BackHandlingFragment;
import com.elrador.onlinebris.util.CommonUtils;
import com.elrador.onlinebris.util.DeviceInfo;
import com.elrador.onlinebris.util.FragmentListPagerAdapter;
import com.elrador.onlinebris.util.NoSwipePager;
import com.elrador.onlinebris.views.brispay.AScanQR;
import com.elrador.onlinebris.views.brispay.PaymentQrActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.rylabs.rylibrary.loading.LoadingDialog;

import app.data.AccountRepository;
import app.data.FavoriteRepository;
import app.data.UserRepository;
import app.account.picker.AppDialogs;
import app.core.common.module.activation.ActivationDialog;
import app.favorite.ProductLookup;
import app.prefs.SessionPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also listens to the activation dialog shown before the first scan, so that dialog reports its
 * outcome back here.
 */
public class DashboardActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener
        , ActivationDialog.ActivationDialogListener {

    /**
     * Used only on the pre-29 path; swiping is turned off so only the bottom bar changes pages.
     */
    private NoSwipePager viewPager;
    private BottomNavigationView bottomNav;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Phone number of the signed-in user, set in onCreate; it is the key passed to the account and
     * favorites calls, so those must run after it is set.
     */
    public String userId = "";
    private ApiClient apiClient;
    private LoadingDialog loadingDialog;
    private AccountRepository accountStore;
    private FavoriteRepository favoriteStore;
    private SessionPrefs session;

    /**
     * Kept so the activation callbacks can reach the dialog that was shown; it stays null until
     * the QR entry finds no stored disclaimer.
     */
    private ActivationDialog qrDialog;

    /**
     * Single instances reused by the API 29+ listener, which hides and shows them instead of
     * creating new ones.
     */
    private FDashboardHome homeFragment = new FDashboardHome();
    private FDashboardHistory historyFragment = new FDashboardHistory();
    private FDashboardUser userFragment = new FDashboardUser();
    private FDashboardTerjadwal scheduledFragment = new FDashboardTerjadwal();
    /**
     * Tracks which tab fragment is visible so the next selection knows what to hide; it starts as
     * home.
     */
    private Fragment currentFragment = homeFragment;
    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Tab switching for API 29+: each tab hides the visible fragment and shows its own in one
     * transaction, then becomes currentFragment. The QR item returns early without touching
     * currentFragment, so the next tab change still hides the tab that is really on screen.
     * Unknown items return false and leave the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = (MenuItem menuItem) -> {
        Fragment fragment = null;
        switch (menuItem.getItemId()) {
            case R.id.nav_home:
                // Only the home tab caps its lifecycle at STARTED when shown, so this transaction
                // does not move it to RESUMED.
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .setMaxLifecycle(homeFragment, Lifecycle.State.STARTED)
                        .show(homeFragment)
                        .commit();
                fragment = homeFragment;
                break;
            case R.id.nav_history:
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .show(historyFragment)
                        .commit();
                fragment = historyFragment;
                break;
            case R.id.nav_terjadwal:
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .show(scheduledFragment)
                        .commit();
                fragment = scheduledFragment;
                break;
            case R.id.nav_user:
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .show(userFragment)
                        .commit();
                fragment = userFragment;
                break;
            case R.id.nav_qr:
                // A null disclaimer means activation was never confirmed; the dialog is shown
                // first, and onActivationConfirmed later stores the flag and opens the scanner.
                if (session.getDisclaimerBrispay() == null) {
                    qrDialog = new ActivationDialog();
                    qrDialog.show(getSupportFragmentManager(), "brispay");
                }else{
                    openQrScanner();
                }
                return true;
            default:
                return false;
        }
        currentFragment = fragment;
        return true;
    };

    /**
     * Pre-29 path: four fresh fragment instances, not the fields used on the newer path, fill the
     * adapter in the order home, history, user, scheduled, and onNavigationItemSelected relies on
     * that order for its page indexes.
     */
    private void initViewPager() {
        //bottom navigation menu
        viewPager.setPagingEnabled(false);
        // A limit of 5 exceeds the four pages, so every page stays created and keeps its state
        // when switching.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new FDashboardHome());
        pagerAdapter.addFragment(new FDashboardHistory());
        pagerAdapter.addFragment(new FDashboardUser());
        pagerAdapter.addFragment(new FDashboardTerjadwal());

        viewPager.setAdapter(pagerAdapter);
        // Also replaces the content of the pager's container with a fresh home fragment.
        loadFragment(new FDashboardHome());
        // On this path the activity itself handles item selection, mapping each item to a page
        // index.
        bottomNav.setOnNavigationItemSelectedListener(this);
    }

    /**
     * API 29+ path: attaches the tab listener, binds the bar to the controller of
     * nav_host_fragment, and makes the floating QR image follow the same disclaimer check as the
     * QR menu item.
     */
    private void initBottomNavigation() {
        final BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        navView.setOnNavigationItemSelectedListener(navigationListener);

        androidx.navigation.ui.NavigationUI.setupWithNavController(navView, Navigation.findNavController(this, R.id.nav_host_fragment));

        ImageView fab = findViewById(R.id.iv_qr_pay);
        fab.setOnClickListener(v -> {
            if (session.getDisclaimerBrispay() == null) {
                qrDialog = new ActivationDialog();
                qrDialog.show(getSupportFragmentManager(), "brispay");
            }else{
                openQrScanner();
            }
        });
    }

    /**
     * Fetches the user's favorites and rebuilds the local store. On a successful HTTP response all
     * stored favorites are deleted, then handleFavorite parses and inserts each returned entry.
     * Unsuccessful responses leave the store untouched, and network failures show a connection
     * error dialog.
     */
    private void loadFavorites() {
        try {
            Call<UserFavoriteResponse> call = apiClient.getApi().getFavorites(userId);
            call.enqueue(new Callback<UserFavoriteResponse>() {
                @Override
                public void onFailure(Call<UserFavoriteResponse> call, Throwable t) {
                    t.printStackTrace();
                    AppDialogs.showErrorDialog(DashboardActivity.this,getString(R.string.text_connection_failure));
                }

                @Override
                public void onResponse(Call<UserFavoriteResponse> call, Response<UserFavoriteResponse> response) {
                    if (response.isSuccessful()) {
                        favoriteStore.deleteAllFavorites();
                        // Entries are handled in server order; an entry that fails to parse is
                        // caught inside handleFavorite and does not stop the others.
                        for (int i = 0; i < response.body().getData().size();i++) {
                            handleFavorite(response.body().getData().get(i));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A version above P means API 29 or newer; onCreate chooses the layout with the same test, so
     * the two must change together.
     */
    private void setupNavigation() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            initBottomNavigation();
        } else {
            initViewPager();
        }
    }

    /**
     * Starts the scan with the app's own capture activity, with no prompt text, no beep and camera
     * id 0 requested; the result comes back through onActivityResult.
     */
    private void openQrScanner(){
        IntentIntegrator integrator = new IntentIntegrator(DashboardActivity.this);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);

        integrator.setCaptureActivity(AScanQR.class);
        integrator.initiateScan();
    }

    /**
     * Null is ignored; otherwise the fragment replaces whatever is in the viewpager container.
     */
    private void loadFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.viewpager, fragment);
            transaction.commit();
        }
    }

    /**
     * Fetches the user's accounts. When the body status is the string "200", it replaces the whole
     * local account list with the returned alias/account pairs and stores the name and email in
     * the session.
     */
    public void loadAccounts() {
        Call<UserAccountResponse> call = apiClient.getApi().getAccounts(userId);
        call.enqueue(new Callback<UserAccountResponse>() {
            @Override
            public void onFailure(Call<UserAccountResponse> call, Throwable t) {
                AppDialogs.showErrorDialog(DashboardActivity.this,getString(R.string.text_connection_failure));
            }
            @Override
            public void onResponse(Call<UserAccountResponse> call, Response<UserAccountResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        // A successful HTTP reply with any other status string changes nothing and
                        // shows nothing.
                        if (response.body().getStatus().equals("200")) {
                            accountStore.deleteAllAccounts();
                            for (int i = 0; i < response.body().getDataAcc().getAccList().size(); i++) {
                                accountStore.saveAccount(userId, response.body().getDataAcc().getAccList().get(i).getAlias(),
                                        response.body().getDataAcc().getAccList().get(i).getAccount());
                            }

                            // The same returned name is stored as both the user name and the
                            // account name.
                            session.setUserName(response.body().getDataAcc().getName());
                            session.setAccountName(response.body().getDataAcc().getName());
                            session.setUserEmail(response.body().getDataAcc().getEmail());
                        }
                    } else {
                        // For an HTTP error, the error body is read with Gson into Error and its
                        // message is shown; if reading the body fails, the blank Error is kept and
                        // its message is shown instead.
                        Gson jsonHelper = new GsonBuilder().create();

                        Error error = new Error();
                        try {
                            error = jsonHelper.fromJson(response.errorBody().string(), Error.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AppDialogs.showErrorDialog(DashboardActivity.this, error.getMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses one favorite from the server and inserts its entries into favoriteStore. getFavData
     * holds entries separated by "||", with spaces around the bars allowed, and the category
     * decides how the fields map to insert arguments. Example for TRF:
     * "123--Rent--00:00||456--Fee--08:30" gives two entries, the first unscheduled with time
     * "00:00", the second scheduled with "08:30".
     */
    public void handleFavorite(DataFavorite favorite) {
        try {
            // Blank data is skipped entirely.
            if (!favorite.getFavData().trim().isEmpty()) {
                String[] favPreference = favorite.getFavData().split("\\s*\\|\\s*\\s*\\|\\s*");
                if (favPreference.length > 0) {
                    for (String aFavPreference : favPreference) {
                        // fields are separated by "--"; a last field other than "00:00" marks a scheduled entry
                        String[] params = aFavPreference.split("\\s*\\-\\s*\\s*\\-\\s*");
                        // Categories other than the four below insert nothing.
                        switch (favorite.getCategory()) {
                            // TRF entries have three fields and no label, so "" is passed as the
                            // fourth argument.
                            case "TRF":
                                favoriteStore.insertFavorite(params[0], params[1],
                                        favorite.getCategory(), "", !params[2].equals("00:00"),params[2]);
                                break;
                            // TRFA has a third field that is passed as the label, so the time
                            // moves to the fourth field.
                            case "TRFA":
                                favoriteStore.insertFavorite(params[0], params[1],
                                            favorite.getCategory(), params[2], !params[3].equals("00:00"),params[3]);
                                break;
                            // BELI: the first field is "code|number"; for example, "5|0812" splits
                            // at index 1 into product code "5" and number "0812", and only the
                            // number is stored. The entry is skipped when ProductLookup has no
                            // name for the code.
                            case "BELI":
                                //first field: product code|number
                                int pageSplit = params[0].indexOf("|");
                                boolean scheduled = !params[2].equals("00:00");
                                if (favorite.getCategory() != null
                                        && ProductLookup.getProductName(params[0].substring(0, pageSplit)) != null) {
                                    // Codes 6, 7 and 11 are all stored under the product name
                                    // looked up for code 13.
                                    if (params[0].substring(0, pageSplit).equals("6") || params[0].substring(0, pageSplit).equals("7") || params[0].substring(0, pageSplit).equals("11")) {
                                        favoriteStore.insertFavorite(params[0].substring(pageSplit + 1), params[1],
                                                favorite.getCategory(), ProductLookup.getProductName("13"), scheduled,params[2]);
                                    }else {
                                        favoriteStore.insertFavorite(params[0].substring(pageSplit + 1), params[1],
                                                favorite.getCategory(), ProductLookup.getProductName(params[0].substring(0, pageSplit)), scheduled,params[2]);
                                    }
                                }
                                break;
                            // BAYAR uses the same code|number split but takes its label from
                            // ProductLookup.getCategoryName.
                            case "BAYAR":
                                //first field: biller code|number
                                int pageSplitBayar = params[0].indexOf("|");
                                boolean scheduledBayar = !params[2].equals("00:00");
                                if (favorite.getCategory() != null
                                        && ProductLookup.getCategoryName(params[0].substring(0, pageSplitBayar)) != null) {
                                    favoriteStore.insertFavorite(params[0].substring(pageSplitBayar + 1), params[1],
                                            favorite.getCategory(), ProductLookup.getCategoryName(params[0].substring(0, pageSplitBayar)), scheduledBayar,params[2]);
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse error, such as too few fields or a first field without "|", lands here and
            // skips the remaining entries of this favorite; entries already inserted stay.
            ex.printStackTrace();
        }
    }

    /**
     * Pre-29 path: maps each tab to its adapter page without animation, with history at 1, user at
     * 2 and scheduled at 3, matching the order in initViewPager. Every case, the QR item included,
     * falls through to setChecked.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.nav_history:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.nav_terjadwal:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.nav_user:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.nav_qr:
                if (session.getDisclaimerBrispay() == null) {
                    qrDialog = new ActivationDialog();
                    qrDialog.show(getSupportFragmentManager(), "brispay");
                }else{
                    openQrScanner();
                }
                break;
        }
        item.setChecked(true);
        return true;
    }

    @Override
    public void onActivationCancelled() {
        if (qrDialog != null) {
            qrDialog.M0();
        }
    }

    @Override
    public void onActivationConfirmed() {
        if (qrDialog != null) {
            qrDialog.M0();
        }

        session.setDisclaimerBrispay("1");
        openQrScanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Hands every result to onQrScanned; parseActivityResult returns null for request codes
        // that are not the scanner's, so other results are ignored there.
        super.onActivityResult(requestCode, resultCode, intent);
        onQrScanned(this, requestCode, resultCode, intent);
    }

    /**
     * The scanner's answer, for any screen that starts it: a web address opens the browser, a code
     * that is no QRIS is refused, a merchant's code is asked of the server and paid on PaymentQrActivity.
     */
    public static void onQrScanned(BaseActivity activity, int requestCode, int resultCode, Intent intent) {
        IntentResult re = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(re != null) {
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            ApiClient apiClient = new ApiClient(activity);
            // "kosong" is a sentinel meaning no result; it survives when the scan failed or was
            // cancelled, and then nothing else runs.
            String result = "kosong";
            // With no contents, RESULT_OK means the capture activity returned the text in the
            // "data" extra instead; any other result code shows a read-failure toast.
            if (re.getContents() == null) {
                if (resultCode == BaseActivity.RESULT_OK) {
                    result = intent.getStringExtra("data");
                }else {
                    CommonUtils.showLongToast(activity,"Gagal membaca QR Code");
                }
            } else {
                result = re.getContents();
            }

            if (!result.equalsIgnoreCase("kosong")){
                loadingDialog.showLoading();
                Bundle paymentBundle = new Bundle();
                // The request carries the user phone, the device id, and the encrypted action name
                // and scanned text; it is built before it is known whether the text is a URL.
                InquiryMerchantOttopayRequest request = new InquiryMerchantOttopayRequest(new UserRepository().getUserPhone(),new DeviceInfo(activity).getDeviceId(),
                        CommonUtils.encrypt("inquiryMerchant"), CommonUtils.encrypt(result));
                String rawResult = result;

                // parseLengthPrefixedJson parses the raw text; an "error" value of "yes", in any
                // case, marks it as not a valid payment code, and then no call is created.
                JSONObject jsonObject = CommonUtils.parseLengthPrefixedJson(rawResult);
                Call<BankingBasicResponse> response = null;
                try {
                    if (!jsonObject.optString("error").equalsIgnoreCase("yes")) {
                        response = apiClient.getApi().inquiryMerchantQris(request);
                    }
                }catch (Exception ex){
                    loadingDialog.hideLoading();
                    ex.printStackTrace();
                }

                if (Patterns.WEB_URL.matcher(rawResult).matches()) {
                    loadingDialog.hideLoading();
                    String url = rawResult;
                    if (!rawResult.toLowerCase().contains("http://") && !rawResult.toLowerCase().contains("https://")) {
                        url = "http://" + rawResult;
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(browserIntent);
                } else if (jsonObject.optString("error").equalsIgnoreCase("yes")) {
                    loadingDialog.hideLoading();
                    AppDialogs.showInfoDialog(activity,
                            "Invalid QR Code", activity.getString(R.string.menu_brispay));
                } else {
                    // Captured for the callback, where it is passed on as merchantId.
                    final String qrString = result;
                    response.enqueue(new Callback<BankingBasicResponse>() {
                        @Override
                        public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                            loadingDialog.hideLoading();
                            AppDialogs.showErrorDialog(activity,activity.getString(R.string.text_connection_failure));
                        }

                        @Override
                        public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                            if (response.isSuccessful()) {
                                loadingDialog.hideLoading();
                                try {
                                    // status_api and message come from the data object; message is
                                    // turned into text with toString and parsed as a JSONObject,
                                    // and responseDescription is read first so both refusal
                                    // dialogs can use it.
                                    String status = response.body().getData().get("status_api")
                                            .getAsString();
                                    String trxResponse = response.body().getData()
                                            .get("message").toString();

                                    JSONObject trxObject = new JSONObject(trxResponse);
                                    String responseDescription = trxObject.getString("responseDescription");

                                    // The payment screen opens only when both status_api and
                                    // responseCode are "00"; any other value shows
                                    // responseDescription.
                                    if (status.equalsIgnoreCase("00")) {
                                        String responseCode = trxObject.getString("responseCode");
                                        if (responseCode.equals("00")) {
                                            String merchantName = trxObject.getString("merchantName");
                                            String outletAddress = trxObject.optString("outletAddress","Address empty");
                                            String orderId = trxObject.optString("orderId","Order ID empty");
                                            // grossAmount is read as an int and stored as a
                                            // double. Missing merchantName, currency, tipType or
                                            // tipValue throw JSONException, while outletAddress
                                            // and orderId fall back to placeholder text.
                                            int nominal = trxObject.getInt("grossAmount");
                                            String merchantPan = trxObject.optString("merchantPan");
                                            String acquirer = trxObject.optString("acquirer");

                                            paymentBundle.putString("merchantId",qrString);
                                            paymentBundle.putString("merchantPan",merchantPan);
                                            paymentBundle.putString("acquirer",acquirer);
                                            paymentBundle.putString("merchantName",merchantName);
                                            paymentBundle.putString("outletAddress",outletAddress);
                                            paymentBundle.putString("orderId",orderId);
                                            paymentBundle.putString("currency",trxObject.getString("currency"));
                                            paymentBundle.putDouble("grossAmount",nominal);
                                            paymentBundle.putString("tipType",trxObject.getString("tipType"));
                                            paymentBundle.putString("tipValue",trxObject.getString("tipValue"));

                                            Intent intent = new Intent(activity, PaymentQrActivity.class);
                                            intent.putExtras(paymentBundle);
                                            activity.startActivity(intent);
                                        } else {
                                            AppDialogs.showInfoDialog(activity,
                                                    responseDescription, activity.getString(R.string.menu_brispay));
                                        }
                                    } else {
                                        AppDialogs.showInfoDialog(activity,
                                                responseDescription, activity.getString(R.string.menu_brispay));
                                    }


                                } catch (JSONException e) {
                                    // A missing required field or an unparsable message ends here
                                    // with a generic error dialog; loading was already hidden
                                    // before parsing.
                                    e.printStackTrace();
                                    AppDialogs.showErrorDialog(activity,
                                            "Gagal mendapatkan data");
                                }
                            } else {
                                loadingDialog.hideLoading();
                                AppDialogs.showErrorDialog(activity,
                                        "Gagal mendapatkan data");
                            }
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // dispatchBackPressed returns true when a fragment handled the back press; otherwise the
        // exit dialog is shown instead of closing directly.
        if(!BackHandlingFragment.dispatchBackPressed(getSupportFragmentManager())){
            AppDialogs.showExitDialog(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout choice uses the same API 29 test as setupNavigation, so each path finds the
        // views it expects.
        setContentView(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? R.layout.activity_dashboard29 : R.layout.activity_dashboard);

        bottomNav = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewpager);

        // Session, API client and stores are created before setupNavigation and the loads, because
        // the QR handlers read session and both loads use apiClient, the stores and userId.
        session = new SessionPrefs(this);
        //init connection
        apiClient = new ApiClient(this);
        accountStore = new AccountRepository(this);
        favoriteStore = new FavoriteRepository();
        userId = new UserRepository().getUserPhone();
        new UserRepository().getUserName();
        loadingDialog = new LoadingDialog(this);

        setupNavigation();
        // Both loads are queued asynchronously; their results arrive later, and each replaces its
        // own store.
        loadAccounts();
        loadFavorites();
    }
}
