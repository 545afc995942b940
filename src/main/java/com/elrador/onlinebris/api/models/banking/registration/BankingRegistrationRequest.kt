/*
 * Gson request body of six nullable strings; JSON keys come from @SerializedName, so xcardnum is
 * sent as xcnum and xcardpin as xcpin.
 */
package com.elrador.onlinebris.api.models.banking.registration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BankingRegistrationRequest(

    @SerializedName("msisdn")
    private val msisdn: String?,

    @SerializedName("accno")
    private val accno: String?,

    @SerializedName("xcnum")
    private val xcardnum: String?,

    @SerializedName("xcpin")
    private val xcardpin: String?,

    @SerializedName("idcard")
    private val idcard: String?,

    @SerializedName("email")
    private val email: String?
)
