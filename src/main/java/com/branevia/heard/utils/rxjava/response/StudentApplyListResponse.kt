/*
 * Carries a list of student application entries from an HTTP response. Each entry can cross an
 * Android Parcel. writeToParcel flattens every field in a fixed order. The CREATOR companion
 * rebuilds an entry through the Parcel constructor, which reads the fields back in that same
 * order. A Parcel stores no field names, so the two sequences must stay aligned.
 */
package com.branevia.heard.utils.rxjava.response

import android.os.Parcel
import android.os.Parcelable

import com.branevia.heard.model.network.HttpResponse

import java.util.ArrayList

class StudentApplyListResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean() : Parcelable {
        var stu_id: String = ""
        var update_time: String = ""
        var create_time: String = ""
        var teacher_id: String = ""
        var org_id: String = ""
        var stu_sex: String = ""
        var head_pic: String = ""
        var stu_name: String = ""
        var stu_apply_id: String = ""
        var stu_birthday: String = ""
        var id: String = ""
        var poster: String = ""
        var status: Int = 0
        var grade: Int = 0
        var is_read: Int = 0
        var audit_status: Int = 0
        var teacher_name: String = ""
        var message: String = ""
        var apply_remark: String = ""
        var type: String = ""
        var works_remark: String = ""
        var works_id: String = ""
        var comment: String = ""
        var comment_status: Int = 0
        var duration: Int = 0
        var res_id: String = ""
        var url: String = ""
        var res_name: String = ""
        var age: Int = 0

        // Delegates to the no-arg constructor so every field starts at its default, then
        // overwrites them. The read order is: twelve strings (stu_id to poster), four ints (status
        // to audit_status), seven strings (teacher_name to comment), two ints (comment_status,
        // duration), three strings (res_id to res_name) and age. Reordering one side only shifts
        // values, for example putting grade into status.
        constructor(parcel: Parcel) : this() {
            stu_id = parcel.readString()
            update_time = parcel.readString()
            create_time = parcel.readString()
            teacher_id = parcel.readString()
            org_id = parcel.readString()
            stu_sex = parcel.readString()
            head_pic = parcel.readString()
            stu_name = parcel.readString()
            stu_apply_id = parcel.readString()
            stu_birthday = parcel.readString()
            id = parcel.readString()
            poster = parcel.readString()
            status = parcel.readInt()
            grade = parcel.readInt()
            is_read = parcel.readInt()
            audit_status = parcel.readInt()
            teacher_name = parcel.readString()
            message = parcel.readString()
            apply_remark = parcel.readString()
            type = parcel.readString()
            works_remark = parcel.readString()
            works_id = parcel.readString()
            comment = parcel.readString()
            comment_status = parcel.readInt()
            duration = parcel.readInt()
            res_id = parcel.readString()
            url = parcel.readString()
            res_name = parcel.readString()
            age = parcel.readInt()
        }

        // Must mirror the Parcel constructor exactly. A new field has to be written and read at
        // the same position in both.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(stu_id)
            parcel.writeString(update_time)
            parcel.writeString(create_time)
            parcel.writeString(teacher_id)
            parcel.writeString(org_id)
            parcel.writeString(stu_sex)
            parcel.writeString(head_pic)
            parcel.writeString(stu_name)
            parcel.writeString(stu_apply_id)
            parcel.writeString(stu_birthday)
            parcel.writeString(id)
            parcel.writeString(poster)
            parcel.writeInt(status)
            parcel.writeInt(grade)
            parcel.writeInt(is_read)
            parcel.writeInt(audit_status)
            parcel.writeString(teacher_name)
            parcel.writeString(message)
            parcel.writeString(apply_remark)
            parcel.writeString(type)
            parcel.writeString(works_remark)
            parcel.writeString(works_id)
            parcel.writeString(comment)
            parcel.writeInt(comment_status)
            parcel.writeInt(duration)
            parcel.writeString(res_id)
            parcel.writeString(url)
            parcel.writeString(res_name)
            parcel.writeInt(age)
        }

        // Zero because every field is a String or Int, so no file descriptors are flattened.
        override fun describeContents(): Int {
            return 0
        }

        // Named CREATOR so Android finds it as the static CREATOR field a Parcelable class must
        // expose.
        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                return DataBean(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null, to be filled by the
             * caller.
             */
            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }


    }
}
