/*
 * Runs banking transactions against the Retrofit API in two stages while a loading dialog is
 * shown. executeTransaction first sends an inquiry (trx or inquiryTRFA), copies values from a "00"
 * reply into the caller's Bundle and shows a confirmation dialog that carries that Bundle. A call
 * with type "PIN2" checks the PIN and, on "00", creates an auto transfer or auto payment from the
 * same Bundle keys. Each asynchronous callback hides the loading dialog and passes the reply to a
 * handle method, which picks a dialog from status_api and message in the response data.
 * executeLegacyTransaction is a single-step path through the trx endpoint.
 */
package com.elrador.onlinebris.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.models.autotransaction.BankingAutoPaymentRequest;
import com.elrador.onlinebris.api.models.autotransaction.BankingAutoTrfRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicRequest;
import com.elrador.onlinebris.api.models.banking.BankingBasicResponse;
import com.elrador.onlinebris.api.models.banking.BankingCheckPinRequest;
import com.elrador.onlinebris.api.models.banking.TrfATerjadwalRequest;
import com.elrador.onlinebris.util.AesStringCrypto;
import com.elrador.onlinebris.util.DeviceInfo;

import com.rylabs.rylibrary.loading.LoadingDialog;

import app.account.picker.AppDialogs;
import app.account.picker.MessageCallback;
import app.account.picker.NavigationCallback;
import app.data.HistoryRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankingTransferManager
{
    /**
     * Used to build dialogs, read string resources and create DeviceInfo; the legacy and current
     * paths both rely on it.
     */
    private Context context;
    /**
     * Wraps the Retrofit service; every request here goes through bankingApi.getApi().
     */
    private ApiClient bankingApi;
    /**
     * Shown when a transaction starts and hidden in each callback; it is bound to the Activity
     * passed to the constructor.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created anew inside each executeTransaction response; it encrypts the destination name and
     * bit61 before they go into the Bundle.
     */
    private AesStringCrypto stringFormatter;

    /**
     * context serves dialogs and resources, while activity is used only to own the loading dialog.
     */
    public BankingTransferManager(Context context, Activity activity)
    {
        this.context = context;
        this.bankingApi = new ApiClient(context);
        new AppDialogs(context);
        this.loadingDialog = new LoadingDialog(activity);
    }

    /**
     * A new DeviceInfo is built on every call; the id goes with trx and checkPin requests.
     */
    private String getDeviceId()
    {
        DeviceInfo deviceInfo = new DeviceInfo(this.context);
        return deviceInfo.getDeviceId();
    }

    private void logEvent(String eventName, String eventDesc)
    {
        HistoryRepository myHistory = new HistoryRepository();
        myHistory.addHistory(eventName, eventDesc);
    }

    /**
     * Builds the interbank inquiry only from sourceBundle, which executeTransaction fills with
     * inquiryBundle; the keys "bankcode" and "bank_code" are read as two separate fields. The
     * reply goes to responseCallback unchanged.
     */
    private void inquireScheduledTransfer(Callback<BankingBasicResponse> responseCallback, Bundle sourceBundle, Bundle targetBundle)
    {
        TrfATerjadwalRequest requestLogin = new TrfATerjadwalRequest(
                sourceBundle.getString("src_accno"),
                sourceBundle.getString("bankcode"),
                sourceBundle.getString("bank_code"),
                sourceBundle.getString("bank_name"),
                sourceBundle.getString("refnumber"),
                sourceBundle.getString("dest_accno"),
                sourceBundle.getString("amount"));

        Call<BankingBasicResponse> trfABris = bankingApi.getApi().inquiryTRFA(requestLogin);
        trfABris.enqueue(responseCallback);
    }

    /**
     * Sends the request string with msisdn and device id to the trx endpoint; used for same-bank
     * transfers, payments and the legacy path.
     */
    private void submitTransaction(Callback<BankingBasicResponse> dataCallback, String requestData, String msisdn, String deviceId)
    {
        BankingBasicRequest requestTrx = new BankingBasicRequest(requestData, msisdn, deviceId);
        Call<BankingBasicResponse> responseTrx = bankingApi.getApi().trx(requestTrx);
        responseTrx.enqueue(dataCallback);
    }

    /**
     * Second stage: checks the PIN, then on status "00" enqueues a create-auto-transfer or
     * create-auto-payment call built from the Bundle and routes its reply to dataCallback, which
     * for PIN2 ends in handleResponse.
     */
    private void checkPinAndExecute(Callback<BankingBasicResponse> dataCallback, String requestData, String msisdn,
            String deviceId, String title, NavigationCallback navCallback, Bundle bundle, LoadingDialog loadingDialog)
    {
        BankingCheckPinRequest request = new BankingCheckPinRequest(requestData, msisdn, deviceId);
        bankingApi.getApi().checkPin(request).enqueue(new Callback<BankingBasicResponse>()
        {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response)
            {
                // A failed HTTP reply or empty body ends here: hide loading, show the parsed
                // error, and end navigation.
                if(!response.isSuccessful() || response.body() == null)
                {
                    loadingDialog.hideLoading();
                    showErrorDialog(response, title);
                    navCallback.onDone();
                    return;
                }

                if(response.body().getData().get("status_api").getAsString().equals("00"))
                {
                    String cmd = bundle.getString("cmd");
                    // This msisdn shadows the parameter, so the auto requests carry the Bundle's
                    // msisdn while checkPin used the argument.
                    String msisdn = bundle.getString("msisdn");
                    String source_account = bundle.getString("source_account");
                    String source_acc_name = bundle.getString("source_acc_name");
                    String is_active = bundle.getString("is_active");
                    String type_trx = bundle.getString("type_trx");
                    String valas_nominal = bundle.getString("valas_nominal");
                    String sched_nominal = bundle.getString("sched_nominal");
                    String first_date = bundle.getString("first_date");
                    String last_date = bundle.getString("last_date");
                    String sched_label = bundle.getString("sched_label");
                    String sched_type = bundle.getString("sched_type");
                    String sched_value = bundle.getString("sched_value");
                    String sched_create = bundle.getString("sched_create");
                    String sched_activated = bundle.getString("sched_activated");
                    String sched_delete = bundle.getString("sched_delete");
                    String refno_activated = bundle.getString("refno_activated");
                    String last_periode = bundle.getString("last_periode");
                    String last_status = bundle.getString("last_status");
                    String generate_trx_id = bundle.getString("generate_trx_id");
                    String auto_taken_by = bundle.getString("auto_taken_by");
                    String auto_taken_date = bundle.getString("auto_taken_date");
                    String auto_taken_status = bundle.getString("auto_taken_status");

                    // A raw Call because it holds either of two request types; both enqueue into
                    // the same dataCallback.
                    Call autoCall;
                    // cmd is the value executeTransaction stored after a "00" inquiry; both
                    // transfer kinds share one request shape.
                    if(cmd.equalsIgnoreCase("TRANSFER") || cmd.equalsIgnoreCase("TRANSFERBANKLAIN"))
                    {
                        // Kasus : transfer sesama dan antar bank
                        String dest_account = bundle.getString("dest_account");
                        String dest_acc_name = bundle.getString("dest_acc_name");
                        String bank_code = bundle.getString("bank_code");
                        String bank_code_name = bundle.getString("bank_code_name");
                        String sched_email = bundle.getString("sched_email");
                        String sender_sms = bundle.getString("sender_sms");
                        String bit61 = bundle.getString("bit61");
                        String sender_name = bundle.getString("sender_name");

                        BankingAutoTrfRequest autoTrfRequest = new BankingAutoTrfRequest(
                                msisdn, source_account, source_acc_name, is_active, type_trx,
                                dest_account, dest_acc_name, bank_code, bank_code_name,
                                valas_nominal, sched_nominal, sched_email, sender_sms,
                                first_date, last_date, sched_label, sched_type, sched_value,
                                sched_create, sched_activated, sched_delete, refno_activated,
                                last_periode, last_status, generate_trx_id, bit61, sender_name,
                                auto_taken_by, auto_taken_date, auto_taken_status);
                        autoCall = bankingApi.getApi().createAutoTrf(autoTrfRequest);
                    }
                    else if(cmd.equalsIgnoreCase("BAYAR"))
                    {
                        String tagihan_no = bundle.getString("tagihan_no");
                        String tagihan_owner = bundle.getString("tagihan_owner");
                        String tagihan_code = bundle.getString("tagihan_code");
                        String tagihan_desc = bundle.getString("tagihan_desc");
                        String sender_sms = bundle.getString("sender_sms");
                        String last_payment = bundle.getString("last_payment");
                        Log.d("TES MASUK PAY", bundle.getString("tagihan_no"));

                        BankingAutoPaymentRequest autoPaymentRequest = new BankingAutoPaymentRequest(
                                msisdn, source_account, source_acc_name, is_active, type_trx,
                                tagihan_no, tagihan_owner, tagihan_code, tagihan_desc,
                                valas_nominal, sched_nominal, sender_sms,
                                first_date, last_date, sched_label, sched_type, sched_value,
                                sched_create, sched_activated, sched_delete, refno_activated,
                                last_periode, last_payment, last_status, generate_trx_id,
                                auto_taken_by, auto_taken_date, auto_taken_status);
                        autoCall = bankingApi.getApi().createAutoPayment(autoPaymentRequest);
                    }
                    else
                    {
                        // Any other cmd returns without enqueuing a further call.
                        return;
                    }

                    autoCall.enqueue(dataCallback);
                }
                else
                {
                    // A non-"00" PIN check shows the server message as it is and ends navigation.
                    AppDialogs.showMessageDialog(context, response.body().getData().get("message").getAsString(), title);
                    navCallback.onDone();
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t)
            {
                // A connection failure shows a dialog; navCallback.onDone is not called on this
                // path.
                loadingDialog.hideLoading();
                AppDialogs.showConnectionFailureDialog(context, title);
            }
        });
    }

    /**
     * Delegates to the banking variant, which maps status codes 400, 403, 404 and 500 to dialogs.
     */
    private void showErrorDialog(Response<BankingBasicResponse> response, String title)
    {
        ErrorResponseHandler.showBankingErrorDialog(
                this.context, response, title
        );
    }

    /**
     * Final stage of the PIN2 path. On "00" the navigation callback is handed to the info dialog
     * and onDone is not called here; every other outcome shows a dialog and then calls onDone.
     */
    private void handleResponse(Response<BankingBasicResponse> response, String title, NavigationCallback navCallback)
    {
        if(response.isSuccessful())
        {
            if(response.body().getData().get("status_api").getAsString().equals("00"))
            {
                AppDialogs.showInfoDialogWithTrxCallback(
                        this.context,
                        response.body().getData().get("message").getAsString(),
                        title,
                        navCallback
                );
                return;
            }
            else
            {
                AppDialogs.showMessageDialog(this.context, response.body().getData().get("message").getAsString(), title);
            }
        }
        else
        {
            showErrorDialog(response, title);
        }

        navCallback.onDone();
    }

    /**
     * Shows the inquiry confirmation. The expected success code is "0001" when label matches
     * R.string.menu_beli_token_listrik and "00" otherwise. Only the HTTP error branch calls
     * navCallback.onDone.
     */
    private void handleResponseWithConfirmation(
            Response<BankingBasicResponse> response, String label, NavigationCallback navCallback, Bundle param)
    {
        // Computed before label is rewritten below, so the resource test sees the caller's title.
        String statusApi = (label.equalsIgnoreCase(context.getString(R.string.menu_beli_token_listrik))) ? "0001" : "00";

        // Both transfer titles are shown as "Transfer", so a match gives the dialog title
        // "Konfirmasi Transfer".
        if(label.equalsIgnoreCase(context.getString(R.string.txt_title_transfer_sesama_bris)) ||
                label.equalsIgnoreCase(context.getString(R.string.txt_title_menu_transfer_antar_bank)))
        {
            label = "Transfer";
        }

        if(response.isSuccessful())
        {
            if(response.body().getData().get("status_api").getAsString().equals(statusApi))
            {
                // The Bundle filled in executeTransaction travels with the PIN dialog;
                // checkPinAndExecute reads those keys.
                AppDialogs.showTrxPinDialogWithBundle(
                        this.context,
                        response.body().getData().get("message").getAsString(),
                        "Konfirmasi "+label,
                        navCallback,
                        param
                );
            }
            else
            {
                AppDialogs.showInfoDialog(this.context, response.body().getData().get("message").getAsString(), label);
            }
        }
        else
        {
            showErrorDialog(response, label);
            navCallback.onDone();
        }
    }

    /**
     * Legacy result handler; type is not read. Any successful HTTP reply is logged to history,
     * whatever status_api says.
     */
    private void handleTransactionResult(
            Response<BankingBasicResponse> response, String label, String type, MessageCallback messageCallback)
    {
        if(response.isSuccessful())
        {
            if(response.body().getData().get("status_api").getAsString().equals("00"))
            {
                AppDialogs.showUpdateBalanceDialog(
                        this.context,
                        response.body().getData().get("message").getAsString(),
                        label,
                        messageCallback
                );

            }
            else
            {
                // Example: message "M" with status "51" shows "M(code:51)", with no space before
                // the bracket.
                AppDialogs.showMessageDialog(
                        this.context,
                        response.body().getData().get("message").getAsString()+"(code:"+response.body().getData().get("status_api").getAsString()+")",
                        label
                );
                messageCallback.dismiss();
            }

            // The history entry name is the label, a colon, a blank line and the message; the
            // description is the label alone.
            logEvent(label+":\n\n"+response.body().getData().get("message").getAsString(), label);
        }
        else
        {
            showErrorDialog(response, label);
            messageCallback.dismiss();
        }
    }

    /**
     * Legacy inquiry handler with the same success-code and title rules as
     * handleResponseWithConfirmation, plus a guard for JSON null fields.
     */
    private void handleInquiryResponse(
            Response<BankingBasicResponse> response, String label, String type, MessageCallback messageCallback)
    {
        String statusApi = (label.equalsIgnoreCase(context.getString(R.string.menu_beli_token_listrik))) ? "0001" : "00";

        if(label.equalsIgnoreCase(context.getString(R.string.txt_title_transfer_sesama_bris)) ||
                label.equalsIgnoreCase(context.getString(R.string.txt_title_menu_transfer_antar_bank)))
        {
            label = "Transfer";
        }

        if(response.isSuccessful())
        {
            JsonObject data = response.body().getData();

            // isJsonNull catches fields sent as JSON null; such a reply shows a fixed text and
            // leaves messageCallback untouched.
            if(data.get("status_api").isJsonNull() || data.get("message").isJsonNull())
            {
                AppDialogs.showInfoDialog(this.context, "Data tidak tersedia.", label);
                return;
            }

            if(data.get("status_api").getAsString().equals(statusApi))
            {
                AppDialogs.showPinDialog(this.context, data.get("message").getAsString(), "Konfirmasi "+label, messageCallback);
            }
            else
            {
                // Example: message "M" and status "14" give "M (Ex014)".
                String finalMessage = data.get("message").getAsString()+" (Ex0"+data.get("status_api").getAsString()+")";
                if(finalMessage.contains("SMS Banking"))
                {
                    // Removes every occurrence of that phrase from the shown text.
                    finalMessage = finalMessage.replace("SMS Banking", "");
                }

                AppDialogs.showInfoDialog(this.context, finalMessage, label);
            }
        }
        else
        {
            showErrorDialog(response, label);
            messageCallback.dismiss();
        }
    }

    /**
     * Entry point. transactionType picks the request: "TRANSFER" and "BAYAR" go to trx,
     * "TRANSFERBANKLAIN" goes to inquiryTRFA with inquiryBundle, and "PIN2" goes to
     * checkPinAndExecute. bundle collects values for the second stage; types other than these four
     * send no request.
     */
    public void executeTransaction(
            String transactionType, String requestData, String msisdn, String title,
            NavigationCallback navCallback, Bundle bundle, Bundle inquiryBundle)
    {
        this.loadingDialog.showLoading();

        // One callback serves every path: for PIN2 it receives the auto transfer or payment reply,
        // and for the other types it receives the inquiry reply.
        Callback<BankingBasicResponse> dataCallback = new Callback<BankingBasicResponse>()
        {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response)
            {
                // Hidden before any parsing, so an exception below never leaves the spinner up.
                loadingDialog.hideLoading();

                if(!"PIN2".equalsIgnoreCase(transactionType))
                {
                    // an unsuccessful response has no body; the error is shown by handleResponseWithConfirmation
                    String statusApi = response.isSuccessful() ? response.body().getData().get("status_api").getAsString() : "";

                    try
                    {
                        stringFormatter = new AesStringCrypto();
                        String destAccName;
                        String bit61;
                        // Bundle values are only added on "00"; other codes go straight to the
                        // confirmation handler, which shows the message.
                        if(statusApi.equalsIgnoreCase("00"))
                        {
                            if(transactionType.equalsIgnoreCase("TRANSFER"))
                            {
                                //TRANSFER SESAMA
                                //nama tujuan diambil di antara "an. " dan " sebesar"
                                String message = response.body().getData().get("message").getAsString().trim();
                                // Example: "Ke 123 an. X Y sebesar 10" finds "an. ", plus 4 lands
                                // on "X", endIndex finds " sebesar", so the name is "X Y". If "
                                // sebesar" is missing or comes before the name, substring throws
                                // and the catch below shows the fixed text.
                                int startIndex = message.indexOf("an. ");
                                if(startIndex < 0)
                                {
                                    throw new IllegalArgumentException("Nama tujuan tidak ditemukan");
                                }
                                startIndex += 4;
                                int endIndex = message.indexOf(" sebesar");
                                destAccName = stringFormatter.encrypt(message.substring(startIndex, endIndex));
                                bundle.putString("dest_acc_name", destAccName);
                                // Same-bank transfers carry an encrypted empty bit61, so the
                                // Bundle has the key that checkPinAndExecute reads.
                                bundle.putString("bit61", stringFormatter.encrypt(""));
                                bundle.putString("cmd", "TRANSFER");
                            }
                            else if(transactionType.equalsIgnoreCase("TRANSFERBANKLAIN"))
                            {
                                //Bit61
                                destAccName = stringFormatter.encrypt(response.body().getData().get("dest_acc_name").getAsString().trim());
                                // Interbank inquiry replies carry the name and BIT61 as separate
                                // fields, not inside the message.
                                bit61 = stringFormatter.encrypt(response.body().getData().get("BIT61").getAsString().trim());

                                bundle.putString("dest_acc_name", destAccName);
                                bundle.putString("bit61", bit61);
                                bundle.putString("cmd", "TRANSFERBANKLAIN");
                            }
                            else if(transactionType.equalsIgnoreCase("BAYAR"))
                            {
                                // Payments only set cmd and tagihan_owner here; the other payment
                                // keys read by checkPinAndExecute must already be in the Bundle.
                                bundle.putString("tagihan_owner", "ss");
                                bundle.putString("cmd", "BAYAR");
                            }
                        }


                        // Runs on any non-PIN2 reply, including failed HTTP ones, after the Bundle
                        // has been updated.
                        handleResponseWithConfirmation(
                                response,
                                title,
                                navCallback,
                                bundle
                        );
                    }
                    catch (Exception e)
                    {
                        // An exception here shows a fixed text and ends navigation. The loading
                        // dialog was already hidden above.
                        e.printStackTrace();
                        AppDialogs.showInfoDialog(context, "Data tidak tersedia.", title);
                        navCallback.onDone();
                    }
                }
                else
                {
                    // PIN2 replies come from createAutoTrf or createAutoPayment.
                    handleResponse(response, title, navCallback);
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t)
            {
                loadingDialog.hideLoading();
                AppDialogs.showConnectionFailureDialog(context, title);
            }
        };

        if(transactionType.equalsIgnoreCase("PIN2"))
        {
            checkPinAndExecute(dataCallback, requestData, msisdn, getDeviceId(), title, navCallback, bundle, loadingDialog);
        }
        else
        {
            if(transactionType.equalsIgnoreCase("TRANSFER") || transactionType.equalsIgnoreCase("BAYAR"))
            {
                submitTransaction(dataCallback, requestData, msisdn, getDeviceId());
            }
            else if(transactionType.equalsIgnoreCase("TRANSFERBANKLAIN"))
            {
                // inquiryBundle is the source of the request; bundle is passed as targetBundle.
                inquireScheduledTransfer(dataCallback, inquiryBundle, bundle);
            }
        }
    }

    /**
     * Single-step path: every call goes to trx with the amount string as request data, and the
     * reply picks its handler by transactionType.
     */
    @Deprecated
    public void executeLegacyTransaction(String transactionType, String amount, String msisdn, String label, MessageCallback messageCallback)
    {
        loadingDialog.showLoading();

        Callback<BankingBasicResponse> dataCallback = new Callback<BankingBasicResponse>()
        {
            @Override
            public void onResponse(Call<BankingBasicResponse> call, Response<BankingBasicResponse> response)
            {
                loadingDialog.hideLoading();
                // Only the exact, case-sensitive "PIN " with its trailing space goes to the result
                // handler; any other type, "PIN" included, is treated as an inquiry.
                if("PIN ".equals(transactionType))
                {
                    handleTransactionResult(response, label, transactionType, messageCallback);
                }
                else
                {
                    handleInquiryResponse(response, label, transactionType, messageCallback);
                }
            }

            @Override
            public void onFailure(Call<BankingBasicResponse> call, Throwable t)
            {
                loadingDialog.hideLoading();
                AppDialogs.showConnectionFailureDialog(context, label);
            }
        };

        submitTransaction(dataCallback, amount, msisdn, getDeviceId());
    }
}
