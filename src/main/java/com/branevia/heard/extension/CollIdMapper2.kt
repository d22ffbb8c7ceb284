/*
 * Private mapper that returns res.collInfo.collId unchanged.
 */
package com.branevia.heard.extension

import com.branevia.heard.model.network.BaseRes

private object CollIdMapper2 : (BaseRes) -> String {
    override fun invoke(res: BaseRes): String {
        return res.collInfo.collId
    }
}
