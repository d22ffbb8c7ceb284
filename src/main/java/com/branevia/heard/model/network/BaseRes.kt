package com.branevia.heard.model.network

import android.os.Parcel
import android.os.Parcelable

/**
 * A resource as the more menu, share, collect and push dialogs need it, whatever list it came
 * from: id, name, description, poster, length in seconds, where it is collected and its series.
 */
class BaseRes(
    val id: String,
    val name: String,
    val descr: String = "",
    val poster: String = "",
    val duration: Int = 0,
    collectInfo: ResCollInfo = ResCollInfo(),
    channelInfo: ChannelInfo = ChannelInfo()
) : Parcelable {
    val collInfo: ResCollInfo = collectInfo
    val channel: ChannelInfo = channelInfo

    /** What a collection saves as the resource's name (data_name). */
    val gengerate: String
        get() = name

    /** What a collection saves as the resource's poster (data_poster). */
    val mediaType: String
        get() = poster

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(descr)
        parcel.writeString(poster)
        parcel.writeInt(duration)
        parcel.writeParcelable(collInfo, flags)
        parcel.writeString(channel.channelId)
        parcel.writeString(channel.channelName)
    }

    override fun describeContents() = 0

    /** Passed to the edit screens as an intent extra ("record"). */
    companion object CREATOR : Parcelable.Creator<BaseRes> {
        override fun createFromParcel(parcel: Parcel) = BaseRes(
            parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
            parcel.readString() ?: "", parcel.readInt(),
            parcel.readParcelable(ResCollInfo::class.java.classLoader) ?: ResCollInfo(),
            ChannelInfo(parcel.readString() ?: "", parcel.readString() ?: ""))

        override fun newArray(size: Int): Array<BaseRes?> = arrayOfNulls(size)
    }
}
