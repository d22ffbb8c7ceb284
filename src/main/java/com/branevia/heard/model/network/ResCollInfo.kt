/*
 * Carries a resource's collection id with its group name and group id between Android components,
 * writing them to a Parcel and reading them back as three strings.
 */
package com.branevia.heard.model.network

import android.os.Parcel
import android.os.Parcelable

/**
 * 资源收藏相关信息
 */
class ResCollInfo(
    val collId: String = "",
    val groupName: String = "",
    val groupId: String = ""
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: collId, groupName, then groupId; changing one order
     * without the other swaps the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collId)
        parcel.writeString(groupName)
        parcel.writeString(groupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResCollInfo> {
        override fun createFromParcel(parcel: Parcel): ResCollInfo {
            return ResCollInfo(parcel)
        }

        override fun newArray(size: Int): Array<ResCollInfo?> {
            return arrayOfNulls(size)
        }
    }
}
