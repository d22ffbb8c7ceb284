/*
 * Holds a message-list reply as a list, empty by default, of DataBean records mixing message,
 * teacher, work and resource fields. DataBean implements Parcelable so one record can travel
 * inside a Parcel: writeToParcel writes its twenty fields in fixed order, the Parcel constructor
 * reads them back in that order, and the CREATOR companion is what Android calls to rebuild
 * records or allocate arrays of them.
 */
package com.branevia.heard.utils.rxjava.response

import android.os.Parcel
import android.os.Parcelable
import com.branevia.heard.model.network.HttpResponse

class MsgListResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean() : Parcelable {

        var id: String = ""
        var teacher_id: String = ""
        var org_id: String = ""
        var type: String = ""
        var stu_id: String = ""
        var is_read: Int = 0
        var create_time: String = ""
        var update_time: String = ""
        var message: String = ""
        var teacher_name: String = ""

        //作品
        var works_remark: String = ""
        var works_id: String = ""
        var comment_status: Int = 0
        var grade: Int = 0
        var res_id: String = ""
        var res_name: String = ""
        var apply_remark: String = ""

        var duration: Int = 0
        var comment: String = ""
        var poster:String =""

        // The four Ints sit at positions 6, 13, 14 and 18 among the Strings; adding, removing or
        // reordering a field here but not in writeToParcel shifts every later read onto the wrong
        // value.
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            teacher_id = parcel.readString()
            org_id = parcel.readString()
            type = parcel.readString()
            stu_id = parcel.readString()
            is_read = parcel.readInt()
            create_time = parcel.readString()
            update_time = parcel.readString()
            message = parcel.readString()
            teacher_name = parcel.readString()
            works_remark = parcel.readString()
            works_id = parcel.readString()
            comment_status = parcel.readInt()
            grade = parcel.readInt()
            res_id = parcel.readString()
            res_name = parcel.readString()
            apply_remark = parcel.readString()
            duration = parcel.readInt()
            comment = parcel.readString()
            poster = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(teacher_id)
            parcel.writeString(org_id)
            parcel.writeString(type)
            parcel.writeString(stu_id)
            parcel.writeInt(is_read)
            parcel.writeString(create_time)
            parcel.writeString(update_time)
            parcel.writeString(message)
            parcel.writeString(teacher_name)
            parcel.writeString(works_remark)
            parcel.writeString(works_id)
            parcel.writeInt(comment_status)
            parcel.writeInt(grade)
            parcel.writeString(res_id)
            parcel.writeString(res_name)
            parcel.writeString(apply_remark)
            parcel.writeInt(duration)
            parcel.writeString(comment)
            parcel.writeString(poster)
        }

        // Returns 0 because no field is a file descriptor or other special object.
        override fun describeContents(): Int {
            return 0
        }

        // Because the companion is named CREATOR, Kotlin exposes it as the static CREATOR field
        // Parcelable requires; newArray only returns an array of nulls for the caller to fill.
        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                return DataBean(parcel)
            }

            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
