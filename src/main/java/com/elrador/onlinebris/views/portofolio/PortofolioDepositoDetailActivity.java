/*
 * Shows the details of one deposit, read from a JSON object string passed in the launching Intent
 * under the extra "jsonArrList". onCreate inflates the layout, looks up every view, reads keys c0
 * and c2 through c19 into String fields, writes them to the detail rows and the summary card, then
 * picks a card background from the product code in c5. Parsing and display share one try block, so
 * a missing key stops all later assignments and leaves those views with their layout text. The
 * toolbar with back navigation is built after the try block, so it is shown whether or not parsing
 * succeeded.
 */
package com.elrador.onlinebris.views.portofolio;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import app.account.picker.SnackbarHelper;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import org.json.JSONException;
import org.json.JSONObject;

public class PortofolioDepositoDetailActivity extends BaseActivity {
    /**
     * Summary card views: holder name, deposit number, and a type line that receives the product
     * name.
     */
    private TextView cardViewTextViewName, cardViewTextViewAccountNo, cardViewTextViewacctype_kode;
    /**
     * Detail rows, one per JSON value, each filled in the same order as the fields below are read.
     */
    private TextView lvl2_tv_nomorrekening,
            lvl2_tv_namanasabah,
            lvl2_tv_matauang,
            lvl2_tv_pokok,
            lvl2_tv_kodeproduk,
            lvl2_tv_namaproduk,
            lvl2_tv_tanggalberlaku,
            lvl2_tv_tanggaljatuhtempo,
            lvl2_tv_tanggaljatuhtempoakhir,
            lvl2_tv_tenor,
            lvl2_tv_autorollover,
            lvl2_tv_kapitalisasi,
            lvl2_tv_persennisbah,
            lvl2_tv_rekpencairan,
            lvl2_tv_rekbaghasil,
            lvl2_tv_nomorbilyet,
            lvl2_tv_blokir,
            lvl2_tv_status,
            lvl2_tv_kodecabang;
    /**
     * Holds the parsed Intent payload; it is only read inside onCreate.
     */
    private JSONObject objJsonResponse = null;
    private CardView cv_cardportofolio;

    /**
     * Raw values copied from the JSON as received, with no trimming, unlike the other portfolio
     * detail screens.
     */
    private String depositoNo,
            depositoCurrency,
            depositoPrincipal,
            depositoProductCode,
            depositoProductName,
            depositoEffectiveDate,
            depositoDueDate,
            depositoDueDateEnd,
            depositoTenor,
            depositoAutoRollover,
            depositoCapitalization,
            depositoNisbah,
            depositoRekPencairan,
            depositoRekBagHasil,
            depositoNomorBilyet,
            depositoBlokir,
            depositoStatus,
            depositoKodeCabang,
            depositoName;

    @Override
    public void onCreate(Bundle icicle) {
        // The base class must run first; setContentView then has to come before any findViewById,
        // or every lookup returns null.
        super.onCreate(icicle);

        setContentView(R.layout.activity_portofolio_deposito);

        cv_cardportofolio = findViewById(R.id.cv_cardportofolio);
        cardViewTextViewName = findViewById(R.id.cv_nama);
        cardViewTextViewAccountNo = findViewById(R.id.cv_no_rek);
        cardViewTextViewacctype_kode = findViewById(R.id.cv_tipe_rek);

        lvl2_tv_nomorrekening = findViewById(R.id.tv_nomor_rekening);
        lvl2_tv_namanasabah = findViewById(R.id.tv_nama_nasabah);
        lvl2_tv_matauang = findViewById(R.id.tv_mata_uang);
        lvl2_tv_pokok = findViewById(R.id.tv_pokok);
        lvl2_tv_kodeproduk = findViewById(R.id.tv_kode_produk);
        lvl2_tv_namaproduk = findViewById(R.id.tv_nama_produk);
        lvl2_tv_tanggalberlaku = findViewById(R.id.tv_tanggal_berlaku);
        lvl2_tv_tanggaljatuhtempo = findViewById(R.id.tv_tanggal_jatuh_tempo);
        lvl2_tv_tanggaljatuhtempoakhir = findViewById(R.id.tv_tanggal_jatuh_tempo_akhir);
        lvl2_tv_tenor = findViewById(R.id.tv_tenor);
        lvl2_tv_autorollover = findViewById(R.id.tv_auto_rollover);
        lvl2_tv_kapitalisasi = findViewById(R.id.tv_kapitalisasi);
        lvl2_tv_persennisbah = findViewById(R.id.tv_persen_nisbah);
        lvl2_tv_rekpencairan = findViewById(R.id.tv_rek_pencairan);
        lvl2_tv_rekbaghasil = findViewById(R.id.tv_rek_bag_hasil);
        lvl2_tv_nomorbilyet = findViewById(R.id.tv_nomor_bilyet);
        lvl2_tv_blokir = findViewById(R.id.tv_blokir);
        lvl2_tv_status = findViewById(R.id.tv_status);
        lvl2_tv_kodecabang = findViewById(R.id.tv_kode_cabang);


        new SessionPrefs(PortofolioDepositoDetailActivity.this);

        // The extra is parsed as a single JSON object below, not as an array, despite the key
        // name.
        Intent intent = getIntent();
        String jsonResponse = intent.getStringExtra("jsonArrList");

        try {
            objJsonResponse = new JSONObject(jsonResponse);

            // getString throws JSONException when a key is absent, which jumps straight to the
            // catch and skips every later field and setText; key c1 is never read.
            this.depositoNo = objJsonResponse.getString("c0");
            this.depositoName = objJsonResponse.getString("c2");
            this.depositoCurrency = objJsonResponse.getString("c3");
            this.depositoPrincipal = objJsonResponse.getString("c4");
            this.depositoProductCode = objJsonResponse.getString("c5");
            this.depositoProductName = objJsonResponse.getString("c6");
            this.depositoEffectiveDate = objJsonResponse.getString("c7");
            this.depositoDueDate = objJsonResponse.getString("c8");
            this.depositoDueDateEnd = objJsonResponse.getString("c9");
            this.depositoTenor = objJsonResponse.getString("c10");
            this.depositoAutoRollover = objJsonResponse.getString("c11");
            this.depositoCapitalization = objJsonResponse.getString("c12");
            this.depositoNisbah = objJsonResponse.getString("c13");
            this.depositoRekPencairan = objJsonResponse.getString("c14");
            this.depositoRekBagHasil = objJsonResponse.getString("c15");
            this.depositoNomorBilyet = objJsonResponse.getString("c16");
            this.depositoBlokir = objJsonResponse.getString("c17");
            this.depositoStatus = objJsonResponse.getString("c18");
            this.depositoKodeCabang = objJsonResponse.getString("c19");

            // Each parsed value goes to its matching detail row; nothing is formatted, so amounts
            // and dates appear exactly as the server sent them.
            lvl2_tv_nomorrekening.setText(depositoNo);
            lvl2_tv_namanasabah.setText(depositoName);
            lvl2_tv_matauang.setText(depositoCurrency);
            lvl2_tv_pokok.setText(depositoPrincipal);
            lvl2_tv_kodeproduk.setText(depositoProductCode);
            lvl2_tv_namaproduk.setText(depositoProductName);
            lvl2_tv_tanggalberlaku.setText(depositoEffectiveDate);
            lvl2_tv_tanggaljatuhtempo.setText(depositoDueDate);
            lvl2_tv_tanggaljatuhtempoakhir.setText(depositoDueDateEnd);
            lvl2_tv_tenor.setText(depositoTenor);
            lvl2_tv_autorollover.setText(depositoAutoRollover);
            lvl2_tv_kapitalisasi.setText(depositoCapitalization);
            lvl2_tv_persennisbah.setText(depositoNisbah);
            lvl2_tv_rekpencairan.setText(depositoRekPencairan);
            lvl2_tv_rekbaghasil.setText(depositoRekBagHasil);
            lvl2_tv_nomorbilyet.setText(depositoNomorBilyet);
            lvl2_tv_blokir.setText(depositoBlokir);
            lvl2_tv_status.setText(depositoStatus);
            lvl2_tv_kodecabang.setText(depositoKodeCabang);

            // The card repeats three values already shown in the rows: the name from c2, the
            // number from c0 and the product name from c6.
            cardViewTextViewName.setText(depositoName);
            cardViewTextViewAccountNo.setText(depositoNo);
            cardViewTextViewacctype_kode.setText(depositoProductName);

            // Backgrounds are only swapped on Jelly Bean or newer; on older devices the card keeps
            // whatever background the layout declares.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) { // Gradient Color
                // A String switch matches with equals, so the code must match exactly: because
                // depositoProductCode is not trimmed, a value such as "6012 " with a trailing
                // space skips case "6012" and lands in default.
                switch (depositoProductCode){
                    case "6012":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_payroll6012);
                        break;
                    case "6022":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6022);
                        break;
                    case "6021":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6021);
                        break;
                    case "6002":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6002);
                        break;
                    case "6004":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6004);
                        break;
                    case "6001":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_faedah6001);
                        break;
                    case "6024":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6024);
                        break;
                    case "21033":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21055);
                        break;
                    case "21057":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21057);
                        break;
                    case "21056":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21056);
                        break;
                    case "21055":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21033);
                        break;
                    case "21058":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21058);
                        break;
                    case "1012":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_other);
                        break;
                    case "14064":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_14064);
                        break;
                    case "12800":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_12800);
                        break;
                    case "21031":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21031);
                        break;
                    // Any code not listed, for example "9999", gets the gradient_color_pby1012
                    // drawable.
                    default:
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_pby1012);
                        break;
                }
            }

        } catch (JSONException e) {
            // A parse failure is only logged; the user sees no message, and the screen stays
            // partly or wholly unfilled.
            e.printStackTrace();
        }

        // Back navigation goes through onBackPressed; the more action is left empty, so tapping it
        // does nothing.
        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        // The info text combines the deposit menu label with depositoNo, which holds the c0 value
        // once parsing has reached that key.
        snackbarHelper.showInfo("Detail "+getString(R.string.menu_portofolio_deposito)+" "+depositoNo);

    }

}
