/*
 * Maps one automatic transfer record from a JSON reply, using Gson with snake_case keys from
 * @SerializedName. It shares most keys with DataAutoPayment, adds bank, dest_, sched_email,
 * sender_name and bit61 fields, and lacks last_payment and the tagihan_ fields. Every value is a
 * String, so dates, amounts and flags reach callers as text. Getters and setters only pass values
 * through, and any key missing from the JSON leaves its field null.
 */
package com.elrador.onlinebris.api.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DataAutoTrf {

    @SerializedName("auto_taken_by")
    private String auto_taken_by;

    @SerializedName("auto_taken_date")
    private String auto_taken_date;

    @SerializedName("auto_taken_status")
    private String auto_taken_status;

    /**
     * bank_code and bank_code_name are separate Strings, and nothing here checks that the name
     * matches the code, so both must be updated together when one changes.
     */
    @SerializedName("bank_code")
    private String bank_code;

    @SerializedName("bank_code_name")
    private String bank_code_name;

    /**
     * bit61 is stored and returned as an opaque String with no parsing.
     */
    @SerializedName("bit61")
    private String bit61;

    /**
     * dest_acc_name and dest_account have no counterpart in DataAutoPayment, while the source_
     * pair appears in both classes, so shared code can rely only on the source_ pair.
     */
    @SerializedName("dest_acc_name")
    private String dest_acc_name;

    @SerializedName("dest_account")
    private String dest_account;

    @SerializedName("first_date")
    private String first_date;

    /**
     * generate_trx_id is a String, so Gson keeps a numeric JSON value as its text and it should be
     * compared with equals.
     */
    @SerializedName("generate_trx_id")
    private String generate_trx_id;

    @SerializedName("id_table")
    private String id_table;

    /**
     * is_active is text rather than a boolean; Gson turns a JSON true or false into the strings
     * true or false, and other values are not checked.
     */
    @SerializedName("is_active")
    private String is_active;

    /**
     * last_date and first_date are unparsed strings, and no order between them is enforced here.
     */
    @SerializedName("last_date")
    private String last_date;

    @SerializedName("last_periode")
    private String last_periode;

    @SerializedName("last_status")
    private String last_status;

    /**
     * msisdn uses the same key as in DataAutoPayment and DataFavorite.
     */
    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("refno_activated")
    private String refno_activated;

    @SerializedName("sched_activated")
    private String sched_activated;

    @SerializedName("sched_create")
    private String sched_create;

    @SerializedName("sched_delete")
    private String sched_delete;

    /**
     * sched_email appears only in this class and DataAutoPayment has no such key, so a record from
     * one class cannot be handled as the other without mapping.
     */
    @SerializedName("sched_email")
    private String sched_email;

    @SerializedName("sched_label")
    private String sched_label;

    /**
     * sched_nominal and valas_nominal are Strings, so any sum or comparison needs parsing first
     * and must handle null, blank or badly formed text.
     */
    @SerializedName("sched_nominal")
    private String sched_nominal;

    @SerializedName("sched_type")
    private String sched_type;

    @SerializedName("sched_value")
    private String sched_value;

    /**
     * sender_name is only in this class, while sender_sms is shared with DataAutoPayment.
     */
    @SerializedName("sender_name")
    private String sender_name;

    @SerializedName("sender_sms")
    private String sender_sms;

    @SerializedName("source_acc_name")
    private String source_acc_name;

    @SerializedName("source_account")
    private String source_account;

    @SerializedName("type_trx")
    private String type_trx;

    @SerializedName("valas_nominal")
    private String valas_nominal;

//   getter


    public String getAuto_taken_by() {
        // Each getter hands back the stored String unchanged, or null when the key was absent, so
        // callers check for null before calling methods on it.
        return auto_taken_by;
    }

    public String getAuto_taken_date() {
        return auto_taken_date;
    }

    public String getAuto_taken_status() {
        return auto_taken_status;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_code_name() {
        return bank_code_name;
    }

    public String getBit61() {
        return bit61;
    }

    public String getDest_acc_name() {
        return dest_acc_name;
    }

    public String getDest_account() {
        return dest_account;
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

    public String getSched_email() {
        return sched_email;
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

    public String getSender_name() {
        return sender_name;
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

    public String getType_trx() {
        return type_trx;
    }

    public String getValas_nominal() {
        return valas_nominal;
    }


//setter

    public void setAuto_taken_by(String auto_taken_by) {
        // Setters assign without validation or trimming; an empty string and null are both
        // accepted and stored as given.
        this.auto_taken_by = auto_taken_by;
    }

    public void setAuto_taken_date(String auto_taken_date) {
        this.auto_taken_date = auto_taken_date;
    }

    public void setAuto_taken_status(String auto_taken_status) {
        this.auto_taken_status = auto_taken_status;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setBank_code_name(String bank_code_name) {
        this.bank_code_name = bank_code_name;
    }

    public void setBit61(String bit61) {
        this.bit61 = bit61;
    }

    public void setDest_acc_name(String dest_acc_name) {
        this.dest_acc_name = dest_acc_name;
    }

    public void setDest_account(String dest_account) {
        this.dest_account = dest_account;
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

    public void setSched_email(String sched_email) {
        this.sched_email = sched_email;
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

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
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

    public void setType_trx(String type_trx) {
        this.type_trx = type_trx;
    }

    public void setValas_nominal(String valas_nominal) {
        this.valas_nominal = valas_nominal;
    }
}
