/*
 * A request body for a same-bank transfer inquiry, without destbank. Its JSON keys come from
 * @SerializedName rather than the Kotlin property names.
 */
package com.elrador.onlinebris.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TransferOnusInquiryRequest(
    @SerializedName("srcacc") private val srcAcc: String,
    @SerializedName("destacc") private val destAcc: String,
    @SerializedName("valtrx") private val amount: String,
    @SerializedName("memo") private val memo: String,
    @SerializedName("alias") private val aliasAcc: String
    ) {
}
