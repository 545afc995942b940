/*
 * Carries one scheduled-payment setup as a flat set of string fields that Gson writes out as a
 * JSON object, each field under the key given in its @SerializedName. The constructor sets the
 * values once, and no method here reads or changes them afterwards, so the object is built and
 * then handed straight to serialization. Every value is a String, including the amounts, the dates
 * and the is_active flag, so each one reaches the JSON as a quoted string.
 */
package com.elrador.onlinebris.api.models.autotransaction;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BankingAutoPaymentRequest {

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
    @SerializedName("tagihan_no")
    private String tagihan_no;
    @SerializedName("tagihan_owner")
    private String tagihan_owner;
    @SerializedName("tagihan_code")
    private String tagihan_code;
    @SerializedName("tagihan_desc")
    private String tagihan_desc;
    @SerializedName("valas_nominal")
    private String valas_nominal;
    /**
     * An amount such as 150000 must be passed as the string "150000", and it goes out as
     * "sched_nominal":"150000", not as a JSON number.
     */
    @SerializedName("sched_nominal")
    private String sched_nominal;
    @SerializedName("sender_sms")
    private String sender_sms;
    /**
     * first_date and last_date pass through unchanged. Nothing here checks their format or that
     * one comes before the other.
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
    @SerializedName("last_payment")
    private String last_payment;
    @SerializedName("last_status")
    private String last_status;
    @SerializedName("generate_trx_id")
    private String generate_trx_id;
    @SerializedName("auto_taken_by")
    private String auto_taken_by;
    @SerializedName("auto_taken_date")
    private String auto_taken_date;
    @SerializedName("auto_taken_status")
    private String auto_taken_status;

    /**
     * Takes 28 String parameters by position and stores each one in the field of the same name.
     * Because they all share one type, swapping two arguments still compiles and silently sends
     * the values under the wrong keys. With Gson's default settings, a null argument leaves that
     * key out of the JSON rather than writing null.
     */
    public BankingAutoPaymentRequest(String msisdn, String source_account, String source_acc_name,
                                     String is_active, String type_trx, String tagihan_no,
                                     String tagihan_owner, String tagihan_code, String tagihan_desc,
                                     String valas_nominal, String sched_nominal, String sender_sms,
                                     String first_date, String last_date, String sched_label,
                                     String sched_type, String sched_value, String sched_create,
                                     String sched_activated, String sched_delete,
                                     String refno_activated, String last_periode,
                                     String last_payment, String last_status,
                                     String generate_trx_id, String auto_taken_by,
                                     String auto_taken_date, String auto_taken_status) {
        this.msisdn = msisdn;
        this.source_account = source_account;
        this.source_acc_name = source_acc_name;
        this.is_active = is_active;
        this.type_trx = type_trx;
        this.tagihan_no = tagihan_no;
        this.tagihan_owner = tagihan_owner;
        this.tagihan_code = tagihan_code;
        this.tagihan_desc = tagihan_desc;
        this.valas_nominal = valas_nominal;
        this.sched_nominal = sched_nominal;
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
        this.last_payment = last_payment;
        this.last_status = last_status;
        this.generate_trx_id = generate_trx_id;
        this.auto_taken_by = auto_taken_by;
        this.auto_taken_date = auto_taken_date;
        this.auto_taken_status = auto_taken_status;
    }
}
