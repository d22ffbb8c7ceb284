package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The series the user bought, grouped by classification.
 */
class AlreadyBuyResponse : HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var classify_name: String = ""
        var channel_list: ArrayList<ChannelBean> = ArrayList()

        class ChannelBean {
            var channel_id: Long = 0
            var channel_name: String = ""
            var channel_desc: String = ""
            var poster: String = ""
            var free_for_vip: Int = 0
            /** Price for VIP users, as text ("0" when none). */
            var price_vip: String = "0"
        }
    }
}
