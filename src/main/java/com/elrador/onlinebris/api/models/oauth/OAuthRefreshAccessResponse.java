/*
 * Holds the Gson-parsed reply to a token refresh, shaped key for key like the grant reply, with a
 * status, a message and a nested token block. Its DataToken is a separate type from the grant
 * reply's, even with the same fields, so code that handles both replies must read each one on its
 * own.
 */
package com.elrador.onlinebris.api.models.oauth;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OAuthRefreshAccessResponse {

    @SerializedName("data")
    public DataToken dataToken;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;

    @Keep
    public class DataToken{

        @SerializedName("access_token")
        public String accessToken;

        /**
         * Kept as a String like the grant reply's, so parse it before working out when the token
         * lapses.
         */
        @SerializedName("expires_in")
        public String expiresIn;

        @SerializedName("refresh_token")
        public String refreshToken;

        @SerializedName("token_type")
        public String tokenType;

        public String getAccessToken() {
            return accessToken;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getTokenType() {
            return tokenType;
        }
    }

    public DataToken getDataToken() {
        return dataToken;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
