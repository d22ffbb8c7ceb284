/*
 * Lists devices, each with a string id defaulting to "0", an integer online state and a name.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class CanAddDevieResponse: HttpResponse() {

    var data: ArrayList<DataBean> = ArrayList()

    class DataBean {
        var device_id: String = "0"

        var online_state: Int = 0

        var device_name: String = ""
    }

}
