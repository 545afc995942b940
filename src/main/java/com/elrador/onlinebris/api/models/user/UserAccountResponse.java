/*
 * Gson model for an account reply: a string status, a message and a data block holding the name,
 * email, email status and a list of Acc entries. Callers call getDataAcc first and then the inner
 * getters.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.elrador.onlinebris.api.models.Acc;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UserAccountResponse {

    @SerializedName("data")
    private DataAcc dataAcc;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public DataAcc getDataAcc() {
        return dataAcc;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    @Keep
    public class DataAcc {

        @SerializedName("acc_name")
        public String name;
        @SerializedName("acc_email")
        public String email;
        @SerializedName("acc_email_status")
        public String emailStatus;
        /**
         * Null, not empty, when acc_list is missing; getAccList returns this same list, not a
         * copy.
         */
        @SerializedName("acc_list")
        public List<Acc> accList;

        public List<Acc> getAccList() {
            return accList;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailStatus() {
            return emailStatus;
        }

        public String getName() {
            return name;
        }
    }
}
