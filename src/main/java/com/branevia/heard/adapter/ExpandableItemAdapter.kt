/*
 * Renders a three-level tree of MultiItemEntity rows, choosing a layout per item type. Type 0 and
 * type 1 rows expand and collapse their children through the base adapter's expand and collapse,
 * while type 2 rows are leaves that toggle a choosed flag stored on the Level2Item itself. An
 * item's itemType must match its class, since convert casts by type and a mismatch throws
 * ClassCastException.
 */
package com.branevia.heard.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.branevia.heard.R
import com.branevia.heard.utils.rxjava.response.Level1Item
import com.branevia.heard.utils.rxjava.response.Level2Item
import com.branevia.heard.utils.rxjava.response.ResTreeItem

class ExpandableItemAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Item type codes; every item's itemType must be one of these to get a layout.
     */
    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
        const val TYPE_LEVEL_2 = 2
    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0)
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1)
        addItemType(TYPE_LEVEL_2, R.layout.item_expandable_lv2)
    }

    /**
     * The icon set at bind follows the model's current isExpanded, so recycled rows show the right
     * arrow.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            TYPE_LEVEL_0 -> {
                helper.setImageResource(R.id.iv_open, if ((item as ResTreeItem).isExpanded) R.mipmap.school_icon_more else R.mipmap.icon_dropdown)
                helper.setText(R.id.tv_label, (item as ResTreeItem).label)
                    .setOnClickListener(R.id.cl_v0, object : View.OnClickListener {
                        // The arrow is swapped before expand or collapse; adapterPosition is read
                        // at click time, not bind time, because expanding or collapsing rows above
                        // shifts this row's position.
                        override fun onClick(view: View?) {
                            if (item.isExpanded) {
                                helper.setImageResource(R.id.iv_open, R.mipmap.icon_dropdown)
                                collapse(helper.adapterPosition)
                            } else {
                                helper.setImageResource(R.id.iv_open, R.mipmap.school_icon_more)
                                expand(helper.adapterPosition)
                            }
                        }
                    })
            }
            // Same behaviour as level 0 for the middle level, with its click area on cl_v1.
            TYPE_LEVEL_1 -> {
                helper.setImageResource(R.id.iv_open, if ((item as Level1Item).isExpanded) R.mipmap.school_icon_more else R.mipmap.icon_dropdown)
                helper.setText(R.id.tv_label, (item as Level1Item).label)
                    .setOnClickListener(R.id.cl_v1, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (item.isExpanded) {
                                helper.setImageResource(R.id.iv_open, R.mipmap.icon_dropdown)
                                collapse(helper.adapterPosition)
                            } else {
                                helper.setImageResource(R.id.iv_open, R.mipmap.school_icon_more)
                                expand(helper.adapterPosition)
                            }
                        }
                    })
            }
            TYPE_LEVEL_2 -> {
                item as Level2Item
                helper.setImageResource(R.id.iv_choose, if (item.choosed) R.mipmap.icon_scrollbutton else R.mipmap.unchoose)
                helper.setText(R.id.tv_label, item.label)
                    .setOnClickListener(R.id.cl_choose, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The flag lives on the model, so a rebound row shows the same choice;
                            // only this row's icon is redrawn and no adapter notification is sent.
                            item.choosed = !item.choosed
                            helper.setImageResource(R.id.iv_choose, if (item.choosed) R.mipmap.icon_scrollbutton else R.mipmap.unchoose)
                        }
                    })
            }
        }
    }
}
