/*
 * Holds a teacher-list reply: data, null until set, gives an overall unread_count and a list,
 * empty by default, of TeacherListBean records with each teacher's organisation, head picture,
 * status and message fields.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class MyTeacherResponse : HttpResponse() {

    var data: DataBean? = null

    class DataBean {
        var unread_count: Int = 0
        var teacher_list: List<TeacherListBean> = ArrayList()

        class TeacherListBean {

            var count: Int = 0
            var org_id: String = ""
            var message_status: Int = 0
            var teacher_name: String = ""
            var teacher_id: String = ""
            var status: Int = 0
            var message_id: String = ""
            var classify_id: String = ""
            var head_pic: String = ""
            var org_name: String = ""
        }
    }
}
