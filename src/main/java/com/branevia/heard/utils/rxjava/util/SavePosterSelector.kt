/*
 * A singleton selector that returns the poster string of the given BaseRes unchanged, wherever a
 * (BaseRes) -> String is expected.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.model.network.BaseRes

internal object SavePosterSelector : (BaseRes) -> String {
    override fun invoke(it: BaseRes): String = it.poster
}
