/*
 * Gson model for a reply carrying an int status, a message and a list of DataHadist entries. Each
 * entry holds an id, a text, its spelling, a translation and narrators, all read through getters.
 */
package com.elrador.onlinebris.api.models.support;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SupportHadistResponse {

    @SerializedName("data")
    private List<DataHadist> data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private int status;

    public List<DataHadist> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Keep
    public class DataHadist {

        @SerializedName("id")
        private int id;
        /**
         * The JSON key is text but the field and getter are named ayah, so search for getAyah when
         * tracing where this value is used.
         */
        @SerializedName("text")
        private String ayah;
        @SerializedName("spelling")
        private String spelling;
        @SerializedName("translation")
        private String translation;
        @SerializedName("narrators")
        private String narrators;

        public String getAyah() {
            return ayah;
        }

        public int getId() {
            return id;
        }

        public String getNarrators() {
            return narrators;
        }

        public String getSpelling() {
            return spelling;
        }

        public String getTranslation() {
            return translation;
        }
    }
}
