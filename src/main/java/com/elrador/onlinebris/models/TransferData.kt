/*
 * Bundles destName, destAcc, destBank, trxAmount, trxMemo and srcAcc as nullable strings and
 * implements Parcelable by hand, writing and reading them as six strings in one fixed order.
 */
package com.elrador.onlinebris.models

import android.os.Parcel
import android.os.Parcelable

data class TransferData(var destName: String?,
                        var destAcc: String?,
                        var destBank: String?,
                        var trxAmount: String?,
                        var trxMemo: String?,
                        var srcAcc: String?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TransferData> {
        override fun createFromParcel(parcel: Parcel): TransferData {
            // Arguments follow exactly the order writeToParcel uses, since each readString
            // consumes the next entry; a null written comes back as null.
            return TransferData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<TransferData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero marks that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(destName)
        parcel.writeString(destAcc)
        parcel.writeString(destBank)
        parcel.writeString(trxAmount)
        parcel.writeString(trxMemo)
        parcel.writeString(srcAcc)
    }

}
