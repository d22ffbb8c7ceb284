/*
 * Private no-op zero-argument callback that does nothing when invoked.
 */
package com.branevia.heard.extension

private object ResMoreCallback2 : () -> Unit {
    override fun invoke() {}
}
