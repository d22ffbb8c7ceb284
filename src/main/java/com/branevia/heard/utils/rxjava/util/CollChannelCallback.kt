/*
 * A stateless (Boolean) -> Unit callback that ignores the success flag and does nothing.
 */
package com.branevia.heard.utils.rxjava.util

/**
 * 收藏频道回调
 */
internal object CollChannelCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}
