/*
 * Holds the result of a QR scan request and makes it Parcelable so it can travel between Android
 * components in a Parcel. ScanQrResult writes only its nested DataBean, which then writes its own
 * scalar fields. The nested DeviceInfoBean, ResBean and TopBean each write and read their own
 * fields. Each class exposes a CREATOR companion that the Parcel machinery calls to rebuild
 * instances. Each Parcel constructor reads values in exactly the order its writeToParcel wrote
 * them, because a Parcel is a positional stream with no field names.
 */
package com.branevia.heard.utils.rxjava.response

import android.os.Parcel
import android.os.Parcelable

import com.branevia.heard.model.network.HttpResponse

class ScanQrResult():HttpResponse(),Parcelable {

    var data :DataBean? = null
    /**
     * Rebuilds from a parcel made by writeToParcel; readParcelable uses DataBean's class loader to
     * locate DataBean.CREATOR and gives null when a null was written.
     */
    constructor(parcel: Parcel) : this() {
        data = parcel.readParcelable(DataBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the object's class name and then delegates to
        // DataBean.writeToParcel with the same flags, which is what lets readParcelable find the
        // matching CREATOR on the way back.
        parcel.writeParcelable(data, flags)

    }

    /**
     * Returning 0 declares that the parceled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class DataBean() : Parcelable {

        var device_model = ""
        var mac = ""
        var device_id = ""
        var device_info:MutableList<DeviceInfoBean> = ArrayList()
        var res:List<ResBean> = ArrayList()
        var photo = ""
        var device_name = ""
        var title = ""
        var device_descr = ""
        var working_state = ""
        var binded_msg = ""
        /**
         * Kept as an Int, so it is parceled with writeInt/readInt rather than as a string like its
         * neighbours.
         */
        var online_state = 0
        var top:List<TopBean> = ArrayList()

        /**
         * Reads six strings, then online_state as an int, then working_state, mirroring
         * writeToParcel; moving a read on one side without the other shifts every later value into
         * the wrong field.
         */
        constructor(parcel: Parcel) : this() {
            device_model = parcel.readString()
            mac = parcel.readString()
            photo = parcel.readString()
            device_name = parcel.readString()
            title = parcel.readString()
            device_descr = parcel.readString()
            online_state = parcel.readInt()
            working_state = parcel.readString()
        }

        /**
         * The write sequence here is the contract the Parcel constructor above depends on.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(device_model)
            parcel.writeString(mac)
            parcel.writeString(photo)
            parcel.writeString(device_name)
            parcel.writeString(title)
            parcel.writeString(device_descr)
            parcel.writeInt(online_state)
            parcel.writeString(working_state)
        }

        override fun describeContents(): Int {
            return 0
        }

        class DeviceInfoBean() : Parcelable {

            var name : String? = null
            var value : String? = null

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
                dest.writeString(value)
            }

            constructor(parcel: Parcel):this(){
                name = parcel.readString()
                value = parcel.readString()
            }

            /**
             * Naming the companion CREATOR exposes it to Java as a static field of that name,
             * which is the field the Parcel framework looks up to unparcel this type.
             */
            companion object CREATOR : Parcelable.Creator<DeviceInfoBean> {
                override fun createFromParcel(parcel: Parcel): DeviceInfoBean {
                    return DeviceInfoBean(parcel)
                }

                override fun newArray(size: Int): Array<DeviceInfoBean?> {
                    // The framework fills this null-initialised array itself; size comes from the
                    // caller.
                    return arrayOfNulls(size)
                }
            }
        }

        class ResBean() : Parcelable {
            var res_id : String? = null // 资源id
            var res_name : String? = null // 资源名字
            var descr : String? = null // 资源描述
            var duration : Int = 0 // 资源时间长度
            var url : String? = null // 资源播放URL
            var poster : String? = null // 资源海报URL

            override fun describeContents(): Int {
                return 0
            }

            /**
             * duration goes in as an int between descr and url, so the constructor below reads it
             * at the same position.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(res_id)
                dest.writeString(res_name)
                dest.writeString(descr)
                dest.writeInt(duration)
                dest.writeString(url)
                dest.writeString(poster)
            }

            /**
             * Reads in write order: three strings, the duration int, then url and poster.
             */
            constructor(parcel: Parcel):this(){
                res_id = parcel.readString()
                res_name = parcel.readString()
                descr = parcel.readString()
                duration = parcel.readInt()
                url = parcel.readString()
                poster = parcel.readString()
            }

            companion object CREATOR : Parcelable.Creator<ResBean> {
                override fun createFromParcel(parcel: Parcel): ResBean {
                    return ResBean(parcel)
                }

                override fun newArray(size: Int): Array<ResBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        class TopBean() : Parcelable {
            var name = ""
            var value = ""

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(name)
                dest.writeString(value)
            }

            constructor(parcel: Parcel):this(){
                // Reads name before value, matching the write order above.
                name = parcel.readString()
                value = parcel.readString()
            }

            companion object CREATOR : Parcelable.Creator<TopBean> {
                override fun createFromParcel(parcel: Parcel): TopBean {
                    return TopBean(parcel)
                }

                override fun newArray(size: Int): Array<TopBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                return DataBean(parcel)
            }

            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }
    }



    companion object CREATOR : Parcelable.Creator<ScanQrResult> {
        override fun createFromParcel(parcel: Parcel): ScanQrResult {
            return ScanQrResult(parcel)
        }

        override fun newArray(size: Int): Array<ScanQrResult?> {
            return arrayOfNulls(size)
        }
    }
}
