package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The user's wallet top-ups: time and amount (yuan).
 */
class UptoRecordResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var time: String = ""
        var price: Double = 0.0
    }
}
