/*
 * Shows the monthly e-statements of one account: a download button for the current month, and two
 * collapsible lists, one holding each earlier month of the current year and one holding all twelve
 * months of the previous year. Each download goes through PermissionRequests.requestWriteStorage,
 * whose callback calls downloadEstatement. That method encrypts cif, account, month and year into
 * an EstatementRequest, posts it, and hands the returned estatement_url to PdfDownloader. The cif
 * and account number come from the launching Intent in onCreate and are shared by every row. The
 * one loadingDialog is shown before each request and is either dismissed on error or passed to
 * PdfDownloader.
 */
package com.elrador.onlinebris.views.portofolio;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.PdfDownloader;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.permission.PermissionManager;
import com.elrador.onlinebris.util.permission.PermissionRequests;
import com.rylabs.rylibrary.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EstatementsActivity extends BaseActivity {
    private ApiClient apiService;
    private AesStringCrypto crypto;
    /**
     * Written and returned by monthName(int), so binding rows overwrites the value that onCreate
     * set.
     */
    private String monthName;
    private LoadingDialog loadingDialog;
    private LinearLayout currentYearHeader, currentYearList, previousYearHeader, previousYearList;
    private ImageView currentYearArrow, previousYearArrow, downloadButton;
    /**
     * Only its length is read: it sizes the current-year list to the months before the current
     * one.
     */
    private String[] monthSlots;
    private RecyclerView currentYearRecycler, previousYearRecycler;
    private TextView monthText, currentYearText, previousYearText;
    /**
     * Set once in onCreate from the device calendar; currentMonth is 1-based, so January is 1.
     */
    private int currentYear, currentMonth;
    /**
     * Filled once in onCreate with the newest month first and handed to the adapters, which keep
     * these same list instances.
     */
    private ArrayList<EstatementItem> currentYearItems = new ArrayList<>();
    private ArrayList<EstatementItem> previousYearItems = new ArrayList<>();
    private CurrentYearAdapter currentYearAdapter;
    private PreviousYearAdapter previousYearAdapter;

    /**
     * Overwritten in onCreate from the Intent extras cif and accno; getStringExtra returns null
     * for an absent extra, so the empty defaults do not survive that case.
     */
    private String cif = "", accountNumber = "";
    /**
     * Replaced by each downloadEstatement call before it is sent; when encryption throws, the
     * field keeps its earlier value.
     */
    EstatementRequest estatementRequest = null;


    /**
     * Builds the toolbar with a back action and an empty more action, titled with the account
     * number, so it has to run after accountNumber is read from the Intent.
     */
    private void setupHeader( ) {
        new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                EstatementsActivity.this.onBackPressed();
            }

            @Override
            public void onMore() {
            }
        }).showInfo("e-Statements " + accountNumber);
    }

    /**
     * Returns an animator that has not been started; on each frame it writes the interpolated
     * integer into v's layout height, and callers add listeners and call start().
     */
    private static ValueAnimator animateHeight(final LinearLayout v, final int from,
                                               final int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                int rv = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = rv;
                v.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * Shrinks from the current laid-out height to 0 and sets GONE only when the animation ends, so
     * the header click handlers see the list as not GONE until then.
     */
    private static void collapse(final LinearLayout v) {
        int finalHeight = v.getHeight();
        ValueAnimator valueAnimator = animateHeight(v, finalHeight, 0);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.GONE);
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Makes v visible first so it can be measured, then measures with unspecified width and height
     * to get its full content height (three 60px rows give 180) and animates from 0 to that value.
     */
    private static void expand(LinearLayout v) {
        v.setVisibility(View.VISIBLE);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator valueAnimator = animateHeight(v, 0, v.getMeasuredHeight());
        valueAnimator.start();
    }


    /**
     * When cekDownload is null, as for the top button and for previous-year rows, PdfDownloader
     * receives null views instead of a row's icon and label.
     */
    public void downloadEstatement(final CurrentYearAdapter.CurrentYearViewHolder cekDownload, final PreviousYearAdapter.PreviousYearViewHolder cekDownload1, String accountno, String month, String year) {
        // Shown before the request; this method dismisses it only on error, otherwise it is passed
        // on to PdfDownloader.
        loadingDialog.show();
        apiService = new ApiClient(this);

        try {
            // Every value is encrypted before it goes into the request, including month and year,
            // which are plain digit strings such as "3".
            this.crypto = new AesStringCrypto();
            this.estatementRequest = new EstatementRequest(crypto.encrypt(cif), crypto.encrypt(accountno), crypto.encrypt(month), crypto.encrypt(year));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit runs the call asynchronously and on Android delivers onResponse and onFailure
        // on the main thread, so the callbacks can touch views and dialogs directly.
        apiService.getApi().getEstatements(this.estatementRequest).enqueue(new Callback<BankingBasicResponse>() {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply is read as carrying the download link under data.estatement_url.
                    final String estatementUrl = response.body().getData().get("estatement_url").getAsString();
                    // Title and description are the same file name; for example accno 123, month 3
                    // and year Y give e-statement_123_3-Y.pdf, with the month not zero-padded.
                    String title = "e-statement_" + accountno + "_" + month + "-" + year + ".pdf";
                    String description = "e-statement_" + accountno + "_" + month + "-" + year + ".pdf";

                    // Only current-year rows pass their holder, so only they give PdfDownloader a
                    // row icon and label to update.
                    if (cekDownload != null) {
                        new PdfDownloader(EstatementsActivity.this, cekDownload.downloadIcon, cekDownload.downloadLabel, estatementUrl, title, description, loadingDialog);
                    } else {
                        new PdfDownloader(EstatementsActivity.this, null, null, estatementUrl, title, description, loadingDialog);
                    }

                } else {
                    // The loader never reaches PdfDownloader on this path, so it is dismissed here
                    // along with the failure toast.
                    AppDialogs.showToast(EstatementsActivity.this, "Gagal mendapatkan data");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t) {
                // Network or conversion failure: the loader is dismissed and the same failure
                // toast is shown as for a non-2xx reply.
                loadingDialog.dismiss();
                AppDialogs.showToast(EstatementsActivity.this, "Gagal mendapatkan data");

            }
        });

    }


    /**
     * Maps 1 to 12 to Indonesian month names; any other value, including 0 or 13, falls through to
     * "Desember". The result is also stored in the monthName field.
     */
    public String monthName(int month) {
        monthName = (month == 1) ? "Januari" : (month == 2) ? "Februari" : (month == 3) ? "Maret" : (month == 4) ? "April"
                : (month == 5) ? "Mei" : (month == 6) ? "Juni" : (month == 7) ? "Juli" : (month == 8) ? "Agustus"
                : (month == 9) ? "September" : (month == 10) ? "Oktober" : (month == 11) ? "November" : "Desember";
        return monthName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.custom_dialog_estatements);

        loadingDialog = new LoadingDialog(this);

        currentYearRecycler = findViewById(R.id.rv_estatements_sebelumnya);
        previousYearRecycler = findViewById(R.id.rv_estatements_tahunsebelumnya);

        monthText = findViewById(R.id.tv_bulan_new);
        downloadButton = findViewById(R.id.btn_download_new);

        previousYearHeader = findViewById(R.id.header_tahun_sebelumnya);
        previousYearList = findViewById(R.id.expandable_tahun_sebelumnya);
        previousYearText = findViewById(R.id.tv_tahun_sebelumnya);
        previousYearArrow = findViewById(R.id.iv_arrow_bottom_seb);

        currentYearHeader = findViewById(R.id.header_tahun_sekarang);
        currentYearList = findViewById(R.id.expandable_tahun_sekarang);
        currentYearText = findViewById(R.id.tv_tahun_sekarang);
        currentYearArrow = findViewById(R.id.iv_arrow_bottom_now);

        // Open or closed state is read from the list's visibility rather than tracked separately;
        // the arrow shows ico_collapse while open and ico_expand while closed.
        previousYearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = previousYearList.getVisibility() == View.GONE;
                if (expand) {
                    expand(previousYearList);
                    previousYearArrow.setImageResource(R.drawable.ico_collapse);
                } else {
                    collapse(previousYearList);
                    previousYearArrow.setImageResource(R.drawable.ico_expand);
                }
            }
        });

        currentYearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expand = currentYearList.getVisibility() == View.GONE;
                if (expand) {
                    expand(currentYearList);
                    currentYearArrow.setImageResource(R.drawable.ico_collapse);
                } else {
                    collapse(currentYearList);
                    currentYearArrow.setImageResource(R.drawable.ico_expand);
                }
            }
        });


        // cif and accno must be read before setupHeader and before the item lists are built, since
        // both use accountNumber.
        Intent cekHeader = getIntent();
        cif = cekHeader.getStringExtra("cif");
        accountNumber = cekHeader.getStringExtra("accno");

        cekHeader.getStringExtra("kateg");
        cekHeader.getStringExtra("desckateg");


        setupHeader();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 gives 1 for January, matching monthName and the
        // month strings sent to the server.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        monthName = monthName(currentMonth);
        // For example, currentMonth 3 shows "Maret" followed by the current year.
        monthText.setText(monthName + " " + currentYear);
        currentYearText.setText("e-Statements " + Integer.toString(currentYear));
        // The second list header shows the year before the current one.
        previousYearText.setText("e-Statements " + Integer.toString(currentYear - 1));

        // The top button requests the current month; its callback passes no row views to
        // downloadEstatement.
        downloadButton.setOnClickListener((v) -> {
            PermissionRequests.requestWriteStorage(EstatementsActivity.this,
                    (granted) -> downloadEstatement(null, null, accountNumber, Integer.toString(currentMonth),
                            Integer.toString(currentYear)));
        });


        //current year data
        monthSlots = new String[currentMonth - 1];
        // Adds months currentMonth-1 down to 1, newest first: in March the loop adds "2" then "1",
        // and in January monthSlots has length 0 and the list stays empty.
        for (int i = monthSlots.length; i > 0; --i) {
            currentYearItems.add(new EstatementItem(accountNumber, "" + i, Integer.toString(currentYear), null));
        }

        // The adapter keeps this list instance, so currentYearItems and the adapter share the same
        // data.
        currentYearAdapter = new CurrentYearAdapter(EstatementsActivity.this, currentYearItems);
        currentYearRecycler.setHasFixedSize(true);
        currentYearRecycler.setLayoutManager(new LinearLayoutManager(this));
        currentYearRecycler.setAdapter(currentYearAdapter);
        currentYearAdapter.notifyDataSetChanged();


        //previous year data
        int previousMonthSize = 12;
        // The previous year always lists all twelve months, from "12" down to "1".
        for (int i = previousMonthSize; i > 0; --i) {
            previousYearItems.add(new EstatementItem(accountNumber, "" + i, Integer.toString(currentYear - 1), null));
        }

        previousYearAdapter = new PreviousYearAdapter(EstatementsActivity.this, previousYearItems);
        previousYearRecycler.setHasFixedSize(true);
        previousYearRecycler.setLayoutManager(new LinearLayoutManager(this));
        previousYearRecycler.setAdapter(previousYearAdapter);
        previousYearAdapter.notifyDataSetChanged();
    }


    /**
     * Binds each EstatementItem to an rv_item_estatements row, showing its month name and wiring
     * the row's download icon to downloadEstatement with this row's holder.
     */
    public class CurrentYearAdapter extends RecyclerView.Adapter<CurrentYearAdapter.CurrentYearViewHolder> {

        private ArrayList<EstatementItem> items = new ArrayList<>();

        public CurrentYearAdapter(Context context, ArrayList<EstatementItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(CurrentYearViewHolder holder, final int position) {


            // Captured as finals so the click listener requests the item bound at this moment; the
            // month must be a numeric string or parseInt throws.
            final String accountno = this.items.get(position).getAccountNo();
            final String tahun = this.items.get(position).getYear();
            final String bulan = this.items.get(position).getMonth();

            String timetitle = monthName(Integer.parseInt(bulan));
            holder.titleText.setText(timetitle);

            // The listener is replaced on every bind, so a recycled holder always downloads the
            // item it currently shows.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionRequests.requestWriteStorage(EstatementsActivity.this,
                            (granted) -> downloadEstatement(holder, null, accountno, bulan, tahun));
                }
            });
        }

        @Override
        public CurrentYearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_estatements, parent, false);
            return new CurrentYearViewHolder(v);
        }

        /**
         * Caches the row's title, download icon and label views; downloadEstatement hands the icon
         * and label to PdfDownloader.
         */
        public class CurrentYearViewHolder extends RecyclerView.ViewHolder {

            public ImageView downloadIcon;
            public TextView titleText;
            public TextView downloadLabel;

            public CurrentYearViewHolder(View v) {
                super(v);

                final CardView itemPage = v.findViewById(R.id.cv_estatements_sebelumnya);
                titleText = v.findViewById(R.id.tv_item_estatements);
                downloadIcon = v.findViewById(R.id.btn_download_estatements);
                downloadLabel = v.findViewById(R.id.tv_button_download);

            }

        }
    }


    /**
     * Same row layout and binding as CurrentYearAdapter, except that its holder goes in
     * downloadEstatement's second slot, so PdfDownloader gets null views for these rows.
     */
    public class PreviousYearAdapter extends RecyclerView.Adapter<PreviousYearAdapter.PreviousYearViewHolder> {

        private ArrayList<EstatementItem> items = new ArrayList<>();

        public PreviousYearAdapter(Context context, ArrayList<EstatementItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(PreviousYearViewHolder holder, final int position) {


            final String accountno = this.items.get(position).getAccountNo();
            // The month string must be numeric for parseInt below, as the "1" to "12" values built
            // in onCreate are.
            final String bulan = this.items.get(position).getMonth();
            final String tahun = this.items.get(position).getYear();

            String timetitle = monthName(Integer.parseInt(bulan));
            holder.titleText.setText(timetitle);

            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback passes this holder as the second argument and null as the
                    // first.
                    PermissionRequests.requestWriteStorage(EstatementsActivity.this, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            downloadEstatement(null, holder, accountno, bulan, tahun);
                        }
                    });
                }
            });

        }

        @Override
        public PreviousYearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_estatements, parent, false);
            return new PreviousYearViewHolder(v);
        }

        /**
         * Caches only the title and download icon views; unlike the current-year holder it has no
         * label field.
         */
        public class PreviousYearViewHolder extends RecyclerView.ViewHolder {

            public ImageView downloadIcon;
            public TextView titleText;

            public PreviousYearViewHolder(View v) {
                super(v);

                final CardView itemPage = v.findViewById(R.id.cv_estatements_sebelumnya);
                titleText = v.findViewById(R.id.tv_item_estatements);
                downloadIcon = v.findViewById(R.id.btn_download_estatements);

            }

        }
    }


}
