/*
 * No-op callback that takes a checked flag and does nothing when invoked.
 */
package com.branevia.heard.extension

internal object CancelCollectCallback : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
