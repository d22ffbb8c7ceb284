package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * An order just made: the signed order that the payment SDK takes (Alipay's order string, or
 * WeChat's pay fields as JSON).
 */
class PayResponse : HttpResponse() {

    var data: DataBean? = DataBean()

    class DataBean {
        var order_sign_data: String = ""
    }
}
