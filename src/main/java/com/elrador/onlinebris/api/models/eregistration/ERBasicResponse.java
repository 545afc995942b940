package com.elrador.onlinebris.api.models.eregistration;

import androidx.annotation.Keep;

import c.e.b.i;
import c.e.b.y.c_2;

@Keep
public class ERBasicResponse {

    /**
     * status is a String here, unlike the int status in ListMerchantResponse.
     */
    @c_2("status")
    private String status;

    @c_2("message")
    private String message;

    @c_2("data")
    private DataERegister data;

    public DataERegister getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * This class has its own statusApi, separate from the outer status, so the two status values
     * are read independently.
     */
    @Keep
    public class DataERegister {

        @c_2("data")
        private i dataERegister;

        @c_2("status_api")
        private String statusApi;

        public i getDataERegister() {
            return dataERegister;
        }

        public String getStatusApi() {
            return statusApi;
        }
    }
}
