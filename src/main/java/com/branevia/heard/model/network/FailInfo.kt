/*
 * Message and title pair, both defaulting to an empty string.
 */
package com.branevia.heard.model.network

class FailInfo(
    var msg: String = "",
    var title: String = "",
)
