package com.branevia.heard.utils.rxjava.response

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A first-level folder of the resource tree (item type 0), holding second-level folders.
 */
class ResTreeItem : AbstractExpandableItem<Level1Item>(), MultiItemEntity {
    override fun getItemType(): Int = 0

    var id = ""

    var label = ""
}
