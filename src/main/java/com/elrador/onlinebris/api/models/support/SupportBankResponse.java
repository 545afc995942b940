/*
 * Gson model for a bank list reply: an int status, a message and a list of banks, each with an id,
 * code, name and active flag. All fields are private and read only through getters.
 */
package com.elrador.onlinebris.api.models.support;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SupportBankResponse {

    @SerializedName("data")
    private List<DataBankList> data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private int status;

    public List<DataBankList> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Keep
    public class DataBankList {

        @SerializedName("bank_id")
        private int id;

        @SerializedName("bank_code")
        private String code;

        @SerializedName("bank_name")
        private String name;

        /**
         * Kept as a String rather than a boolean, so callers compare its text to decide whether a
         * bank is active.
         */
        @SerializedName("bank_is_actived")
        private String isActived;
        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getIsActived() {
            return isActived;
        }

        public String getName() {
            return name;
        }
    }
}
