/*
 * A singleton selector that returns the name of the given BaseRes unchanged, wherever a (BaseRes)
 * -> String is expected.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.model.network.BaseRes

internal object SaveNameSelector : (BaseRes) -> String {
    override fun invoke(it: BaseRes): String = it.name
}
