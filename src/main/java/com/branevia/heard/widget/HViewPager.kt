/*
 * A ViewPager whose swiping can be switched off. While isCanScroll is false, it neither intercepts
 * nor consumes touches, so drags reach child views and pages change only from code.
 */
package com.branevia.heard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class HViewPager : ViewPager {

    constructor(context: Context) : this(true, context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(true, context, attrs)

    /**
     * Every constructor overwrites this value. The one- and two-argument constructors pass true,
     * so scrolling starts enabled.
     */
    private var isCanScroll: Boolean = false

    constructor(isCanScroll: Boolean = true, context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.isCanScroll = isCanScroll
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        return if (isCanScroll) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isCanScroll) super.onInterceptTouchEvent(ev) else false
    }

    fun setScrollble(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }
}
