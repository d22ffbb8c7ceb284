/*
 * Shows one tab built from an inflated layout that holds a label, an optional icon and an
 * indicator bar, styled from XML attributes or from properties set in code. Each styling
 * property's setter stores the value and then calls invalidateTab, which copies every current
 * value onto the child views, so any change refreshes the whole tab. Selection uses the View's own
 * selected flag, and setSelected changes only the label colour and the indicator visibility.
 */
package com.branevia.heard.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.Dimension
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx
import com.branevia.heard.extension.spToPx

/**
 * A tab with a label, an optional icon and a selection indicator.
 */
class TabItem : ConstraintLayout {
    companion object {
        private const val DEF_LABEL_SIZE = 13f
        private const val DEF_INDICATOR_SIZE = 2f
    }

    var icon: Drawable? = null
        set(value) {
            field = value
            invalidateTab()
        }

    var label: String = ""
        set(value) {
            field = value
            invalidateTab()
        }

    /**
     * -1 marks an unset size, and the getter then returns the 13 sp default in pixels, so
     * assigning -1 brings back the default.
     */
    @Dimension
    var labelSize: Int = -1
        get() = if (field == -1) spToPx(DEF_LABEL_SIZE) else field
        set(value) {
            field = value
            invalidateTab()
        }

    @ColorInt
    var labelColor: Int = Color.parseColor("#333333")
        set(value) {
            field = value
            invalidateTab()
        }

    /**
     * Uses the same -1 marker, here defaulting to 2 dp in pixels, and sets the indicator's height.
     */
    @Dimension
    var indicatorSize: Int = -1
        get() = if (field == -1) dpToPx(DEF_INDICATOR_SIZE) else field
        set(value) {
            field = value
            invalidateTab()
        }

    @ColorInt
    var indicatorColor: Int = Color.parseColor("#00a2e9")
        set(value) {
            field = value
            invalidateTab()
        }

    @ColorInt
    var labelSelectColor: Int = Color.parseColor("#00a2e9")
        set(value) {
            field = value
            invalidateTab()
        }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Inflates view_tab into this view first so that invalidateTab's child lookups find their
     * views; otherwise the setters called below would change nothing on screen.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        LayoutInflater.from(context).inflate(R.layout.view_tab, this as ViewGroup, true)
        if (null != attrs) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.TabItem, defStyle, 0
            )
            label = array.getString(R.styleable.TabItem_tabLabel) ?: ""
            // Each attribute is read by its numeric styleable index with a resource fallback, and
            // each assignment runs its setter, which refreshes the tab again.
            labelColor = array.getColor(
                7,
                resources.getColor(R.color.six)
            )
            labelSelectColor = array.getColor(
                8,
                resources.getColor(R.color.my_blue)
            )
            labelSize =
                array.getDimensionPixelSize(9, spToPx(DEF_LABEL_SIZE))
            indicatorColor = array.getColor(
                4,
                resources.getColor(R.color.my_blue)
            )
            indicatorSize = array.getDimensionPixelSize(
                5,
                dpToPx(DEF_INDICATOR_SIZE)
            )
            // The icon is assigned only when the attribute is present, so a missing attribute
            // leaves it null and the icon view gone.
            if (array.hasValue(3)) {
                icon = array.getDrawable(3)
            }
            isSelected = array.getBoolean(10, false)
            // The TypedArray must not be read after recycle.
            array.recycle()
        }

        // Runs even when there are no attributes, so a tab created in code still shows its
        // defaults.
        invalidateTab()
    }

    private fun invalidateTab() {
        findViewById<TextView>(R.id.tv_tab_label)?.apply {
            text = label
            setTextColor(if (isSelected) labelSelectColor else labelColor)
            // The size is set in COMPLEX_UNIT_PX because labelSize is already in pixels; the
            // default unit would treat it as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize.toFloat())
        }
        findViewById<View>(R.id.view_tab_indicator)?.apply {
            visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            setBackgroundColor(indicatorColor)
            // Reassigning layoutParams requests a layout so the new height takes effect; null
            // params are left unchanged.
            layoutParams = layoutParams?.apply { height = indicatorSize }
        }
        findViewById<ImageView>(R.id.iv_tab_icon)?.apply {
            // GONE rather than INVISIBLE, so a tab without an icon gives up the icon's space.
            visibility = if (null == icon) View.GONE else View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_tab_icon)?.apply {
            setImageDrawable(icon)
        }
    }

    /**
     * Only colour and indicator visibility change here; INVISIBLE keeps the indicator's space
     * reserved while unselected.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<TextView>(R.id.tv_tab_label)?.apply {
            setTextColor(if (selected) labelSelectColor else labelColor)
        }
        findViewById<View>(R.id.view_tab_indicator)?.apply {
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
