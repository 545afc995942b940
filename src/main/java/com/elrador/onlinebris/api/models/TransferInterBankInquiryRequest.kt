/*
 * A request body for an inter-bank transfer inquiry. Gson writes the private fields under the
 * short names set by @SerializedName, such as destbank and valtrx, and the amount travels as a
 * String.
 */
package com.elrador.onlinebris.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TransferInterBankInquiryRequest(
    @SerializedName("srcacc") private val srcAcc: String,
    @SerializedName("destbank") private val destbank: String,
    @SerializedName("destacc") private val destAcc: String,
    @SerializedName("valtrx") private val amount: String,
    @SerializedName("alias") private val aliasAcc: String,
    @SerializedName("memo") private val memo: String
) {
}
