/*
 * Holds one classification's name, detail link, description and poster, plus a list of
 * sub-entries, each with its own name, count, id, poster, icon and description.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class CultureResponse : HttpResponse() {

    /**
     * 分类名称
     */
    var classify_name = ""

    /**
     * 详细资料 url
     */
    var detail_url = ""

    /**
     * 描述
     */
    var descr = ""

    /**
     * 数据
     */
    var data: ArrayList<DataBean>? = ArrayList()

    /**
     * 海报
     */
    var poster = ""

    var needRefresh = 0

    /**
     * list内容
     */
    class DataBean {
        /**
         * 子类名称
         */
        var subName: String = ""

        /**
         * 数量
         */
        var count: Int = 0

        /**
         * id
         */
        var id: Long = 0

        /**
         * 海报url
         */
        var poster: String = ""

        /**
         * 图标url
         */
        var icon: String = ""

        /**
         * 描述
         */
        var descr: String = ""

    }
}
