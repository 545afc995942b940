/*
 * Describes one scheduled transfer from a source account to a destination account and bank, as
 * string fields that Gson turns into a JSON object under the @SerializedName keys. The constructor
 * is the only place values are set, and nothing here reads them back, so the class serves only to
 * be serialized. It shares most keys with the scheduled-payment request. In place of the tagihan
 * fields and last_payment, it adds destination, bank, sched_email, bit61 and sender_name fields.
 */
package com.elrador.onlinebris.api.models.autotransaction;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingAutoTrfRequest {

    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("source_account")
    private String source_account;
    @SerializedName("source_acc_name")
    private String source_acc_name;
    @SerializedName("is_active")
    private String is_active;
    @SerializedName("type_trx")
    private String type_trx;
    @SerializedName("dest_account")
    private String dest_account;
    @SerializedName("dest_acc_name")
    private String dest_acc_name;
    @SerializedName("bank_code")
    private String bank_code;
    @SerializedName("bank_code_name")
    private String bank_code_name;
    @SerializedName("valas_nominal")
    private String valas_nominal;
    /**
     * Amounts are strings: passing "250000" yields "sched_nominal":"250000" in the JSON, and no
     * numeric check is done here.
     */
    @SerializedName("sched_nominal")
    private String sched_nominal;
    @SerializedName("sched_email")
    private String sched_email;
    @SerializedName("sender_sms")
    private String sender_sms;
    /**
     * first_date and last_date are stored exactly as given. No parsing or ordering check happens
     * in this class.
     */
    @SerializedName("first_date")
    private String first_date;
    @SerializedName("last_date")
    private String last_date;
    @SerializedName("sched_label")
    private String sched_label;
    @SerializedName("sched_type")
    private String sched_type;
    @SerializedName("sched_value")
    private String sched_value;
    @SerializedName("sched_create")
    private String sched_create;
    @SerializedName("sched_activated")
    private String sched_activated;
    @SerializedName("sched_delete")
    private String sched_delete;
    @SerializedName("refno_activated")
    private String refno_activated;
    @SerializedName("last_periode")
    private String last_periode;
    @SerializedName("last_status")
    private String last_status;
    @SerializedName("generate_trx_id")
    private String generate_trx_id;
    /**
     * bit61 is copied through exactly as given, with no formatting or length check here.
     */
    @SerializedName("bit61")
    private String bit61;
    @SerializedName("sender_name")
    private String sender_name;
    @SerializedName("auto_taken_by")
    private String auto_taken_by;
    @SerializedName("auto_taken_date")
    private String auto_taken_date;
    @SerializedName("auto_taken_status")
    private String auto_taken_status;

    /**
     * Takes 30 String parameters in a fixed order and assigns each one to its matching field.
     * Because all of them are Strings, a misordered call still compiles and sends values under the
     * wrong keys; for example, a bank code passed in the dest_account slot goes out as
     * "dest_account". With Gson's default settings, a null argument drops that key from the
     * output.
     */
    public BankingAutoTrfRequest(String msisdn, String source_account, String source_acc_name,
                                 String is_active, String type_trx, String dest_account,
                                 String dest_acc_name, String bank_code, String bank_code_name,
                                 String valas_nominal, String sched_nominal, String sched_email,
                                 String sender_sms, String first_date, String last_date,
                                 String sched_label, String sched_type, String sched_value,
                                 String sched_create, String sched_activated, String sched_delete,
                                 String refno_activated, String last_periode, String last_status,
                                 String generate_trx_id, String bit61, String sender_name,
                                 String auto_taken_by, String auto_taken_date,
                                 String auto_taken_status) {
        this.msisdn = msisdn;
        this.source_account = source_account;
        this.source_acc_name = source_acc_name;
        this.is_active = is_active;
        this.type_trx = type_trx;
        this.dest_account = dest_account;
        this.dest_acc_name = dest_acc_name;
        this.bank_code = bank_code;
        this.bank_code_name = bank_code_name;
        this.valas_nominal = valas_nominal;
        this.sched_nominal = sched_nominal;
        this.sched_email = sched_email;
        this.sender_sms = sender_sms;
        this.first_date = first_date;
        this.last_date = last_date;
        this.sched_label = sched_label;
        this.sched_type = sched_type;
        this.sched_value = sched_value;
        this.sched_create = sched_create;
        this.sched_activated = sched_activated;
        this.sched_delete = sched_delete;
        this.refno_activated = refno_activated;
        this.last_periode = last_periode;
        this.last_status = last_status;
        this.generate_trx_id = generate_trx_id;
        this.bit61 = bit61;
        this.sender_name = sender_name;
        this.auto_taken_by = auto_taken_by;
        this.auto_taken_date = auto_taken_date;
        this.auto_taken_status = auto_taken_status;
    }
}
