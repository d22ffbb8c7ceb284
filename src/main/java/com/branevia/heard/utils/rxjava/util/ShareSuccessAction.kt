/*
 * A factory that returns a new ShareSuccessToast bound to the given platform label, shown only
 * when invoked.
 */
package com.branevia.heard.utils.rxjava.util

internal object ShareSuccessAction : (String) -> (() -> Unit) {
    override fun invoke(platform: String): () -> Unit = ShareSuccessToast(platform)
}
