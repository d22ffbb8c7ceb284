package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The user's wallet: balance in listening coins and whether the user is a new VIP ("yes").
 */
class MyWalletResponse : HttpResponse() {

    var data: DataBean = DataBean()

    class DataBean {
        var balance: Double = 0.0
        /** The user's score. */
        var markTotal: Int = 0
        @get:JvmName("getIsNewVip")
        var isNewVip: String = "no"
    }
}
