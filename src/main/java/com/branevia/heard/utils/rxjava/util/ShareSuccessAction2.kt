/*
 * A factory that returns a new ShareSuccessToast2 bound to the given platform label, shown only
 * when invoked.
 */
package com.branevia.heard.utils.rxjava.util

internal object ShareSuccessAction2 : (String) -> (() -> Unit) {
    override fun invoke(platform: String): () -> Unit = ShareSuccessToast2(platform)
}
