/*
 * A list row with fixed item type 2, holding its id, parent id, label and selection flag.
 */
package com.branevia.heard.utils.rxjava.response

import com.chad.library.adapter.base.entity.MultiItemEntity

class Level2Item : MultiItemEntity{
    override fun getItemType(): Int = 2

    var id = ""

    var parentId = ""

    var label = ""

    var choosed = false
}
