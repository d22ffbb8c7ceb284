/*
 * Holds a server response whose data carries a single Long id, 0 by default.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class CreateFamilyResponse : HttpResponse(){
    var data: DataBean? = null

    class DataBean {
        /**
         * Id
         */
        var id = 0L
    }

}
