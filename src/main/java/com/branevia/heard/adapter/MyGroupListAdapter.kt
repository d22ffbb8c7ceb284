/*
 * Binds collection-group rows, showing the name, an episode count or a no-resources message, and a
 * poster or a default icon. It also sets up row and "more" taps. Tap handlers read the callback
 * fields when the tap happens, so click() can be called before or after rows are bound. Until
 * then, a row tap does nothing and "more" opens the default popup from PopUtil.groupMore. Passing
 * customMore as true sends "more" taps to the supplied callback instead.
 */
package com.branevia.heard.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.MyGroupListActivity
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.rxjava.response.CollGroupList

class MyGroupListAdapter @JvmOverloads constructor(
    layoutResId: Int = R.layout.adapter_playlist,
    data: MutableList<CollGroupList.GroupItem>?,
    private val showMore: Boolean = true
) : BaseQuickAdapter<CollGroupList.GroupItem, BaseViewHolder>(layoutResId, data) {

    /**
     * The no-op defaults let taps before click() run safely without any null checks.
     */
    private var itemClick: (CollGroupList.GroupItem) -> Unit = {}
    private var moreClick: (CollGroupList.GroupItem) -> Unit = {}

    // 是否使用自定义的菜单
    private var useCustomMenu: Boolean = false

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CollGroupList.GroupItem) {
        with(helper.itemView) {
            findViewById<TextView>(R.id.tv_group_name).text = item.group_name
            // A total of 12 shows "12集", while 0 or a negative total shows "暂无资源".
            findViewById<TextView>(R.id.tv_count).text = if (item.total > 0) "${item.total}集" else "暂无资源"
            if (item.poster.isNullOrEmpty()) {
                // A null or empty poster falls back to the bundled music icon instead of loading a
                // URL.
                findViewById<ImageView>(R.id.tv_group_pic).loadRoundIcon(R.mipmap.icon_music)
            } else {
                findViewById<ImageView>(R.id.tv_group_pic).loadRoundIcon(item.poster ?: "")
            }

            findViewById<LinearLayout>(R.id.ll_more).setOnClickListener {
                if (useCustomMenu) {
                    moreClick.invoke(item)
                } else {
                    PopUtil.groupMore(
                        mContext,
                        helper.getView(R.id.ll_more),
                        item,
                        MyGroupListActivity.total - helper.layoutPosition < 2
                    )
                }

            }

            // Rows with group_id 0 never show the "more" button, whatever showMore is set to.
            findViewById<LinearLayout>(R.id.ll_more).visibility = if (showMore && item.group_id != 0L) View.VISIBLE else View.GONE

            setOnClickListener {
                itemClick.invoke(item)
            }
        }
    }

    /**
     * 列表点击监听
     * @param item 列表点击回调
     * @param more 更多点击回调
     * @param customMore 是否自定义更多按钮点击时的逻辑，true 使用自定义的更多回调，false 使用默认的弹窗
     */
    @JvmOverloads
    fun click(item: (CollGroupList.GroupItem) -> Unit = {}, more: (CollGroupList.GroupItem) -> Unit = {}, customMore: Boolean = false) {
        // All three fields are replaced together, so any argument left out resets to its default:
        // a no-op callback or the popup menu.
        this.itemClick = item
        this.moreClick = more
        this.useCustomMenu = customMore
    }
}
