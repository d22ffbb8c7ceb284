package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The top-up cards on offer; selected marks the one the user picked (not from the server).
 */
class WalletUptoResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var id: Long = 0
        var card_name: String = ""
        var price: Double = 0.0
        @Transient
        var isSelected: Boolean = false
    }
}
