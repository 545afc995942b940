/*
 * Gson request body sending msisdn, device_id and imei; its properties are private vars with no
 * accessors.
 */
package com.elrador.onlinebris.api.models.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UserActivationRequest(

    @SerializedName("msisdn")
    private var msisdn:String?,

    @SerializedName("device_id")
    private var device_id:String?,

    @SerializedName("imei")
    private var imei:String?

)
