/*
 * A singleton (Boolean) -> Unit callback whose invoke ignores the flag, so either outcome has no
 * effect.
 */
package com.branevia.heard.utils.rxjava.util

/**
 * 收藏资源回调
 */
internal object CollResCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}
