/*
 * Shows one savings account's details from the JSON object string in the Intent extra
 * "jsonArrList", and lets the user open that account's e-statements. onCreate reads keys c0 to c7,
 * trims them into fields, fills the detail rows and the summary card, and wires the download
 * button to start EstatementsActivity with the cif extra and the parsed values. It then colours
 * both the card and the button by the category code from c1. On a JSON error it logs the exception
 * and shows a long Toast. showDetailToolbar runs last and reads accountNo, so it has to stay after
 * the parse.
 */
package com.elrador.onlinebris.views.portofolio;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import app.account.picker.SnackbarHelper;
import app.prefs.SessionPrefs;
import app.toolbar.ToolbarActions;

import org.json.JSONException;
import org.json.JSONObject;

public class PortofolioTabunganDetailActivity extends BaseActivity {
    private TextView lvl2_tv_nomorrekening,
            lvl2_tv_jenisrekening,
            lvl2_tv_matauang,
            lvl2_tv_saldo,
            lvl2_tv_saldoterblokir,
            lvl2_tv_saldotersedia,
            lvl2_tv_cabangpembuka;
    private TextView page_title;
    private JSONObject objJsonResponse = null;
    /**
     * Opens the e-statements screen; it also receives the same gradient as the card.
     */
    private Button btn_download;
    private CardView cv_cardportofolio;
    /**
     * Trimmed values from the payload; category comes from c1, chooses the colours and is passed
     * on as "kateg".
     */
    private String accountNo,
            accountType,
            currency,
            balance,
            blockedBalance,
            availableBalance,
            branch,
            category;

    /**
     * Session store that supplies the account holder name shown on the card.
     */
    private SessionPrefs customerSession;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_portofolio_tabungan);

        //Card Portofolio
        cv_cardportofolio = findViewById(R.id.cv_cardportofolio);
        lvl2_tv_nomorrekening = findViewById(R.id.tv_nomor_rekening);
        lvl2_tv_jenisrekening = findViewById(R.id.tv_jenis_rekening);
        lvl2_tv_matauang = findViewById(R.id.tv_mata_uang);
        lvl2_tv_saldo = findViewById(R.id.tv_saldo);
        lvl2_tv_saldoterblokir = findViewById(R.id.tv_saldo_terblokir);
        lvl2_tv_saldotersedia = findViewById(R.id.tv_saldo_tersedia);
        lvl2_tv_cabangpembuka = findViewById(R.id.tv_cabang_pembuka);
        page_title = findViewById(R.id.tv_page_title);

        TextView cardViewTextViewName = findViewById(R.id.cv_nama);
        TextView cardViewTextViewAccountNo = findViewById(R.id.cv_no_rek);
        TextView cardViewTextViewActype_kode = findViewById(R.id.cv_tipe_rek);
        LinearLayout ll_cardview = findViewById(R.id.ll_cardview);

        btn_download  = findViewById(R.id.btn_dl_estatements);

        // Created before the try block because the card name is read from it during display.
        customerSession = new SessionPrefs(PortofolioTabunganDetailActivity.this);

        Intent intent = getIntent();
        // The cif extra is trimmed and declared final so that the click listener below can capture
        // it.
        final String cif = intent.getStringExtra("cif").trim();
        String jsonResponse = intent.getStringExtra("jsonArrList");

        try {
            objJsonResponse = new JSONObject(jsonResponse);
            // Keys are read in order; the first missing one throws, skipping the rest of the
            // block, including the button listener and the colour switch.
            this.accountNo = objJsonResponse.getString("c0").trim();
            this.accountType = objJsonResponse.getString("c2").trim();
            this.currency = objJsonResponse.getString("c3").trim();
            this.balance = objJsonResponse.getString("c4").trim();
            this.blockedBalance = objJsonResponse.getString("c5").trim();
            this.availableBalance = objJsonResponse.getString("c6").trim();
            this.branch = objJsonResponse.getString("c7").trim();
            // category is read last but comes from key c1; its position does not matter, because
            // display only starts after all eight reads succeed.
            this.category = objJsonResponse.getString("c1").trim();

            lvl2_tv_nomorrekening.setText(accountNo);
            lvl2_tv_jenisrekening.setText(accountType);
            lvl2_tv_matauang.setText(currency);
            lvl2_tv_saldo.setText(balance);
            lvl2_tv_saldoterblokir.setText(blockedBalance);
            lvl2_tv_saldotersedia.setText(availableBalance);
            lvl2_tv_cabangpembuka.setText(branch);

            // The holder name comes from the session, not from the payload, which is not read for
            // a name on this screen.
            cardViewTextViewName.setText(customerSession.getAccountName());
            cardViewTextViewAccountNo.setText(accountNo);
            cardViewTextViewActype_kode.setText(accountType);

            // The listener is attached only when every key parsed, so after a failure the button
            // stays without a click handler.
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local Intent shadows the outer one; the extras cif, kateg, desckateg
                    // and accno carry the values the e-statements screen receives for this
                    // account.
                    Intent intent = new Intent(PortofolioTabunganDetailActivity.this, EstatementsActivity.class);
                    intent.putExtra("cif", cif);
                    intent.putExtra("kateg", category);
                    intent.putExtra("desckateg", accountType);
                    intent.putExtra("accno", accountNo);
                    startActivity(intent);
                }
            });

            // On devices older than Jelly Bean, neither the card nor the button background is
            // changed.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) { // Gradient Color
                // The match is exact and case-sensitive, but because category was trimmed, a
                // payload value of " 6012" still selects case "6012"; each case sets the same
                // drawable on both views.
                switch (category){
                    case "6012":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_payroll6012);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_payroll6012);
                        break;
                    case "6022":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6022);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_6022);
                        break;
                    case "6021":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6021);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_6021);
                        break;
                    case "6002":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6002);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_6002);
                        break;
                    case "6004":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6004);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_6004);
                        break;
                    case "6001":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_faedah6001);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_faedah6001);
                        break;
                    case "6024":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_6024);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_6024);
                        break;
                    case "21033":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21033);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21033);
                        break;
                    case "1012":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_other);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_other);
                        break;
                    case "21057":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21057);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21057);
                        break;
                    case "21056":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21056);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21056);
                        break;
                    case "21055":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21055);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21055);
                        break;
                    case "21058":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21058);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21058);
                        break;
                    case "14064":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_14064);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_14064);
                        break;
                    case "12800":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_12800);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_12800);
                        break;
                    case "21031":
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_21031);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_21031);
                        break;
                    // Any category not listed, for example "9999", gets gradient_color_pby1012 for
                    // both the card and the button.
                    default:
                        cv_cardportofolio.setBackgroundResource(R.drawable.gradient_color_pby1012);
                        btn_download.setBackgroundResource(R.drawable.gradient_color_pby1012);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A long Toast tells the user the account data cannot be shown; rows not reached
            // before the failure keep their layout text.
            Toast.makeText(PortofolioTabunganDetailActivity.this, "Data rekening tidak dapat ditampilkan", Toast.LENGTH_LONG).show();
        }

        // Called outside the try block, so the toolbar appears on both success and failure.
        showDetailToolbar();
    }



    /**
     * Builds the toolbar with back wired to onBackPressed and an empty more action, then shows an
     * info text naming the account.
     */
    private void showDetailToolbar(){
        // Reads accountNo after onCreate's parse, so it holds the c0 value whenever that key was
        // read.
        final String fundAccountNo = accountNo;
        SnackbarHelper snackbarHelper = new SnackbarHelper(this, new ToolbarActions() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onMore() {

            }
        });
        // The message joins the savings menu label with the account number.
        snackbarHelper.showInfo("Detail "+getString(R.string.menu_portofolio_tabungan)+" "+fundAccountNo);
    }


}
