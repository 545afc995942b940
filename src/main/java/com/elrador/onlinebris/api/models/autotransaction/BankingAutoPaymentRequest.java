package com.elrador.onlinebris.api.models.autotransaction;

import androidx.annotation.Keep;

import c.e.b.y.c_2;

@Keep
public class BankingAutoPaymentRequest {

    @c_2("msisdn")
    private String msisdn;
    @c_2("source_account")
    private String source_account;
    @c_2("source_acc_name")
    private String source_acc_name;
    @c_2("is_active")
    private String is_active;
    @c_2("type_trx")
    private String type_trx;
    @c_2("tagihan_no")
    private String tagihan_no;
    @c_2("tagihan_owner")
    private String tagihan_owner;
    @c_2("tagihan_code")
    private String tagihan_code;
    @c_2("tagihan_desc")
    private String tagihan_desc;
    @c_2("valas_nominal")
    private String valas_nominal;
    @c_2("sched_nominal")
    private String sched_nominal;
    @c_2("sender_sms")
    private String sender_sms;
    @c_2("first_date")
    private String first_date;
    @c_2("last_date")
    private String last_date;
    @c_2("sched_label")
    private String sched_label;
    @c_2("sched_type")
    private String sched_type;
    @c_2("sched_value")
    private String sched_value;
    @c_2("sched_create")
    private String sched_create;
    @c_2("sched_activated")
    private String sched_activated;
    @c_2("sched_delete")
    private String sched_delete;
    @c_2("refno_activated")
    private String refno_activated;
    @c_2("last_periode")
    private String last_periode;
    /**
     * Unlike BankingAutoTrfRequest, this request carries last_payment and the tagihan fields
     * instead of destination, bank and email fields.
     */
    @c_2("last_payment")
    private String last_payment;
    @c_2("last_status")
    private String last_status;
    @c_2("generate_trx_id")
    private String generate_trx_id;
    @c_2("auto_taken_by")
    private String auto_taken_by;
    @c_2("auto_taken_date")
    private String auto_taken_date;
    @c_2("auto_taken_status")
    private String auto_taken_status;

    /**
     * All 28 parameters are positional Strings in field order. Swapping two, such as first_date
     * and last_date or valas_nominal and sched_nominal, still compiles. Amounts, dates and
     * is_active are stored as text without any check, and nulls are kept.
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
