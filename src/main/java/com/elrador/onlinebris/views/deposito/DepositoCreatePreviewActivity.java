/*
 * Shows the server-confirmed deposito terms passed in the Bundle and opens the deposito once the
 * terms checkbox is ticked. Ticking the checkbox, or pressing confirm while it is unticked, opens
 * an ActivationDialog. Its onConfirm and onCancel callbacks set the checkbox state. Confirm with
 * the box ticked sends the encrypted open request; on Tx00, a success dialog and a history entry
 * are created, and the dialog's button leads to DepositoMainActivity.
 */
package com.elrador.onlinebris.views.deposito;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.HistoryRepository;
import app.account.picker.AppDialogs;
import app.account.picker.SnackbarHelper;
import app.core.common.module.activation.ActivationDialog;
import app.toolbar.ToolbarActions;
import app.util.CurrencyFormatter;

import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.ErrorResponseHandler;
import com.elrador.onlinebris.api.models.BasicResponseObj;
import com.elrador.onlinebris.api.models.investment.DepositoOpenRequest;
import com.elrador.onlinebris.app.ActivityNavigator;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.rylabs.rylibrary.snackbar.SnackbarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositoCreatePreviewActivity extends BaseActivity implements ActivationDialog.ActivationDialogListener {

  private RelativeLayout rootLayout;
  private TextView accountText;
  private TextView accountNisbahText;
  private TextView principalText;
  private TextView tenorText;
  private TextView nisbahText;
  private TextView zakatText;
  private TextView aroText;
  private TextView maturityText;

  private TextView emailText;
  private TextView stampDutyText;
  private ConstraintLayout snkLayout;
  private CheckBox snkCheckBox;
  private Button confirmButton;

  /**
   * Most recent dialog from startVerification; the listener callbacks call M0 on it when it is
   * set.
   */
  private ActivationDialog verifier;

  /**
   * Values in this group come from the launching Bundle and are both displayed and sent back,
   * encrypted, in the open request.
   */
  private String accountSource;
  private String investor;
  private String principal;
  private String tenor;
  private String nisbah;
  private String zakat;
  private String email;
  private int stampDuty;
  private boolean flagAro;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deposito_confirmation);

    setupToolbar();
    // Also reads the Bundle extras into the fields, so it must run before the setText calls below.
    bindViews();
    // Display:
    accountText.setText(accountSource);
    accountNisbahText.setText(accountSource);
    principalText.setText(getPrincipalText());
    tenorText.setText(getTenorText());
    nisbahText.setText(getNisbahText());
    zakatText.setText(getZakatText());
    aroText.setText(formatAroLabel(flagAro));
    maturityText.setText(formatMaturityDate(tenor, flagAro));
    emailText.setText(email);
    stampDutyText.setText(getStampDutyText());
    // Actions:
    snkLayout.setOnClickListener(v -> snkCheckBox.setChecked(true));
    // Only a change to checked starts verification; onCancel unchecking the box does not reopen
    // the dialog.
    snkCheckBox.setOnCheckedChangeListener((snkButton, isChecked) -> {
      if (isChecked) {
        startVerification();
      }
    });
    confirmButton.setOnClickListener(view -> {
      if (snkCheckBox.isChecked()) {
        submitDeposito();
      } else {
        startVerification();
      }
    });
  }

  private void setupToolbar() {
    new SnackbarHelper(this, new ToolbarActions() {
      @Override
      public void onBack() {
        DepositoCreatePreviewActivity.this.onBackPressed();
      }

      @Override
      public void onMore() {
        // No action required
      }
    }).showInfo("Buka Deposito");
  }

  private void bindViews() {
    rootLayout = findViewById(R.id.container);
    accountText = findViewById(R.id.tv_confirm_deposito_rekening);
    accountNisbahText = findViewById(R.id.tv_confirm_deposito_account_nisbah);
    principalText = findViewById(R.id.tv_confirm_deposito_pokok);
    tenorText = findViewById(R.id.tv_confirm_deposito_jangka);
    nisbahText = findViewById(R.id.tv_confirm_deposito_nisbah);
    zakatText = findViewById(R.id.tv_confirm_deposito_zakat);
    aroText = findViewById(R.id.tv_confirm_deposito_perpanjangan);
    maturityText = findViewById(R.id.tv_confirm_deposito_tempo);
    emailText = findViewById(R.id.tv_confirm_deposito_account_email);
    stampDutyText = findViewById(R.id.tv_confirm_deposito_materai);
    snkLayout = findViewById(R.id.layout_snk);
    snkCheckBox = findViewById(R.id.cb_snk);
    confirmButton = findViewById(R.id.btn_confirm_deposito_process);
    Bundle bundle = getIntent().getExtras();
    accountSource = bundle.getString("acc_source");
    investor = bundle.getString("investor");
    principal = bundle.getString("principal");
    tenor = bundle.getString("tenor");
    nisbah = bundle.getString("nisbah");
    zakat = bundle.getString("zakat");
    flagAro = bundle.getBoolean("flag_aro", false);
    email = bundle.getString("email");
    stampDuty = bundle.getInt("materai_idr");
  }

  private void startVerification() {
    // A new dialog is created on each call, and verifier is replaced with it.
    verifier = new ActivationDialog();
    verifier.show(getSupportFragmentManager(), "deposito");
  }

  /**
   * Encrypts the displayed values and sends the open request under a blocking progress dialog. A
   * non-Tx00 status or an HTTP error shows a failure dialog, and the user stays on this screen.
   */
  private void submitDeposito() {
    final ProgressDialog progressDialog = ProgressDialog.show(this, null, "Mohon Tunggu. . .");
    DepositoOpenRequest depositoRequest = null;
    try {
      AesStringCrypto crypt = new AesStringCrypto();
      depositoRequest = new DepositoOpenRequest(
          crypt.encrypt(investor),
          crypt.encrypt(accountSource),
          crypt.encrypt(principal),
          crypt.encrypt(tenor),
          crypt.encrypt(nisbah),
          crypt.encrypt(zakat),
          flagAro,
          crypt.encrypt(email));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A fresh ApiClient is built for each submission; this class keeps none as a field.
    ApiClient apiClient = new ApiClient(this);
    Call<BasicResponseObj> call = apiClient.getApi().openDeposito(depositoRequest);
    call.enqueue(new Callback<BasicResponseObj>() {
      @Override
      public void onFailure(Call<BasicResponseObj> call, Throwable throwable) {
        progressDialog.dismiss();
        SnackbarUtils.make(rootLayout, getString(R.string.text_connection_failure)).show();
      }

      @Override
      public void onResponse(Call<BasicResponseObj> call, Response<BasicResponseObj> response) {
        progressDialog.dismiss();
        if (response.isSuccessful()) {
          if (response.body().getStatus().equals("Tx00")) {
            JsonObject data = response.body().getData().getAsJsonObject();
            String message = buildConfirmationMessage(data);
            new AppDialogs(DepositoCreatePreviewActivity.this)
                .showInfoCallbackDialog(message + "", "SUKSES", v -> {
                  ActivityNavigator navigator = new ActivityNavigator(
                      DepositoCreatePreviewActivity.this);
                  navigator.startActivity(DepositoMainActivity.class);
                });
            // The history entry is added as soon as the dialog is shown, before the user taps its
            // button.
            new HistoryRepository().addHistory(message, "");
          } else {
            AppDialogs.showInfoDialog(DepositoCreatePreviewActivity.this,
                response.body().getMessage(), "Pembuatan Deposito Gagal");
          }
        } else {
          ErrorResponseHandler.showErrorDialog(DepositoCreatePreviewActivity.this, response,
              "Pembuatan Deposito Gagal");
        }
      }
    });
  }

  private String getStampDutyText() {
    return CurrencyFormatter.format(stampDuty);
  }

  private String getNisbahText() {
    return nisbah + "%";
  }

  private String getPrincipalText() {
    // Commas are removed before parsing, so "1,500,000" becomes 1500000 before formatting.
    return CurrencyFormatter.format(Integer.valueOf(principal.replace(",", "")));
  }

  private String getTenorText() {
    // "12M" is shown as "12 Bulan".
    return tenor.replace("M", " Bulan");
  }

  private String getZakatText() {
    return zakat + "%";
  }

  @SuppressLint("SimpleDateFormat")
  private String formatMaturityDate(String termWithSuffix, boolean isNoMonthly) {
    Calendar now = Calendar.getInstance();
    int monthCount = Integer.parseInt(termWithSuffix.replace("M", ""));
    now.add(Calendar.MONTH, monthCount);
    SimpleDateFormat formatter = isNoMonthly
        ? new SimpleDateFormat("d MMM")
        : new SimpleDateFormat("EEEE, d MMM yyyy");
    return formatter.format(now.getTime());
  }

  private String formatAroLabel(boolean flagAro) {
    return flagAro ? "ARO" : "Non-ARO";
  }

  private String buildConfirmationMessage(JsonObject data) {
    // The server's principal must be a plain integer string here; the other fields are shown as
    // received, except tenor and flag_aro.
    String nominalIdr = CurrencyFormatter
        .format(Integer.parseInt(data.get("principal").getAsString()));
    return "Pembuatan Deposito :" +
        "\n\n"+
        "nama : " + data.get("investor").getAsString() +
        "\n" +
        "nominal : " + nominalIdr +
        "\n" +
        "kode bilyet : " + data.get("bilyet_no").getAsString() +
        "\n" +
        "tenor : " + data.get("tenor").getAsString().replace("M", " Bulan") +
        "\n" +
        "jatuh tempo : " + data.get("final_maturity").getAsString() +
        "\n" +
        "rate nisbah : " + data.get("nisbah").getAsString() +
        "\n" +
        "rekening sumber : " + data.get("acc_source").getAsString() +
        "\n" +
        "rekening pencairan : " + data.get("acc_liq_principal").getAsString() +
        "\n" +
        "Instruksi jatuh tempo : " + (data.get("flag_aro").getAsBoolean() ? "ARO" : "Non ARO") +
        "\n" +
        "Status : Sukses" +
        "\n"+
        "\n";
  }

  /**
   * Keeps the box ticked after the dialog confirms, then calls M0 on the dialog.
   */
  @Override public void onConfirm() {
    snkCheckBox.setChecked(true);
    if (verifier != null) {
      verifier.M0();
    }
  }

  /**
   * Unticks the box so that confirm reopens verification instead of submitting.
   */
  @Override public void onCancel() {
    snkCheckBox.setChecked(false);
    if (verifier != null) {
      verifier.M0();
    }
  }
}
