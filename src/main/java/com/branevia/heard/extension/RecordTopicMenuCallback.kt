/*
 * No-op zero-argument callback that has no effect when invoked.
 */
package com.branevia.heard.extension

internal object RecordTopicMenuCallback : () -> Unit {
    override fun invoke() {}
}
