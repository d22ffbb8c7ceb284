package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * What the user bought: name, time and price (yuan).
 */
class BuyRecordResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var name: String = ""
        var time: String = ""
        var price: Double = 0.0
    }
}
