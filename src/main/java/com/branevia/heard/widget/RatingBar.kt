/*
 * Draws a row of clickable star images as a LinearLayout of ImageView children that reflects an
 * integer rating. Setting the star count, size or margin rebuilds every child through
 * invalidateStarNum. Setting the rating or either drawable only swaps images on the existing
 * children through invalidateRating. XML attributes are read once at construction, and then both
 * passes run in that order, so the stars are built before they are lit.
 */
package com.branevia.heard.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx

class RatingBar : LinearLayout {

    companion object {

        private val _SEEKABLE = false
        private val _STAR_NUM = 5
        private val _STAR_ON = android.R.drawable.star_on
        private val _STAR_OFF = android.R.drawable.star_off

        private var _STAR_SIZE = 24f.dpToPx()
        private var _STAR_MARGIN = 2f.dpToPx()

    }

    /**
     * The value is not clamped to starNum. A rating above starNum lights every star, and zero or a
     * negative value lights none. Each assignment also fires ratingListener, including assignments
     * made by star clicks.
     */
    var rating: Int = 0
        set(value) {
            field = value
            invalidateRating()
            ratingListener?.invoke()
        }

    var ratingListener: (() -> Unit)? = null

    /**
     * Read only when a star is clicked. When false, clicks leave the rating unchanged.
     */
    var seekable: Boolean = _SEEKABLE

    @DimenRes
    var starSize: Int = _STAR_SIZE
        set(value) {
            field = value
            invalidateStarNum()
        }

    @DimenRes
    var starMargin: Int = _STAR_MARGIN
        set(value) {
            field = value
            invalidateStarNum()
        }

    var starNum: Int = _STAR_NUM
        set(value) {
            field = value
            invalidateStarNum()
        }


    @DrawableRes
    var starOn: Int = _STAR_ON
        set(value) {
            field = value
            starOnDrawable = resources.getDrawable(starOn)
        }

    @DrawableRes
    var starOff: Int = _STAR_OFF
        set(value) {
            field = value
            starOffDrawable = resources.getDrawable(starOff)
        }


    var starOnDrawable: Drawable = resources.getDrawable(_STAR_ON)
        set(value) {
            field = value
            invalidateRating()
        }

    var starOffDrawable: Drawable = resources.getDrawable(_STAR_OFF)
        set(value) {
            field = value
            invalidateRating()
        }

    private var paint: Paint? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Each property setter runs while attributes load, so the stars may be rebuilt several times
     * here. The final invalidateView call leaves them consistent with every loaded value.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.RatingBar, defStyle, 0)

        starSize = a.getDimensionPixelSize(
                R.styleable.RatingBar_starSize, _STAR_SIZE)
        starMargin = a.getDimensionPixelSize(
                R.styleable.RatingBar_starMargin, _STAR_MARGIN)

        starNum = a.getInteger(
                R.styleable.RatingBar_starNum, _STAR_NUM)

        rating = a.getInteger(
                R.styleable.RatingBar_rating, 0)

        seekable = a.getBoolean(
                R.styleable.RatingBar_seekable, _SEEKABLE)

        // Drawables are replaced only when the attribute is present, so the platform star_on and
        // star_off images stay as defaults.
        if (a.hasValue(R.styleable.RatingBar_hl_star_off)) {
            starOffDrawable = a.getDrawable(R.styleable.RatingBar_hl_star_off)
            starOffDrawable?.callback = this
        }

        if (a.hasValue(R.styleable.RatingBar_hl_star_on)) {
            starOnDrawable = a.getDrawable(R.styleable.RatingBar_hl_star_on)
            starOnDrawable?.callback = this
        }

        a.recycle()

        // Set up a default Paint object
        paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }


        // Build the stars and show the current rating
        invalidateView()
    }

    override fun isInEditMode(): Boolean {
        return super.isInEditMode()
    }

    /**
     * Runs the rebuild before the lighting pass, because a rebuild resets every star to the off
     * image.
     */
    private fun invalidateView() {
        invalidateStarNum()
        invalidateRating()
    }

    /**
     * Example: with rating 3 and five stars, children 0 to 2 get the on drawable and children 3
     * and 4 get the off drawable.
     */
    private fun invalidateRating() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)

            if (view is ImageView) {
                if (i < rating) view.setImageDrawable(starOnDrawable)
                else view.setImageDrawable(starOffDrawable)
            }
        }
    }

    /**
     * Discards all children and creates starNum new ones. A starNum of zero or less leaves the bar
     * empty.
     */
    private fun invalidateStarNum() {
        removeAllViews()

        for (i in 0 until starNum) {
            val starView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                setImageDrawable(starOffDrawable)

                // A freshly made ImageView has no layout params yet, so the LinearLayout params
                // sized to starSize are normally the ones used.
                val params = (layoutParams as? LinearLayout.LayoutParams?)
                        ?: LayoutParams(starSize, starSize)

                params.width = starSize
                params.height = starSize

                // Only the gaps between stars get a margin. Example: five stars of 24 px with a 2
                // px margin take 5×24 + 4×2 = 128 px.
                if (i != 0) params.marginStart = starMargin

                layoutParams = params

                // Star index i maps to rating i+1, so tapping the first star gives a rating of 1.
                setOnClickListener { if (seekable) rating = i+1 }
            }

            addView(starView)
        }
    }
}
