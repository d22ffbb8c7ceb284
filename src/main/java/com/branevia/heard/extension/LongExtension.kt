/*
 * Left-pads with zeros to the given length, so 42L.asString(4) gives 0042.
 */
package com.branevia.heard.extension

fun Long.asString(length: Int): String {
    var str = toString()
    for (i in str.length until length) str = "0$str"
    return str
}
