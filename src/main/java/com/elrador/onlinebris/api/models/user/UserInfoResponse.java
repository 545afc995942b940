/*
 * Gson model for a profile reply with a string status, a message and a data block of email, email
 * status, name and photo, each read through a getter.
 */
package com.elrador.onlinebris.api.models.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserInfoResponse {

    @SerializedName("data")
    private DataUserInfo data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public DataUserInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    @Keep
    public class DataUserInfo {

        @SerializedName("email")
        private String email;

        /**
         * The JSON key is email_status while the field and getter use emailVerifiedStatus; the
         * value stays a raw String for callers to compare.
         */
        @SerializedName("email_status")
        private String emailVerifiedStatus;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private String photo;

        public String getEmail() {
            return email;
        }

        public String getEmailVerifiedStatus() {
            return emailVerifiedStatus;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
