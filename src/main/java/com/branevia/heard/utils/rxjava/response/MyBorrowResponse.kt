/*
 * Holds a borrow-list reply as a list, empty by default, of DataBean records; each pairs a channel
 * with its borrow length, price, money, schedule and last played resource name.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class MyBorrowResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {

        var borrow_days: Int = 0

        /**
         * 0未开始、1已开始、2已完成、3已逾期
         */
        var state: Int = 0

        var channel_id: Long = 0
        var user_id: Long = 0
        var update_time: String = ""

        var borrow_price: Double = 0.toDouble()
        var descr: String = ""
        var last_play_res_name: String = ""
        var borrow_money: Double = 0.toDouble()
        var schedule: String = ""
        var id: Long = 0
        var create_time: String = ""
        var channel_name: String = ""
        var poster: String = ""
    }
}
