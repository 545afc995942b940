/*
 * Carries accSource, trxDatetime and trxNoref as nullable strings and implements Parcelable by
 * hand, so the three values can travel between Android components.
 */
package com.elrador.onlinebris.models

import android.os.Parcel
import android.os.Parcelable

data class ReceiptInfoData(
    var accSource: String?,
    var trxDatetime: String?,
    var trxNoref: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReceiptInfoData> {
        override fun createFromParcel(parcel: Parcel): ReceiptInfoData {
            // Each readString takes the next value, so this order must match writeToParcel;
            // swapping either side swaps field values.
            return ReceiptInfoData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ReceiptInfoData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accSource)
        parcel.writeString(trxDatetime)
        parcel.writeString(trxNoref)
    }

}
