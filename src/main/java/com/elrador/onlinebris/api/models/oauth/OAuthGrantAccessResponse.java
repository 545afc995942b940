/*
 * Holds the Gson-parsed reply to an OAuth grant request: a status and a message, plus a nested
 * token block with the access token, refresh token, token type and expiry. Callers read it through
 * public fields or getters after deserialization, and any key missing from the JSON leaves its
 * field null.
 */
package com.elrador.onlinebris.api.models.oauth;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OAuthGrantAccessResponse {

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
         * Typed as String, so a numeric expiry arrives as text and must be parsed before any time
         * arithmetic.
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
