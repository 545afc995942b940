/*
 * A request body pairing msisdn with device_id, sent by the splash screen's device validation.
 */
package com.elrador.onlinebris.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DeviceKey(
    @SerializedName("msisdn") private var msisdn: String,
    @SerializedName("device_id") private var deviceId: String
) {
}
