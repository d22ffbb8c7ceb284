/*
 * No-op zero-argument callback that has no effect when invoked.
 */
package com.branevia.heard.extension

private object ChannelMoreCallback1 : () -> Unit {
    override fun invoke() {}
}
