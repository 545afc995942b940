/*
 * Gson request body carrying msisdn, xpin and device_id, all nullable; @Keep keeps the class
 * through code shrinking.
 */
package com.elrador.onlinebris.api.models.banking

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BankingCheckPinRequest(
    @SerializedName("msisdn")
    private val msisdn: String?,
    @SerializedName("xpin")
    private val xpin: String?,
    @SerializedName("device_id")
    private val deviceId:String?
)
