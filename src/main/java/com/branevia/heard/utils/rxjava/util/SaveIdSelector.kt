/*
 * A singleton function that maps a BaseRes to its id string, usable wherever a (BaseRes) -> String
 * selector is expected.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.model.network.BaseRes

/**
 * 收藏保存时取资源 id
 */
internal object SaveIdSelector : (BaseRes) -> String {
    override fun invoke(it: BaseRes): String = it.id
}
