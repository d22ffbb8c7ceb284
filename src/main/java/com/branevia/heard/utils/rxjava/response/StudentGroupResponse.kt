package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The list starts empty, so it is empty rather than null when the body has no groups.
 */
class StudentGroupResponse : HttpResponse() {
    var data: ArrayList<DataBean> = arrayListOf()

    class DataBean {
        /**
         * status : 1
         * descr :
         * update_time : 2019-04-19T04:39:59Z
         * create_time : 2019-04-19T04:39:59Z
         * group_name : 默认分组
         * teacher_id : 00cfb985fc134500b4a799b9b3f89b80
         * org_id : 4b5c04ee8e0f4ecc9958129562998096
         * count : "null"
         * icon : null
         * id : cebb6dbe0bf24111ac2de120af6a6aa7
         * poster : 默认分组
         */

        var status = 0
        var descr: String = ""
        var update_time: String= ""
        var create_time: String= ""
        var group_name: String= ""
        var teacher_id: String= ""
        var org_id: String= ""
        // Kept as text, since the sample carries the word "null" in quotes rather than a number.
        var count: String= ""
        var icon: String= ""
        var id: String= ""
        var poster: String= ""

    }
}
