/*
 * Response base that carries a success flag plus error code and message, and implements Parcelable
 * so instances can cross Android Parcels. writeToParcel writes the flag and two strings in a fixed
 * order, and the Parcel constructor reads them back in that same order; CREATOR uses the
 * constructor to rebuild instances.
 */
package com.branevia.heard.model.network

import android.os.Parcel
import android.os.Parcelable

open class HttpResponse(val ret: Boolean = false,      //保留
                   val err_code: String = "",     //保留
                   val err_msg: String = "",      //保留
                   val last_play_res_id: String = "") : Parcelable {
    //----------------以下方法不用改动----------------
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as the byte 1 or 0; the reading constructor treats any nonzero byte
        // as true.
        parcel.writeByte(if (ret) 1 else 0)
        parcel.writeString(err_code)
        parcel.writeString(err_msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HttpResponse> {
        override fun createFromParcel(parcel: Parcel): HttpResponse {
            return HttpResponse(parcel)
        }

        /**
         * The slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<HttpResponse?> {
            return arrayOfNulls(size)
        }
    }
    //----------------以上方法不用改动----------------
}
