/*
 * A singleton string callback whose invoke ignores its argument and does nothing.
 */
package com.branevia.heard.adapter

object CommonlyListener : ((String) -> Unit) {

    override fun invoke(it: String) {
    }
}
