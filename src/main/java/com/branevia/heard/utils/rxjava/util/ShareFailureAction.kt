/*
 * A factory that returns a new ShareFailureToast bound to the given platform label; the warning
 * shows only when that function is invoked.
 */
package com.branevia.heard.utils.rxjava.util

internal object ShareFailureAction : (String) -> (() -> Unit) {
    override fun invoke(platform: String): () -> Unit = ShareFailureToast(platform)
}
