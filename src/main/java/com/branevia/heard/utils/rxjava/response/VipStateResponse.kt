package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class VipStateResponse : HttpResponse() {
    /**
     * ret : true
     * query :
     * data : {"vip_level":1,"due_time":"2099-01-01T00:00:00Z","word":""}
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * vip_level : 1
         *  due_time: "2099-01-01T00:00:00Z"
         *  due_time: "2099-07-17T06:02:15Z"
         * word : 已过期
         */

        var vip_level: Int = 0
        /**
         * An ISO-8601 UTC timestamp ending in Z, for example 2099-01-01T00:00:00Z.
         */
        var due_time: String = ""
        /**
         * Status text shown to the user, which may be empty.
         */
        var word: String = ""
    }
}
