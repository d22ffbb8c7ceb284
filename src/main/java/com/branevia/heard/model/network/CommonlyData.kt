/*
 * One page of Commonly entries with paging counters, all defaulting to zero or empty.
 */
package com.branevia.heard.model.network

class CommonlyData(
    var total: Int = 0,
    var totalPage: Int = 0,
    var start: Int = 0,
    var limit: Int = 0,
    var items: ArrayList<Commonly> = arrayListOf(),
)
