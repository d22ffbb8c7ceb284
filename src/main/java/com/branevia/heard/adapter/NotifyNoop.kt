/*
 * A shared callback with no arguments that does nothing when invoked.
 */
package com.branevia.heard.adapter

object NotifyNoop : () -> Unit {

    override fun invoke() {
    }
}
