/*
 * Holds one page of push messages plus its paging counters, defaulting to zero or empty.
 */
package com.branevia.heard.model.network

class PushHistory(
    var total: Int = 0,
    var totalPage: Int = 0,
    var start: Int = 0,
    var limit: Int = 0,
    var info: String = "",
    var items: List<PushMessage> = ArrayList()
)
