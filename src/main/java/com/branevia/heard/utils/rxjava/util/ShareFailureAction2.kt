/*
 * A factory that returns a new ShareFailureToast2 bound to the given platform label, to be invoked
 * later on failure.
 */
package com.branevia.heard.utils.rxjava.util

internal object ShareFailureAction2 : (String) -> (() -> Unit) {
    override fun invoke(platform: String): () -> Unit = ShareFailureToast2(platform)
}
