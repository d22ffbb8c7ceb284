/*
 * A factory that takes a platform label and returns a new ShareCancelToast bound to it; nothing is
 * shown until that function runs.
 */
package com.branevia.heard.utils.rxjava.util

internal object ShareCancelAction : (String) -> (() -> Unit) {
    override fun invoke(platform: String): () -> Unit = ShareCancelToast(platform)
}
