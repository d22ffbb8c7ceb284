/*
 * Optional data holds a list of classification entries; each names its parent by parent_id and
 * carries level, state, an integer open flag, type fields and a poster.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class ChildrenDirResponse: HttpResponse() {
    var data: DataBean? = null

    class DataBean {
        var classify_list: List<ClassifyListBean> = ArrayList()

        class ClassifyListBean {
            var state: Int = 0
            var level: Int = 0
            var classify_name: String = ""
            var descr: String = ""
            var parent_id: String = ""
            var update_time: String = ""
            var is_open: Int = 0
            var poster: String = ""
            var org_id: String = ""
            // count is a string defaulting to "0", so numeric use needs parsing first.
            var count: String = "0"
            var id: String = ""
            var create_time: String = ""
            var type: String = ""
            var classify_type: Int = 0
        }
    }

}
