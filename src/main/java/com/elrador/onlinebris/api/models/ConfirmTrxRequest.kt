/*
 * A Gson request body that carries a product and its xpin under those exact JSON names.
 */
package com.elrador.onlinebris.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ConfirmTrxRequest(
    @SerializedName("product") private val product: String,
    @SerializedName("xpin") private val xpin: String
) {
}
