/*
 * Response model for the resources in a directory: data carries a refresh flag, a last timestamp
 * and res_list, whose items hold each resource's counters, path, name, poster and md5.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class ResInDirResponse : HttpResponse() {
    /**
     * Stays null until set, unlike res_list, which starts empty.
     */
    var data: DataBean? = null

    class DataBean {
        var needRefresh: Int = 0
        var timestampLast: String? = null
        var res_list: List<ResListBean> = ArrayList<ResListBean>()

        class ResListBean {
            var coll_times: Int = 0
            var comment_times: Int = 0
            var duration: Int = 0
            var play_times: Int = 0
            var file_path: String = ""
            var descr: String = ""
            var name: String = ""
            var id: String = ""
            var poster: String = ""
            var md5: String = ""
        }
    }
}
