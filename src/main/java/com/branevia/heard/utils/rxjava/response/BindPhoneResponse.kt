/*
 * Optional data carries a need_login flag, kept as a string that defaults to "no".
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class BindPhoneResponse : HttpResponse() {
    var data: DataBean? = null

    class DataBean {
        var need_login = "no"
    }
}
