/*
 * Second no-op zero-argument callback that does nothing when invoked.
 */
package com.branevia.heard.extension

private object ChannelMoreCallback2 : () -> Unit {
    override fun invoke() {}
}
