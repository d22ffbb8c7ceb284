/*
 * No-op zero-argument callback that has no effect when invoked.
 */
package com.branevia.heard.extension

internal object ResMoreCallback1 : () -> Unit {
    override fun invoke() {}
}
