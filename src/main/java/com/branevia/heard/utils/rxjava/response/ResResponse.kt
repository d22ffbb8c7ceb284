/*
 * Holds a search answer: the matching resources and the matching series. Each list is empty rather
 * than null when built with its defaults.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * What a search found: resources and series (channels).
 */
class ResResponse : HttpResponse() {

    var data: DataBean = DataBean()

    class DataBean {
        var items: ArrayList<ItemsBean> = ArrayList()
        var channel: ArrayList<ChannelBean> = ArrayList()

        class ItemsBean {
            // Resource ids are text here, unlike the numeric channel_id below.
            var res_id: String = ""
            var name: String = ""
            var poster: String = ""
            var purchased: Int = 0
        }

        class ChannelBean {
            var channel_id: Long = 0
            var channel_name: String = ""
            var channel_desc: String = ""
            var poster: String = ""
            var res_count: Int = 0
            var pay_num: Int = 0
            var purchased: Int = 0
        }
    }
}
