package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

/**
 * The hot search words, comma separated.
 */
class HotSearchResponse : HttpResponse() {
    var data: String? = null
}
