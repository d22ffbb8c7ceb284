/*
 * Holds a score reply: data, null until set, carries markTotal and a ListBean whose limit,
 * currentPage, start, total and totalPage fields describe one page of ItemsBean score records.
 * needRefresh sits on the outer response beside data, not inside it.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class MyScoreResponse() : HttpResponse() {

    /**
     * Nullable, so check it before reading markTotal or list.
     */
    var data: DataBean? = null

    class DataBean {

        var markTotal: Int = 0
        var list: ListBean? = null

        class ListBean {

            var limit: Int = 0
            var currentPage: Int = 0
            var start: Int = 0
            var total: Int = 0
            var totalPage: Int = 0
            var items: List<ItemsBean> = ArrayList()

            class ItemsBean {

                var grade: Int = 0

                /**
                 * 积分类型 1:系统 2:主动 3:扣分
                 */
                var handle_type: Int = 0
                var id: Long = 0
                var user_id: Long = 0
                var dict_code: String =""
                var descr: String =""
                var create_time: String =""
            }
        }
    }

    /**
     * 0:不刷新 1: 刷新
     */
    var needRefresh: Int = 0
}
