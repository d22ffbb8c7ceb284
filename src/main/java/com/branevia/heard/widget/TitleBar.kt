/*
 * A title bar view with left, middle and right click areas that callers fill with text, colors,
 * images and an optional dropdown spinner. Every constructor runs initData, which inflates the
 * layout into this view and wires the three areas to the stored click handlers. The click
 * listeners read the handler fields only when a click happens, so onClick can swap handlers at any
 * time without re-wiring. setLeftClickBack switches the left area from running leftClick to
 * finishing the host Activity with RESULT_CANCELED.
 */
package com.branevia.heard.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.loadIcon
import com.branevia.heard.utils.DeviceUtils

/**
 * <pre>
 *     desc  : 标题栏控件
 * </pre>
 */
class TitleBar : LinearLayout {

    /**
     * Each handler starts as an empty lambda, so clicks that happen before onClick is called do
     * nothing instead of failing.
     */
    private var leftClick: () -> Unit = {}
    private var middleClick: () -> Unit = {}
    private var rightClick: () -> Unit = {}

    //左侧返回键是否默认finish(),true则finish
    private var isClickBack = false

    /**
     * Looked up on first access, which comes after initData has inflated the layout in every
     * constructor, so the spinner is already in the hierarchy. setMiddleSpinner does its own
     * lookup of the same id rather than using this property.
     */
    val middleSpinner: Spinner by lazy {
        findViewById<Spinner>(R.id.sp_middle_title)
    }

    constructor(context: Context) : super(context) {
        initData(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initData(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initData(context)
    }

    fun initData(context: Context) {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout.
        // Every findViewById in this class depends on this inflation having run first.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true)
        setBackgroundResource(R.color.color_clear)
        // The elevation property exists only from API 21, so on older devices the bar gets no
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = M_ELEVATION
        }
        findViewById<FrameLayout>(R.id.frame_title_bar_left).setOnClickListener {
            // When back mode is on, a click finishes the screen only if the context passed to the
            // constructor is itself an Activity. A wrapped context fails the `is` check, so the
            // click falls through to leftClick.
            if (isClickBack) {
                if (context is Activity) {
                    context.setResult(Activity.RESULT_CANCELED)
                    context.finish()
                } else {
                    leftClick()
                }
            } else {
                leftClick()
            }
        }
        findViewById<FrameLayout>(R.id.frame_title_bar_mid).setOnClickListener { middleClick() }
        findViewById<FrameLayout>(R.id.frame_title_bar_right).setOnClickListener { rightClick() }
    }

    /**
     * 设置标题的背景颜色，colorRes传颜色资源id,例如：R.color.hq_item_title
     */
    fun setBackgroundC(colorRes: Int) {
        setBackgroundResource(colorRes)
    }

    /**
     * 设置标题内容的字体颜色,colorRes传颜色资源id,例如：R.color.red
     */
    fun setTitleTextC(colorRes: Int) {
        // colorRes must be a color resource id, because it is resolved through resources before
        // use. Passing an already-resolved color int makes the lookup fail.
        findViewById<TextView>(R.id.tv_title_bar_title).setTextColor(resources.getColor(colorRes))
    }

    /**
     * 设置左边内容的字体颜色
     */
    fun setLeftTextC(colorRes: Int) {
        findViewById<TextView>(R.id.tv_title_bar_left).setTextColor(resources.getColor(colorRes))
    }

    /**
     * 设置右边文字颜色,colorRes传颜色资源id,例如：R.color.hq_main_color
     */
    fun setRightTextC(colorRes: Int) {
        // Each setter finds its view again on every call, and no reference to it is cached.
        val rightTextView = findViewById<TextView>(R.id.tv_title_bar_right)
        if (rightTextView != null) {
            rightTextView.setTextColor(resources.getColor(colorRes))
        }
    }

    /**
     * 设置中间的控件
     * @param isVisible 是否显示
     */
    fun setMiddleSpinner(isVisible: Boolean) {
        val middleSpinner = findViewById<Spinner>(R.id.sp_middle_title)
        middleSpinner?.run {
            if (isVisible) {
                visibility = View.VISIBLE
                // The dropdown width is set only when the spinner is shown. GONE, unlike
                // INVISIBLE, also removes the space the spinner takes in the bar.
                dropDownWidth = DeviceUtils.getScreenWidthInt(context)
            } else visibility = View.GONE
        }
    }

    /**
     * rightClick comes first, so a Java call with a single lambda sets the right action; from Kotlin
     * a trailing lambda is middleClick, so Kotlin names rightClick. Each call replaces all three
     * handlers, and any that are omitted go back to no-ops.
     */
    @JvmOverloads
    fun onClick(
        rightClick: () -> Unit = {},
        leftClick: () -> Unit = {},
        middleClick: () -> Unit = {}
    ) {
        // All three fields are overwritten on every call. For example, onClick(rightClick = r)
        // followed by onClick(leftClick = l) leaves the right action as a no-op.
        this.leftClick = leftClick
        this.middleClick = middleClick
        this.rightClick = rightClick
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence) {
        val titleTextView = findViewById<TextView>(R.id.tv_title_bar_title)
        if (titleTextView != null) {
            titleTextView.text = title
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(@StringRes title: Int) {
        val titleTextView = findViewById<TextView>(R.id.tv_title_bar_title)
        if (titleTextView != null) {
            titleTextView.setText(title)
        }
    }

    /**
     * 设置左标题
     */
    fun setLeftText(leftText: CharSequence) {
        val leftTextView = findViewById<TextView>(R.id.tv_title_bar_left)
        if (leftTextView != null) {
            leftTextView.text = leftText
        }
    }

    /**
     * 设置左标题
     */
    fun setLeftText(@StringRes leftText: Int) {
        findViewById<TextView>(R.id.tv_title_bar_left).setText(leftText)
    }

    /**
     * 设置右标题
     */
    fun setRightText(rightText: CharSequence) {
        val rightTextView = findViewById<TextView>(R.id.tv_title_bar_right)
        if (rightTextView != null) {
            rightTextView.text = rightText
        }
    }

    /**
     * 设置右标题
     */
    fun setRightText(@StringRes rightText: Int) {
        val rightTextView = findViewById<TextView>(R.id.tv_title_bar_right)
        if (rightTextView != null) {
            rightTextView.setText(rightText)
        }
    }

    /**
     * 设置左侧的图片
     */
    fun setLeftImage(@DrawableRes leftImage: Int) {
        val leftImageView = findViewById<ImageView>(R.id.img_title_bar_left)
        if (leftImageView != null) {
            leftImageView.setImageResource(leftImage)
        }
    }

    /**
     * 通过url加载左侧的图片
     */
    fun setLeftImage(url: String) {
        val leftImageView = findViewById<ImageView>(R.id.img_title_bar_left)
        if (leftImageView != null) {
            leftImageView.loadIcon(url)
        }
    }

    /**
     * 设置左侧的图片
     */
    fun setLeftImage(leftImage: Bitmap) {
        val leftImageView = findViewById<ImageView>(R.id.img_title_bar_left)
        if (leftImageView != null) {
            leftImageView.setImageBitmap(leftImage)
        }
    }

    /**
     * 设置左侧的图片隐藏
     */
    fun setLeftImageHidden() {
        val leftImageView = findViewById<ImageView>(R.id.img_title_bar_left)
        if (leftImageView != null) {
            // GONE takes the image out of layout, so the left area no longer reserves space for
            // it. setLeftImageShown brings it back.
            leftImageView.visibility = View.GONE
        }
    }

    /**
     * 设置左侧的图片显示
     */
    fun setLeftImageShown() {
        val leftImageView = findViewById<ImageView>(R.id.img_title_bar_left)
        if (leftImageView != null) {
            leftImageView.visibility = View.VISIBLE
        }
    }

    /**
     * 设置右侧的图片
     */
    fun setRightImage(@DrawableRes rightImage: Int) {
        val rightImageView = findViewById<ImageView>(R.id.img_title_bar_right)
        if (rightImageView != null) {
            // Unlike the left side, which calls setImageResource, the right-side resource image is
            // passed to the loadIcon extension.
            rightImageView.loadIcon(rightImage)
        }
    }

    /**
     * 设置右侧的图片
     */
    fun setRightImage(rightImage: Bitmap) {
        val rightImageView = findViewById<ImageView>(R.id.img_title_bar_right)
        if (rightImageView != null) {
            rightImageView.setImageBitmap(rightImage)
        }
    }

    /**
     * 设置中间标题的图片
     */
    fun setMiddleImage(resId: Int) {
        val imageView = findViewById<ImageView>(R.id.iv_title_bar_title)
        if (imageView != null) {
            imageView.setImageResource(resId)
        }
    }

    /**
     * 设置中间标题的图片
     */
    fun setMiddleImage(midBitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv_title_bar_title).setImageBitmap(midBitmap)
    }

    /**
     * 设置左侧点击是否自动返回上一级页面
     */
    fun setLeftClickBack(clickBack: Boolean) {
        // The left listener checks this flag on every click, so the change applies to the next
        // click, whenever it is made.
        this.isClickBack = clickBack
    }

    companion object {
        /**
         * View elevation is given in pixels, so this value is 4 px and does not scale with screen
         * density.
         */
        private const val M_ELEVATION = 4f //阴影层次
    }

}
