/*
 * Left-pads with zeros to the given length: 7.asString(3) gives 007, and a longer number is
 * returned unchanged.
 */
package com.branevia.heard.extension

fun Int.asString(length: Int): String {
    var result = this.toString()
    if (length <= result.length) return result
    for (index in result.length until length)
        result = "0$result"
    return result
}
