/*
 * Describes a recording channel and makes it Parcelable so it can be passed through an Android
 * Parcel. The Parcel constructor and writeToParcel must keep the same field order: string, long,
 * long, string, string, long.
 */
package com.branevia.heard.model.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RecordTopic(
    val descr: String,

    val count: Long,

    val id: Long,

    val poster: String,

    @SerializedName("channel_name")
    val channelName: String,

    @SerializedName("is_schoolres")
    val atSchool: Long
) : Parcelable {

    /**
     * A null parcel gives empty strings and zero longs, and a null readString result also becomes
     * an empty string.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0L,
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0L)

    /**
     * Order must match the Parcel constructor exactly, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(this.descr)
        parcel?.writeLong(this.count)
        parcel?.writeLong(this.id)
        parcel?.writeString(this.poster)
        parcel?.writeString(this.channelName)
        parcel?.writeLong(this.atSchool)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<RecordTopic> {
        override fun createFromParcel(parcel: Parcel): RecordTopic {
            return RecordTopic(parcel)
        }

        override fun newArray(size: Int): Array<RecordTopic?> {
            return arrayOfNulls(size)
        }
    }
}
