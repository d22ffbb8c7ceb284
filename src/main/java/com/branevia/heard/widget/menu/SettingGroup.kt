/*
 * Builds a vertical settings group: a heading text view and an item container that are inflated
 * from a layout and added as the first child, then styled from XML attributes or properties. Each
 * property setter re-applies its part through invalidateGroup or invalidateDivider, and those
 * calls depend on the inflated views already being attached. Every SettingItem added through any
 * addView overload goes into the container rather than into this layout. The item registers this
 * group as its visibility listener and gets a click handler that calls the shared onItemClick
 * callback. The group hides itself when no item is visible, unless showWhenNoItem is set.
 */
package com.branevia.heard.widget.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.support.annotation.ColorInt
import android.support.annotation.Dimension
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx
import com.branevia.heard.extension.spToPx

class SettingGroup : LinearLayoutCompat, SettingItem.OnVisibilityListener {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    companion object {
        /**
         * 默认组名字号（sp）
         */
        private const val DEF_GROUP_SIZE: Float = 13.0f

        /**
         * 默认是否隐藏标题
         */
        private const val DEF_HIDE_TITLE: Boolean = false

        /**
         * 默认是否当内容为空时仍显示该控件
         */
        private const val DEF_SHOW_WHEN_NO_ITEM: Boolean = false

        /**
         * 默认是否显示分割线
         */
        private const val DEF_SHOW_DIVIDER: Boolean = true

        /**
         * 默认分割线高
         */
        private const val DEF_DIVIDER_HEIGHT: Int = 1
    }

    //组背景色
    @ColorInt
    var groupBackColor: Int? = null
        set(value) {
            // A null value is ignored, so once a colour is set it cannot be cleared back to null
            // through this property.
            if (value != null) {
                field = value
                invalidateGroup()
            }
        }

    //组文字色
    @ColorInt
    var groupColor: Int? = null
        set(value) {
            if (value != null) {
                field = value
                invalidateGroup()
            }
        }

    //是否隐藏组名
    var hideTitle = DEF_HIDE_TITLE
        set(value) {
            field = value
            invalidateGroup()
        }

    //是否当内容为空时仍显示该控件
    public var showWhenNoItem = DEF_SHOW_WHEN_NO_ITEM
        set(value) {
            field = value
            invalidate()
        }

    //组名称
    var groupName: String = ""
        set(value) {
            field = value
            invalidateGroup()
        }

    //字号
    @Dimension
    public var groupSize: Int = -1
        get() {
            // -1 means no size has been set, so the getter returns the default 13sp converted to
            // pixels. The setter stores the value as is, and invalidateGroup applies it in pixels.
            if (field == -1) {
                return spToPx(DEF_GROUP_SIZE)
            }
            return field
        }
        set(value) {
            field = value;invalidateGroup()
        }

    /**
     * Converts sp to pixels here because groupSize holds pixels. For example, 13f stored as
     * spToPx(13f) gives the same result as the default.
     */
    fun setGroupSizeSp(size: Float) {
        groupSize = spToPx(size)
    }

    //是否显示分割线
    var showDivider = DEF_SHOW_DIVIDER
        set(value) {
            field = value
            invalidateDivider()
        }

    //分割线
    var divider: Drawable? = resources.getDrawable(R.drawable.divider)
        set(value) {
            field = value
            invalidateDivider()
        }

    //分割线高度
    var dividerHeight = DEF_DIVIDER_HEIGHT
        set(value) {
            field = value
            invalidateDivider()
        }


    //监听器
    private var onItemClick: (id: Int, index: Int) -> Unit = { id, index -> }

    /**
     * Runs after the property initializers, so divider already holds the default drawable before
     * XML can replace it.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflated with no parent and added before any attribute is read, because each setter
        // below looks up the heading and container by id and does nothing while they are absent.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_menu_group
                , null, false)
        orientation = LinearLayoutCompat.VERTICAL
        addView(contentView)

        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingGroup, defStyle, 0)
        //设置组名
        if (array.hasValue(R.styleable.SettingGroup_groupName)) {
            // Colour and size are read only when a name is present, so groupColor stays null and
            // groupSize stays -1 for unnamed groups.
            groupName = array.getString(R.styleable.SettingGroup_groupName)
            groupColor = array.getColor(R.styleable.SettingGroup_groupColor, resources.getColor(R.color.tv_stre_common))
            groupSize = array.getDimensionPixelSize(R.styleable.SettingGroup_groupSize, spToPx(DEF_GROUP_SIZE))
        } else {
            groupName = ""
        }
        //设置背景色
        groupBackColor = array.getColor(R.styleable.SettingGroup_groupBackColor, resources.getColor(R.color.page_common_bg))

        //隐藏组名
        hideTitle = array.getBoolean(R.styleable.SettingGroup_hideTitle, DEF_HIDE_TITLE)

        //是否显示分割线
        showDivider = array.getBoolean(R.styleable.SettingGroup_showDivider, DEF_SHOW_DIVIDER)
        //分割线高度
        dividerHeight = array.getDimensionPixelOffset(R.styleable.SettingGroup_dividerHeight, DEF_DIVIDER_HEIGHT)
        //是否显示组
        showWhenNoItem = array.getBoolean(R.styleable.SettingGroup_showWhenEmpty, DEF_SHOW_WHEN_NO_ITEM)
        //分割线
        if (array.hasValue(R.styleable.SettingGroup_divider)) {
            divider = array.getDrawable(R.styleable.SettingGroup_divider)
        }

        // Both invalidate calls are repeated so the final state reflects all attributes together,
        // whichever setter ran last.
        invalidateGroup()
        invalidateDivider()
        array.recycle()
    }

    private fun invalidateGroup() {
        val tvName = findViewById<TextView>(R.id.tv_setting_group_name)
        tvName?.apply {
            text = groupName
            groupBackColor?.let { setBackgroundColor(it) }
            groupColor?.let { setTextColor(it) }
            // A blank name turns the heading into a spacer: its text is shrunk to 0.1 and its
            // height is set to 10dp, or to 0 when hideTitle is true. With a non-blank name,
            // hideTitle is not consulted and the size is applied in pixels.
            if (text.isBlank()) {
                setTextSize(0.1f)
                var tvHeight = if (hideTitle) 0f else 10f
                var lp = this.layoutParams
                if (lp == null) {
                    lp = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, dpToPx(tvHeight))
                }
                lp!!.height = dpToPx(tvHeight)
                lp!!.width = LinearLayoutCompat.LayoutParams.MATCH_PARENT
                this.layoutParams = lp
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, groupSize.toFloat())
            }
        }
    }

    /**
     * Dividers appear only between items (SHOW_DIVIDER_MIDDLE), never before the first item or
     * after the last.
     */
    private fun invalidateDivider() {
        val container = findViewById<LinearLayout>(R.id.ll_setting_container)
        container?.apply {
            showDividers = if (showDivider) LinearLayout.SHOW_DIVIDER_MIDDLE else LinearLayout.SHOW_DIVIDER_NONE
            dividerDrawable = divider?.let { withHeight(it, dividerHeight) }
        }
    }

    /**
     * Wraps the drawable so its intrinsic height reports the requested value. A vertical
     * LinearLayout sizes its dividers from that height, so dividerHeight 1 draws a 1px line
     * whatever the drawable's own size.
     */
    private fun withHeight(drawable: Drawable, height: Int): Drawable =
            object : LayerDrawable(arrayOf(drawable)) {
                override fun getIntrinsicHeight(): Int = height
            }

    /**
     * Whatever value is passed, the layout stays vertical.
     */
    override fun setOrientation(orientation: Int) {
        //禁止修改方向，该组件固定为纵向
        super.setOrientation(LinearLayoutCompat.VERTICAL)
    }

    /**
     * The click index is looked up when the click happens, so it reflects any items inserted or
     * removed since this item was added.
     */
    public fun addView(child: SettingItem) {
        child.setVisibilityListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_container)?.addView(child)
        child.setOnClickListener {
            onItemClick(it.id,
                    findViewById<LinearLayout>(R.id.ll_setting_container).indexOfChild(child))
        }
    }

    public fun addView(child: SettingItem, index: Int) {
        child.setVisibilityListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_container)?.addView(child, index)
        child.setOnClickListener {
            onItemClick(it.id,
                    findViewById<LinearLayout>(R.id.ll_setting_container).indexOfChild(child))
        }
    }

    public fun addView(child: SettingItem, index: Int, params: android.view.ViewGroup.LayoutParams?) {
        child.setVisibilityListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_container)?.addView(child, index, params)
        child.setOnClickListener {
            onItemClick(it.id,
                    findViewById<LinearLayout>(R.id.ll_setting_container).indexOfChild(child))
        }
    }

    /**
     * Routes SettingItem children into the container and everything else, including the inflated
     * content view, into this layout itself. Because XML children of this group arrive through
     * these overrides, they also end up in the container.
     */
    override fun addView(child: View?, index: Int) {
        if (child != null) {
            if (child is SettingItem) {
                addView(child, index)
            } else {
                super.addView(child, index)
            }
        } else {
            super.addView(child, index)
        }
    }

    override fun addView(child: View?) {
        if (child != null) {
            if (child is SettingItem) {
                addView(child)
            } else {
                super.addView(child)
            }
        } else {
            super.addView(child)
        }
    }

    override fun addView(child: View?, index: Int, params: android.view.ViewGroup.LayoutParams?) {
        if (child != null) {
            if (child is SettingItem) {
                addView(child, index, params)
            } else {
                super.addView(child, index, params)
            }
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * Called by items when their visibility changes. With an empty container, the group shows only
     * if showWhenNoItem is true. Otherwise it shows if any item is VISIBLE; for example, with
     * three items of which two are GONE and one is VISIBLE, the group stays VISIBLE.
     */
    override fun visibilityChanged(visibility: Int) {
        val container = findViewById<LinearLayout>(R.id.ll_setting_container)
        if (container != null && container.childCount == 0) {
            this.visibility = if (showWhenNoItem) View.VISIBLE else View.GONE
        } else {
            val container = findViewById<LinearLayout>(R.id.ll_setting_container)
            var showGroup = false
            container?.apply {
                // With no children the range 0..-1 is empty, so showGroup stays false.
                for (i in 0..childCount - 1) {
                    if (this.getChildAt(i).visibility == View.VISIBLE) {
                        showGroup = true
                    }
                    if (i == childCount - 1) {
                        break
                    }
                }
            }
            this.visibility = if (showWhenNoItem || showGroup) View.VISIBLE else View.GONE
        }
    }

    /**
     * Stores the callback for items added later and rebinds the click listeners of existing
     * children, replacing the ones set in addView.
     */
    fun onItemClick(itemClick: ((id: Int, index: Int) -> Unit)) {
        onItemClick = itemClick
        var container = findViewById<LinearLayout>(R.id.ll_setting_container)
        container?.apply {
            for (i in 0..childCount - 1) {
                val childAt = getChildAt(i)
                childAt.setOnClickListener {
                    // Here the index is i as captured at binding time, not looked up again on
                    // click, unlike the listener installed in addView.
                    onItemClick(childAt.id, i)
                }
                if (i == childCount - 1) {
                    break
                }
            }
        }
    }
}
