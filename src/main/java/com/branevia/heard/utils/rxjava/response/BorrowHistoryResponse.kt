/*
 * Paged borrow history: the optional data object pairs total, start and limit with the item list,
 * and each item holds money, price, days, timestamps, channel and poster fields.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class BorrowHistoryResponse : HttpResponse() {
    var data: DataBean? = null

    class DataBean {
        var total: Int = 0

        /**
         * total, start and limit all default to 0 until assigned.
         */
        var start: Int = 0

        var limit: Int = 0

        var items: ArrayList<ItemsBean> = ArrayList()


        class ItemsBean {
            var borrow_days: Int = 0

            // Money and price are Double, so sums may show floating-point rounding.
            var borrow_money: Double = 0.toDouble()

            var id: Long = 0

            var borrow_price: Double = 0.toDouble()

            var update_time: String = ""

            var create_time: String = ""

            var channel_name: String = ""

            var restore_time: String = ""

            var poster: String = ""

            var channel_id: Long = 0

            var user_id: Long = 0

            var state: Int = 0
        }
    }
}
