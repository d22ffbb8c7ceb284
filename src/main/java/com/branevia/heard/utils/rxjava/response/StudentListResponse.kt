package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class StudentListResponse : HttpResponse() {
    /**
     * age : 5
     * stu_id : null
     * create_time : 2019-04-20T10:25:02Z
     * group_id : cebb6dbe0bf24111ac2de120af6a6aa7
     * org_id : 4b5c04ee8e0f4ecc9958129562998096
     * teacher_id : 00cfb985fc134500b4a799b9b3f89b80
     * head_pic: null
     * stu_name :
     * stu_sex : 男
     * id : bbc435a3ac9743a6aeb32307d3d9d6bb
     */

    var data: List<DataBean> = arrayListOf()

    /**
     * All text fields start as an empty string instead of null.
     */
    class DataBean {
        // Age is a whole number of years, for example 5.
        var age: Int = 0
        var stu_id: String = ""
        var create_time: String = ""
        var group_id: String = ""
        var org_id: String = ""
        var teacher_id: String = ""
        var head_pic: String = ""
        var stu_name: String = ""
        var stu_sex: String = ""
        var id: String = ""
    }
}
