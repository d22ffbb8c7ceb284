package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The link a share opens.
 */
class ShareUrlResponse : HttpResponse() {

    var data: DataBean = DataBean()

    class DataBean {
        var url: String = ""
    }
}
