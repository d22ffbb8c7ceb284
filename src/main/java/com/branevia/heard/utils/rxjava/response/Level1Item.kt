package com.branevia.heard.utils.rxjava.response

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A second-level folder of the resource tree (item type 1), holding the resources (Level2Item).
 */
class Level1Item : AbstractExpandableItem<Level2Item>(), MultiItemEntity {
    override fun getItemType(): Int = 1

    var id = ""

    var parentId = ""

    var label = ""
}
