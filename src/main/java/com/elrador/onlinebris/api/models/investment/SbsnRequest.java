/*
 * Request body sending one account string under the JSON key "acc_no".
 */
package com.elrador.onlinebris.api.models.investment;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SbsnRequest {

    @SerializedName("acc_no")
    private String accno;

    public SbsnRequest(String accno) {
        this.accno = accno;
    }
}
