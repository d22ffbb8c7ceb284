/*
 * Holds a server response whose data carries one QR code string, empty by default.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class CreateQrResponse: HttpResponse() {
    var data: DataBean? = null


    class DataBean {
        /**
         * 二维码数据
         */
        var qrcode_data = ""
    }

}
