package com.branevia.heard.utils.rxjava.response

import com.google.gson.annotations.SerializedName
import com.branevia.heard.model.network.HttpResponse

/**
 * The rich text (HTML) of the resource a speaker plays.
 */
class DevicePlayContentResponse : HttpResponse() {

    @SerializedName("data")
    var dataBean: DataBean = DataBean()

    class DataBean {
        var descr: String = ""
    }
}
