/*
 * Maps one automatic payment record from a JSON reply onto fields that Gson fills by the
 * snake_case keys in @SerializedName, so Java field names can change without touching the wire
 * format. Every value, including dates, amounts and flags, is kept as a String, so callers parse
 * and compare them as text. Getters and setters are plain pass-throughs with no validation, which
 * lets app code read a record and edit fields afterwards. Fields whose keys are absent from the
 * JSON stay null.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DataAutoPayment {

    /**
     * The three auto_taken fields are read separately, and nothing here checks that one is set
     * when another is.
     */
    @SerializedName("auto_taken_by")
    private String auto_taken_by;

    @SerializedName("auto_taken_date")
    private String auto_taken_date;

    @SerializedName("auto_taken_status")
    private String auto_taken_status;

    /**
     * first_date and last_date are raw strings in whatever format the server sends; nothing here
     * parses them or checks their order, so a first_date later than last_date is not rejected.
     */
    @SerializedName("first_date")
    private String first_date;

    @SerializedName("generate_trx_id")
    private String generate_trx_id;

    /**
     * Gson also accepts a JSON number for a String field and stores its text, so id_table stays
     * comparable with equals either way.
     */
    @SerializedName("id_table")
    private String id_table;

    /**
     * is_active is a String flag, not a boolean; a JSON true or false arrives as the text true or
     * false, and any other value passes through unchecked.
     */
    @SerializedName("is_active")
    private String is_active;

    @SerializedName("last_date")
    private String last_date;

    /**
     * last_payment exists only on this class, and DataAutoTrf has no matching field, so code
     * shared between the two must not expect it there.
     */
    @SerializedName("last_payment")
    private String last_payment;

    @SerializedName("last_periode")
    private String last_periode;

    @SerializedName("last_status")
    private String last_status;

    /**
     * msisdn uses the same key as DataAutoTrf, DataFavorite and the merchant inquiry request, so
     * one stored value can feed all of them.
     */
    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("refno_activated")
    private String refno_activated;

    /**
     * All sched_ fields are Strings; sched_nominal and sched_value need parsing before any
     * arithmetic, and a null or blank value must be handled first.
     */
    @SerializedName("sched_activated")
    private String sched_activated;

    @SerializedName("sched_create")
    private String sched_create;

    @SerializedName("sched_delete")
    private String sched_delete;

    @SerializedName("sched_label")
    private String sched_label;

    @SerializedName("sched_nominal")
    private String sched_nominal;

    @SerializedName("sched_type")
    private String sched_type;

    @SerializedName("sched_value")
    private String sched_value;

    @SerializedName("sender_sms")
    private String sender_sms;

    @SerializedName("source_acc_name")
    private String source_acc_name;

    @SerializedName("source_account")
    private String source_account;

    /**
     * The four tagihan_ fields exist only on this class and not on DataAutoTrf.
     */
    @SerializedName("tagihan_code")
    private String tagihan_code;

    @SerializedName("tagihan_desc")
    private String tagihan_desc;

    @SerializedName("tagihan_no")
    private String tagihan_no;

    @SerializedName("tagihan_owner")
    private String tagihan_owner;

    @SerializedName("type_trx")
    private String type_trx;

    /**
     * valas_nominal is stored apart from sched_nominal, and nothing here keeps the two consistent.
     */
    @SerializedName("valas_nominal")
    private String valas_nominal;


    /**
     * Getters return the stored reference as is, which is null when the key was missing from the
     * JSON.
     */
    public String getAuto_taken_by() {
        return auto_taken_by;
    }

    public String getAuto_taken_date() {
        return auto_taken_date;
    }

    public String getAuto_taken_status() {
        return auto_taken_status;
    }

    public String getFirst_date() {
        return first_date;
    }

    public String getGenerate_trx_id() {
        return generate_trx_id;
    }

    public String getId_table() {
        return id_table;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getLast_payment() {
        return last_payment;
    }

    public String getLast_periode() {
        return last_periode;
    }

    public String getLast_status() {
        return last_status;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getRefno_activated() {
        return refno_activated;
    }

    public String getSched_activated() {
        return sched_activated;
    }

    public String getSched_create() {
        return sched_create;
    }

    public String getSched_delete() {
        return sched_delete;
    }

    public String getSched_label() {
        return sched_label;
    }

    public String getSched_nominal() {
        return sched_nominal;
    }

    public String getSched_type() {
        return sched_type;
    }

    public String getSched_value() {
        return sched_value;
    }

    public String getSender_sms() {
        return sender_sms;
    }

    public String getSource_acc_name() {
        return source_acc_name;
    }

    public String getSource_account() {
        return source_account;
    }

    public String getTagihan_code() {
        return tagihan_code;
    }

    public String getTagihan_desc() {
        return tagihan_desc;
    }

    public String getTagihan_no() {
        return tagihan_no;
    }

    public String getTagihan_owner() {
        return tagihan_owner;
    }

    public String getType_trx() {
        return type_trx;
    }

    public String getValas_nominal() {
        return valas_nominal;
    }

    //setter

    public void setAuto_taken_by(String auto_taken_by) {
        // Setters write straight into the fields with no checks, so a record can be changed after
        // Gson builds it; if it is serialised again with Gson, the new values go out under the
        // same keys.
        this.auto_taken_by = auto_taken_by;
    }

    public void setAuto_taken_date(String auto_taken_date) {
        this.auto_taken_date = auto_taken_date;
    }

    public void setAuto_taken_status(String auto_taken_status) {
        this.auto_taken_status = auto_taken_status;
    }

    public void setFirst_date(String first_date) {
        this.first_date = first_date;
    }

    public void setGenerate_trx_id(String generate_trx_id) {
        this.generate_trx_id = generate_trx_id;
    }

    public void setId_table(String id_table) {
        this.id_table = id_table;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public void setLast_payment(String last_payment) {
        this.last_payment = last_payment;
    }

    public void setLast_periode(String last_periode) {
        this.last_periode = last_periode;
    }

    public void setLast_status(String last_status) {
        this.last_status = last_status;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setRefno_activated(String refno_activated) {
        this.refno_activated = refno_activated;
    }

    public void setSched_activated(String sched_activated) {
        this.sched_activated = sched_activated;
    }

    public void setSched_create(String sched_create) {
        this.sched_create = sched_create;
    }

    public void setSched_delete(String sched_delete) {
        this.sched_delete = sched_delete;
    }

    public void setSched_label(String sched_label) {
        this.sched_label = sched_label;
    }

    public void setSched_nominal(String sched_nominal) {
        this.sched_nominal = sched_nominal;
    }

    public void setSched_type(String sched_type) {
        this.sched_type = sched_type;
    }

    public void setSched_value(String sched_value) {
        this.sched_value = sched_value;
    }

    public void setSender_sms(String sender_sms) {
        this.sender_sms = sender_sms;
    }

    public void setSource_acc_name(String source_acc_name) {
        this.source_acc_name = source_acc_name;
    }

    public void setSource_account(String source_account) {
        this.source_account = source_account;
    }

    public void setTagihan_code(String tagihan_code) {
        this.tagihan_code = tagihan_code;
    }

    public void setTagihan_desc(String tagihan_desc) {
        this.tagihan_desc = tagihan_desc;
    }

    public void setTagihan_no(String tagihan_no) {
        this.tagihan_no = tagihan_no;
    }

    public void setTagihan_owner(String tagihan_owner) {
        this.tagihan_owner = tagihan_owner;
    }

    public void setType_trx(String type_trx) {
        this.type_trx = type_trx;
    }

    public void setValas_nominal(String valas_nominal) {
        this.valas_nominal = valas_nominal;
    }
}
