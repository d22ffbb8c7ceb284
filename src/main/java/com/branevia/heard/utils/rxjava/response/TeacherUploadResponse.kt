package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/*
    @Des:老师的音频分类
*/
class TeacherUploadResponse : HttpResponse() {
    /**
     * The list starts empty, so iterating it needs no null check.
     */
    var data: List<DataBean> = arrayListOf()

    class DataBean {
        /**
         * classify_type : 1
         * is_open : 1
         * level : 1
         * prop : 1
         * sort_num : 0
         * state : 1
         * update_time : 2019-05-29T03:34:10Z
         * create_time : 2019-05-29T03:34:10Z
         * user_id : b5262a9fac244804857935e1b3f75770
         * classify_name : 儿童促进创造类活动
         * parent_id : 445
         * org_id : 4b5c04ee8e0f4ecc9958129562998096
         * id : 446
         * descr : null
         */

        var classify_type = 0
        // The flag fields start at 0, so an entry that omits them reads as 0.
        var is_open = 0
        var level = 0
        var prop = 0
        var sort_num = 0
        var state = 0
        var update_time: String= ""
        var create_time: String= ""
        var user_id: String= ""
        var classify_name: String= ""
        // Both ids are held as text even though the sample sends numbers, such as parent_id 445
        // and id 446.
        var parent_id: String= ""
        var org_id: String= ""
        var id: String= ""
        var descr: String= ""
    }
}
