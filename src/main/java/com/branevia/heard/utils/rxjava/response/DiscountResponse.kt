package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The series on discount: discount_value is the discount in 折, the tenths of the price paid (7 for 30% off).
 */
class DiscountResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var channel_id: Long = 0
        var channel_name: String = ""
        var channel_desc: String = ""
        var url: String = ""
        var discount_value: Int = 0
        var price: Double = 0.0
        var new_price: Double = 0.0
    }
}
