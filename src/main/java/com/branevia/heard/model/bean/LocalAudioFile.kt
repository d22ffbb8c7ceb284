/*
 * Holds a local audio file's name and path and makes it Parcelable, writing and reading the two
 * strings in the same order, name first, then path.
 */
package com.branevia.heard.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description :本地音频
 */
class LocalAudioFile(var name: String = "", var path: String = "") : Parcelable {

    /**
     * Reads the strings back in writeToParcel's order; a null string in the parcel throws at the
     * !! check.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalAudioFile> {
        override fun createFromParcel(parcel: Parcel): LocalAudioFile {
            return LocalAudioFile(parcel)
        }

        override fun newArray(size: Int): Array<LocalAudioFile?> {
            return arrayOfNulls(size)
        }
    }
}
