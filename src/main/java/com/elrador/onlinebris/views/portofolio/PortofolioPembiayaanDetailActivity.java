/*
 * Shows the details of one financing record from the JSON object string in the Intent extra
 * "jsonArrList". onCreate reads keys c0 to c6, trims each value, writes the values to the detail
 * rows and the summary card, and sets a fixed card background. A toolbar with back navigation is
 * then shown with the record's fund source id, whether or not parsing succeeded.
 */
package com.elrador.onlinebris.views.portofolio;

import android.content.Intent;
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

public class PortofolioPembiayaanDetailActivity extends BaseActivity {
    private TextView lvl2_tv_pembiayaan_id_sumber_dana,
            lvl2_tv_pembiayaan_nasabah,
            lvl2_tv_pembiayaan_mata_uang,
            lvl2_tv_pembiayaan_nominal,
            lvl2_tv_pembiayaan_keterangan,
            lvl2_tv_pembiayaan_tanggal_mulai_pinjam,
            lvl2_tv_pembiayaan_tanggal_jatuh_tempo;
    private JSONObject objJsonResponse = null;
    private CardView cv_cardportofolio;

    /**
     * Trimmed copies of c0 to c6, filled only when every earlier key in the block was found.
     */
    private String fund_source_id,
            customer_name,
            currency,
            nominal,
            description,
            start_date,
            due_date;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_portofolio_pembiayaan);

        cv_cardportofolio = findViewById(R.id.cv_cardportofolio);
        lvl2_tv_pembiayaan_id_sumber_dana = findViewById(R.id.tv_id_sumber_dana);
        lvl2_tv_pembiayaan_nasabah = findViewById(R.id.tv_nasabah);
        lvl2_tv_pembiayaan_mata_uang = findViewById(R.id.tv_mata_uang);
        lvl2_tv_pembiayaan_nominal = findViewById(R.id.tv_nominal);
        lvl2_tv_pembiayaan_keterangan = findViewById(R.id.tv_keterangan);
        lvl2_tv_pembiayaan_tanggal_mulai_pinjam = findViewById(R.id.tv_tanggal_mulai_pinjam);
        lvl2_tv_pembiayaan_tanggal_jatuh_tempo = findViewById(R.id.tv_tanggal_jatuh_tempo);

        // The card views are kept as locals because they are used only in this method.
        TextView tv_card_name = findViewById(R.id.cv_nama);
        TextView tv_card_account_no = findViewById(R.id.cv_no_rek);
        TextView tv_card_account_keterangan = findViewById(R.id.cv_tipe_rek);

        new SessionPrefs(PortofolioPembiayaanDetailActivity.this);

        Intent intent = getIntent();
        // The payload is expected to be one JSON object string, produced by the screen that starts
        // this activity.
        String jsonResponse = intent.getStringExtra("jsonArrList");

        try {
            objJsonResponse = new JSONObject(jsonResponse);

            // trim removes surrounding whitespace, so " IDR " shows as "IDR"; a missing key throws
            // JSONException and skips every remaining line of the block.
            this.fund_source_id = objJsonResponse.getString("c0").trim();
            this.customer_name = objJsonResponse.getString("c1").trim();
            this.currency = objJsonResponse.getString("c2").trim();
            this.nominal = objJsonResponse.getString("c3").trim();
            this.description = objJsonResponse.getString("c4").trim();
            this.start_date = objJsonResponse.getString("c5").trim();
            this.due_date = objJsonResponse.getString("c6").trim();

            lvl2_tv_pembiayaan_id_sumber_dana.setText(fund_source_id);
            lvl2_tv_pembiayaan_nasabah.setText(customer_name);
            lvl2_tv_pembiayaan_mata_uang.setText(currency);
            lvl2_tv_pembiayaan_nominal.setText(nominal);
            lvl2_tv_pembiayaan_keterangan.setText(description);
            lvl2_tv_pembiayaan_tanggal_mulai_pinjam.setText(start_date);
            lvl2_tv_pembiayaan_tanggal_jatuh_tempo.setText(due_date);

            // The card reuses the customer name, the fund source id as the number line and the
            // description as the type line.
            tv_card_name.setText(customer_name);
            tv_card_account_no.setText(fund_source_id);
            tv_card_account_keterangan.setText(description);

            // Every financing record gets the same drawable: there is no product switch and no SDK
            // check here, unlike the deposit and savings screens.
            cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_14064);

        } catch (JSONException e) {
            // A failure is only logged; no message reaches the user.
            e.printStackTrace();
        }

        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        // The toolbar text ends with fund_source_id, which is set once parsing has read key c0.
        snackbarHelper.showInfo("Detail "+getString(R.string.menu_portofolio_deposito)+" "+fund_source_id);

    }

}
