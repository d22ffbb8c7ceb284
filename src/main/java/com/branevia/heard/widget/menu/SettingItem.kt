/*
 * Builds a reusable settings row by inflating layout_menu_item into this LinearLayout: a label
 * with an optional icon, then either a plain description or an editable AutoCompleteTextView, plus
 * an optional description icon and arrow. Each property setter stores its value and re-renders
 * through invalidateLabel or invalidateDesc, which find the child views by id and push text, size,
 * color and visibility into them. The constructors call init, which must add the inflated layout
 * before reading XML attributes so that the setters can find their views. A non-empty input or
 * inputHint switches the row into input mode, which changes both the description rendering and
 * click handling.
 */
package com.branevia.heard.widget.menu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.Dimension
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx
import com.branevia.heard.extension.spToPx
import com.branevia.heard.utils.image.ImageLoadUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 通用列表组件
 */
class SettingItem : LinearLayout {

    /**
     * Marks values meant to be ICON_SIZE_NORMAL or ICON_SIZE_LARGE; it is kept only in source, so
     * nothing checks it at runtime.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DescIconSize

    companion object {
        const val ICON_SIZE_NORMAL = 0 //正常图标大小
        const val ICON_SIZE_LARGE = 1 //大图标大小
        private const val DEF_DESC_ICON_SIZE = ICON_SIZE_NORMAL //默认按钮图标大小值
        private const val DEF_LABEL_SIZE = 16f //默认标签文字大小值
        private const val DEF_DESC_SIZE = 14f //默认提示信息文字大小值
        private const val DEF_SHOW_ARROW = false //默认不显示箭头
        private const val DEF_DESC_ICON_SIZE_NORMAL = 20 //默认按钮图标大小值 dp
        private const val DEF_DESC_ICON_SIZE_LARGE = 45 //默认按钮图标大小值 dp
    }

    var label = "" //菜单标签的内容
        set(value) {
            field = value
            invalidateLabel()
        }
    /**
     * The value is in pixels. The -1 sentinel means "not set", and the getter then returns 16sp
     * converted to pixels.
     */
    @Dimension
    var labelSize = -1 //菜单标签文字大小 默认 16sp
        get() {
            return if (field == -1) spToPx(DEF_LABEL_SIZE.toFloat()) else field
        }
        set(value) {
            field = value
            invalidateLabel()
        }
    /**
     * Setting this resolves the color and assigns labelColor, whose setter redraws the label.
     */
    @ColorRes
    var labelColorRes = R.color.tv_stre_common //菜单标签颜色资源
        set(value) {
            field = value
            labelColor = resources.getColor(value)
        }
    @ColorInt
    var labelColor = Color.parseColor("#333333") //菜单标签颜色
        set(value) {
            field = value
            invalidateLabel()
        }
    var icon: Drawable? = null //菜单标签icon
        set(value) {
            field = value
            invalidateLabel()
        }

    var desc = "" //菜单描述信息
        set(value) {
            field = value
            invalidateDesc()
        }

    /**
     * The getter reads the live text of the input view, not the backing field, so it reflects what
     * the user typed. The setter passes the new value into invalidateDesc explicitly, because the
     * getter would still return the view's old text at that point.
     */
    var input: String = ""
        get() {
            return findViewById<AutoCompleteTextView>(R.id.et_menu_input)?.text?.toString() ?: ""
        }
        set(value) {
            field = value
            invalidateDesc(input = value)
        }

    var inputHint: String = ""
        set(value) {
            field = value
            invalidateDesc(inputHintValue = value)
        }

    @Dimension
    var descSize = -1 //菜单描述文字大小 默认14sp
        get() {
            return if (field == -1) spToPx(DEF_DESC_SIZE.toFloat()) else field
        }
        set(value) {
            field = value
            invalidateDesc()
        }

    var descIcon: Drawable? = null //菜单描述图标
        set(value) {
            field = value
            invalidateDesc()

        }

    /**
     * The setter toggles only the arrow view's visibility; it does not call either invalidate
     * method.
     */
    var showArrow = DEF_SHOW_ARROW //是否显示箭头
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_menu_arrow)?.visibility = if (showArrow) View.VISIBLE else View.GONE
        }

    /**
     * This is read only once, in init after the attributes are parsed. There is no setter, so it
     * cannot be changed later.
     */
    private var customArrow: Drawable? = null //自定义箭头
    var menuBackgournd: Drawable? = null //菜单背景图
        set(value) {
            field = value
            invalidateLabel()
        }

    @ColorRes
    var descColorRes = R.color.tv_stress_common //提示信息字体色值资源
        set(value) {
            field = value
            descColor = resources.getColor(value)
        }

    @ColorInt
    var descColor = Color.parseColor("#676767") //提示信息字体色值 默认 #676767
        set(value) {
            field = value
            invalidateDesc()
        }

    /**
     * invalidateDesc maps 0 to 20dp and 1 to 45dp. Any other value falls back to 20dp.
     */
    @DescIconSize
    var descIconSize = DEF_DESC_ICON_SIZE //提示图标大小
        set(value) {
            field = value
            invalidateDesc()
        }

    var visibilityListener: OnVisibilityListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * The value is converted once to pixels here, so labelSize always holds pixels.
     */
    fun setLabelSizeSp(size: Float) {
        labelSize = spToPx(size)
    }

    fun setDescSizeSp(size: Float) {
        descSize = spToPx(size)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val container = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The layout is inflated and attached before the attributes are applied, because every
        // property setter below looks up its child views by id.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_menu_item, null, false)
        addView(rootView, container)
        attrs?.let {
            val options = context.obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyle, 0)
            // When attrs are present, itemLabel must be supplied; the non-null assertion throws
            // otherwise.
            label = options.getString(R.styleable.SettingItem_itemLabel)!!
            labelColor = options.getColor(10, resources.getColor(R.color.tv_stre_common))
            labelSize = options.getDimensionPixelSize(11, spToPx(DEF_LABEL_SIZE))
            icon = options.getDrawable(13)
            menuBackgournd = options.getDrawable(0)
            customArrow = options.getDrawable(1)
            // Any of desc, input or inputHint re-reads the same size attribute. So descSize is set
            // whenever at least one of them is present, and otherwise keeps the -1 default.
            if (options.hasValue(R.styleable.SettingItem_itemDesc)) {
                desc = options.getString(R.styleable.SettingItem_itemDesc)
                descSize = options.getDimensionPixelSize(6, spToPx(DEF_DESC_SIZE))
            }
            if (options.hasValue(R.styleable.SettingItem_itemInput)) {
                input = options.getString(R.styleable.SettingItem_itemInput)
                descSize = options.getDimensionPixelSize(6, spToPx(DEF_DESC_SIZE))
            }
            if (options.hasValue(R.styleable.SettingItem_itemInputHint)) {
                inputHint = options.getString(R.styleable.SettingItem_itemInputHint)
                descSize = options.getDimensionPixelSize(6, spToPx(DEF_DESC_SIZE))
            }
            descColor = options.getColor(3, resources.getColor(R.color.tv_stress_common))
            when {
                options.hasValue(4) -> descIcon = options.getDrawable(4)
            }
            showArrow = options.getBoolean(12, DEF_SHOW_ARROW)
            descIconSize = options.getInt(5, ICON_SIZE_NORMAL)
            options.recycle()
        }
        // The custom arrow is applied after parsing, while showArrow alone decides whether the
        // arrow view is visible.
        if (customArrow != null) {
            findViewById<ImageView>(R.id.iv_menu_arrow).setImageDrawable(customArrow)
        }
        // Both renders run at the end, so a view created without attrs still shows its defaults.
        // These include the white background when menuBackgournd is null.
        invalidateLabel()
        invalidateDesc()
    }

    private fun invalidateLabel() {
        findViewById<TextView>(R.id.tv_menu_label)?.apply {
            text = label
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize.toFloat())
            setTextColor(labelColor)

        }
        if (icon != null) {
            findViewById<ImageView>(R.id.iv_menu_icon)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_menu_icon)?.setImageDrawable(icon)
        } else {
            findViewById<ImageView>(R.id.iv_menu_icon)?.visibility = View.GONE
        }
        // With no background drawable, the content layout is reset to white instead of keeping
        // whatever the inflated layout had.
        if (menuBackgournd != null) {
            val backLayout = findViewById<LinearLayout>(R.id.ll_menu_content)
            backLayout.background = menuBackgournd
        } else findViewById<LinearLayout>(R.id.ll_menu_content).setBackgroundColor(Color.WHITE)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The listener is notified after the visibility has actually changed.
        visibilityListener?.visibilityChanged(visibility)
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // The mode is decided when the listener is set. In input mode, the caller's listener is
        // dropped and replaced by one that focuses the input and puts the cursor at the end of its
        // text. Setting input or inputHint later does not re-evaluate this choice.
        if (input.isEmpty() && inputHint.isEmpty()) {
            super.setOnClickListener(l)
        } else {
            super.setOnClickListener {
                findViewById<AutoCompleteTextView>(R.id.et_menu_input).requestFocus()
                findViewById<AutoCompleteTextView>(R.id.et_menu_input).setSelection(input.length)
            }
        }
    }

    /**
     * The defaults read the current input view text and hint. Setters pass their new value in
     * instead. Example: with input "" and hint "", the static description is shown and the input
     * view is hidden.
     */
    private fun invalidateDesc(input: String = this.input, inputHintValue: String = inputHint) {
        if (input.isEmpty() && inputHintValue.isEmpty()) {
            findViewById<TextView>(R.id.tv_menu_desc)?.apply {
                text = desc
                setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize.toFloat())
                setTextColor(descColor)
                (findViewById<TextView>(R.id.tv_menu_desc)?.layoutParams as LinearLayout.LayoutParams).weight = 1.0f //弹簧权值
            }
            findViewById<AutoCompleteTextView>(R.id.et_menu_input)?.visibility = View.GONE
        } else {
            findViewById<AutoCompleteTextView>(R.id.et_menu_input)?.apply {
                setText(input)
                hint = inputHintValue
                setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize.toFloat())
                setTextColor(descColor)
            }
            (findViewById<TextView>(R.id.tv_menu_desc)?.layoutParams as LinearLayout.LayoutParams).weight = 0f //弹簧权值
            findViewById<AutoCompleteTextView>(R.id.et_menu_input)?.visibility = View.VISIBLE
        }

        if (descIcon != null) {
            findViewById<ImageView>(R.id.iv_menu_desc)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_menu_desc)?.setImageDrawable(descIcon)
            // This local descSize (icon size in pixels) shadows the text-size property. For
            // example, ICON_SIZE_LARGE gives a dpToPx(45) square.
            val descSize = when (descIconSize) {
                ICON_SIZE_NORMAL -> dpToPx(DEF_DESC_ICON_SIZE_NORMAL)
                ICON_SIZE_LARGE -> dpToPx(DEF_DESC_ICON_SIZE_LARGE)
                else -> dpToPx(DEF_DESC_ICON_SIZE_NORMAL)
            }

            findViewById<ImageView>(R.id.iv_menu_desc)?.apply {
                // The existing layout params are reused when present, and only their width and
                // height are overwritten. New params are created only if the view has none.
                layoutParams = (findViewById<ImageView>(R.id.iv_menu_desc)?.layoutParams
                        ?: LinearLayout.LayoutParams(descSize, descSize)).apply {
                    width = descSize
                    height = descSize
                }
            }
        } else findViewById<ImageView>(R.id.iv_menu_desc)?.visibility = View.GONE
    }


    @JvmOverloads
    fun setDescIconUrl(url: String, @DrawableRes errImgRes: Int = 0) {
        findViewById<ImageView>(R.id.iv_menu_desc)?.visibility = View.VISIBLE
        when (errImgRes) {
            0 -> ImageLoadUtils.loadRoundIcon(context, url, findViewById(R.id.iv_menu_desc))
            else -> ImageLoadUtils.loadRoundIcon(context, url, findViewById(R.id.iv_menu_desc), errImgRes)
        }
    }

    /**
     * This callback is invoked from setVisibility with the same View visibility constant that was
     * passed in.
     */
    interface OnVisibilityListener {
        fun visibilityChanged(visibility: Int)
    }

}
