/*
 * Reserves gaps around RecyclerView items and paints a divider drawable into them. getItemOffsets
 * decides, for each adapter position, which edges get mSize pixels of space. The gravity bits
 * choose leading, in-between and trailing gaps, and the isFirst and isLast helpers locate grid
 * rows and columns. onDraw then walks the laid-out children and paints a strip on every edge where
 * the layout manager reports a nonzero decoration inset. Both passes read the same mOrientation,
 * mSize and mDivider, and with no divider drawable nothing is reserved or drawn.
 */
package com.branevia.heard.widget.itemdecoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DimenRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

/**
 * Item分割线
 */
class MyDividerItemDecoration : RecyclerView.ItemDecoration {
    /**
     * setOrientation accepts only HORIZONTAL and VERTICAL. The gravity constants are bit flags
     * that getItemOffsets combines by addition; each uses a distinct bit, so GRAVITY_START +
     * GRAVITY_END is 0b0011, and GRAVITY_ALL is all three bits, 0b0111.
     */
    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1

        /**
         * <!-- 左  G  Start  ***********  End      右  -->
         * Start 方向两端
         */
        const val GRAVITY_START = 0b0001
        /**
         * <!-- 左      Start  ***********  End  G  右  -->
         * End 方向两端
         */
        const val GRAVITY_END = 0b0010
        /**
         * <!-- 左      Start  ***********  End      右  -->
         * 除开两端
         */
        const val GRAVITY_MIDDLE = 0b0100
        /**
         * <!-- 左  G  Start  ***********  End  G  右  -->
         * Start 和 End 方向两端
         */
        const val GRAVITY_ALL = 0b0111


    }

    /**
     * Log tag for the constructor's warning when the theme has no divider.
     */
    private val TAG = "DividerItem"
    /**
     * 分割线方向 用于设置LinearLayoutManager的方向
     */
    private var mOrientation = VERTICAL
    /**
     * 需要画线的方向 [GRAVITY_START] [GRAVITY_MIDDLE] [GRAVITY_END] [GRAVITY_ALL]
     */
    private var mGravity = GRAVITY_ALL

    /**
     * A set with a single attribute, so index 0 of the TypedArray the constructor obtains is the
     * theme's listDivider.
     */
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
    /**
     * Painted into every reserved gap. While it is null, onDraw returns at once and getItemOffsets
     * reserves zero space.
     */
    private var mDivider: Drawable? = null
    /**
     * Scratch rect reused for every child in both draw methods, so the draw loops allocate no
     * Rect.
     */
    private val mBounds = Rect()
    /**
     * Gap thickness in pixels, used both as the reserved inset and as the painted strip's
     * thickness. The drawable's intrinsic size is never read, and at the default of 0 no space is
     * reserved.
     */
    private var mSize: Int = 0
    /**
     * Inset in pixels at both ends of each strip, across the divider's length: left and right for
     * VERTICAL, top and bottom for HORIZONTAL. It does not change the space getItemOffsets
     * reserves.
     */
    private var mPadding: Int = 0

    /**
     * Takes one companion gravity constant or a sum of them. A value that no branch of
     * getItemOffsets matches leaves outRect as it was passed in.
     */
    fun setGravity(gravity: Int){
        this.mGravity = gravity
    }
    /**
     * 如果需要边距，请都设置此方法
     */
    fun setSize(resource: Resources, @DimenRes size: Int) {
        // getDimensionPixelSize rounds the dimension to whole pixels and yields at least 1 for a
        // nonzero size.
        this.mSize = resource.getDimensionPixelSize(size)
    }
    fun setPadding(resource: Resources, @DimenRes size: Int) {
        this.mPadding = resource.getDimensionPixelSize(size)
    }

    /**
     * @throws IllegalArgumentException 参数不合法
     */
    fun setOrientation(orientation: Int) {
        // The constructor also goes through this check, so an invalid orientation passed to it
        // throws here.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        mOrientation = orientation
    }

    /**
     * 设置 Item间隔颜色
     */
    fun setDrawable(drawable: Drawable) {
        // A drawable set here also enables offsets and drawing when the constructor found no
        // divider in the theme.
        mDivider = drawable
    }

    constructor(context: Context, orientation: Int) {
        // If the theme defines no listDivider, mDivider stays null until setDrawable is called.
        val array = context.obtainStyledAttributes(ATTRS)
        mDivider = array.getDrawable(0)
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this " + "DividerItemDecoration. Please set that attribute all call setDrawable()")
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        array.recycle()
        setOrientation(orientation)
    }

    /**
     * The layoutManager null check guards the !! dereferences in both draw methods.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    /**
     * Paints horizontal strips above and below each child. Each strip spans the parent width minus
     * mPadding at both ends, and with clipToPadding also minus the parent padding. For example, a
     * 1080 px wide list with 16 px side padding and mPadding 8 draws from x 24 to x 1056.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // The matching restore at the end keeps the clipRect below from affecting later drawing on
        // this canvas.
        canvas.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft + mPadding
            right = parent.width - parent.paddingRight - mPadding
            // Clipping to the padded area stops strips of partly scrolled children from painting
            // over the padding.
            canvas.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = 0 + mPadding
            right = parent.width - mPadding
        }

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            // The decorated bounds include the insets from getItemOffsets and the child's margins
            // but not its translation. translationY is added so the strips follow animated items.
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            val bottom = mBounds.bottom + Math.round(child.translationY)
            // The strip fills the last mSize pixels of the decorated bounds, which is the bottom
            // offset from getItemOffsets. Each edge is painted only where a gap was reserved.
            val top = bottom - mSize
            if (parent.layoutManager!!.getBottomDecorationHeight(child) > 0) {
                mDivider?.setBounds(left, top, right, bottom)
                mDivider?.draw(canvas)
            }
            if (parent.layoutManager!!.getTopDecorationHeight(child) > 0) {
                // The top strip takes the first mSize pixels of the bounds, mirroring the bottom
                // strip.
                val gapTop = mBounds.top + Math.round(child.translationY)
                mDivider?.setBounds(left, gapTop, right, gapTop + mSize)
                mDivider?.draw(canvas)
            }
        }
        canvas.restore()
    }

    /**
     * Mirror of drawVertical for a horizontal list. It paints vertical strips at each child's
     * right and left edges, spanning the parent height between the padded top and bottom.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.clipToPadding) {
            top = parent.paddingTop + mPadding
            bottom = parent.height - parent.paddingBottom - mPadding
            canvas.clipRect(parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom)
        } else {
            top = 0 + mPadding
            bottom = parent.height - mPadding
        }

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            val right = mBounds.right + Math.round(child.translationX)
            // For example, bounds right 300, translationX 0 and mSize 4 give a strip from x 296 to
            // x 300.
            val left = right - mSize
            if (parent.layoutManager!!.getRightDecorationWidth(child) > 0) {
                mDivider?.setBounds(left, top, right, bottom)
                mDivider?.draw(canvas)
            }
            if (parent.layoutManager!!.getLeftDecorationWidth(child) > 0) {
                val gapLeft = mBounds.left + Math.round(child.translationX)
                mDivider?.setBounds(gapLeft, top, gapLeft + mSize, bottom)
                mDivider?.draw(canvas)
            }
        }
        canvas.restore()
    }

    /**
     * VERTICAL puts gaps on top and bottom, HORIZONTAL on left and right. Start gaps go on item 0,
     * or in a grid on every item of the first row or column. End gaps go on the last item or the
     * last row or column. Middle gaps trail every other item. Example: GRAVITY_ALL, vertical grid,
     * spanCount 3, mSize 8. Positions 0 to 2 get top 8 and bottom 8, and every later position gets
     * bottom 8, so one gap leads the list and one follows each row.
     */
    override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView) {
        if (mDivider == null) {
            outRect?.set(0, 0, 0, 0)
            return
        }
        when (mGravity) {
            GRAVITY_ALL -> {
                if (mOrientation == VERTICAL) {
                    if (isFirstItem(itemPosition) || isFirstRow(itemPosition, parent)) {
                        outRect?.set(0, mSize, 0, mSize)
                        return
                    }
                    outRect?.set(0, 0, 0, mSize)
                    return
                }
                if (isFirstItem(itemPosition) || isFirstSpan(itemPosition, parent)) {
                    outRect?.set(mSize, 0, mSize, 0);
                    return;
                }
                outRect?.set(0, 0, mSize, 0);
                return;
            }
            GRAVITY_START -> {
                if (mOrientation == VERTICAL) {
                    if (isFirstItem(itemPosition) || isFirstRow(itemPosition, parent)) {
                        outRect?.set(0, mSize, 0, 0)
                        return
                    }
                    // Items outside the first row return without touching outRect, so they keep
                    // whatever insets it held on entry.
                    return
                }
                if (isFirstItem(itemPosition) || isFirstSpan(itemPosition, parent)) {
                    outRect?.set(mSize, 0, 0, 0);
                    return;
                }
                return;
            }
            GRAVITY_END -> {
                if (mOrientation == VERTICAL) {
                    if (isLastItem(itemPosition, parent) || isLastRow(itemPosition, parent)) {
                        outRect?.set(0, 0, 0, mSize)
                        return
                    }
                    return
                }
                if (isLastItem(itemPosition, parent) || isLastSpan(itemPosition, parent)) {
                    outRect?.set(0, 0, mSize, 0);
                    return;
                }
                return;
            }
            // 0b0011 reserves a leading gap on the first row or column and a trailing gap on the
            // last, with nothing between items.
            GRAVITY_START + GRAVITY_END -> {
                if (mOrientation == VERTICAL) {
                    if (isFirstItem(itemPosition) || isFirstRow(itemPosition, parent)) {
                        outRect?.set(0, mSize, 0, 0)
                    } else if (isLastItem(itemPosition, parent) || isLastRow(itemPosition, parent)) {
                        outRect?.set(0, 0, 0, mSize)
                    }
                    return
                }
                if (isFirstItem(itemPosition) || isFirstSpan(itemPosition, parent)) {
                    outRect?.set(mSize, 0, 0, 0);
                } else if (isLastItem(itemPosition, parent) || isLastSpan(itemPosition, parent)) {
                    outRect?.set(0, 0, mSize, 0);
                }
                return;
            }
            // Example: 10 items in a vertical grid with spanCount 3. isLastRow is true only for
            // position 9, so it gets no gap, while positions 0 to 8 get a bottom gap of mSize.
            GRAVITY_MIDDLE -> {
                if (mOrientation == VERTICAL) {
                    if (isLastItem(itemPosition, parent) || isLastRow(itemPosition, parent)) {
                        outRect?.set(0, 0, 0, 0)
                    } else {
                        outRect?.set(0, 0, 0, mSize)
                    }
                    return;
                }
                if (isLastItem(itemPosition, parent) || isLastSpan(itemPosition, parent)) {
                    outRect?.set(0, 0, 0, 0);
                } else {
                    outRect?.set(0, 0, mSize, 0);
                }
                return;
            }
            // The same as GRAVITY_ALL, except that the last row or column gets no trailing gap.
            GRAVITY_START + GRAVITY_MIDDLE -> {
                if (mOrientation == VERTICAL) {
                    if (isFirstItem(itemPosition) || isFirstRow(itemPosition, parent)) {
                        outRect?.set(0, mSize, 0, mSize)
                    } else if (isLastItem(itemPosition, parent) || isLastRow(itemPosition, parent)) {
                        outRect?.set(0, 0, 0, 0)
                    } else {
                        outRect?.set(0, 0, 0, mSize)
                    }
                    return;
                }
                if (isFirstItem(itemPosition) || isFirstSpan(itemPosition, parent)) {
                    outRect?.set(mSize, 0, mSize, 0)
                } else if (isLastItem(itemPosition, parent) || isLastSpan(itemPosition, parent)) {
                    outRect?.set(0, 0, 0, 0)
                } else {
                    outRect?.set(0, 0, mSize, 0)
                }
            }
            // Every item gets a trailing gap, which reserves a middle gap plus an end gap without
            // any position checks.
            GRAVITY_MIDDLE + GRAVITY_END -> {
                if(mOrientation== VERTICAL){
                    outRect?.set(0, 0, 0, mSize)
                }else{
                    outRect?.set(0, 0, mSize, 0)
                }
            }
        }

    }


    private fun isFirstItem(itemPosition: Int): Boolean {
        return itemPosition == 0

    }

    /**
     * 最后一行
     * 列表方向
     */
    private fun isLastRow(itemPosition: Int, parent: RecyclerView): Boolean {
        // Returns false for any layout manager other than GridLayoutManager, so in a linear list
        // only isLastItem marks the end. The result comes from position and spanCount alone. A
        // horizontal grid fills each column top to bottom, so with spanCount 3 positions 2, 5 and
        // 8 are bottom-most.
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                when (orientation) {
                    GridLayoutManager.HORIZONTAL -> {
                        //水平方向，即高度确定
                        // （position+1）%spanCount == 0就是最后一行
                        if ((itemPosition + 1) % spanCount == 0) {
                            return true
                        }
                    }
                    GridLayoutManager.VERTICAL -> {
                        // 竖直方向，宽度确定
                        //剩余数量不足一行时就是最后一行
                        val itemCount = parent.adapter!!.itemCount
                        val skipCount = itemCount - itemPosition - 1
                        val lastRowCount = if (itemCount % spanCount == 0) spanCount else itemCount % spanCount
                        // For example, with 10 items and spanCount 3, the last row holds 1 item,
                        // so only position 9 (skipCount 0) counts as the last row.
                        if (skipCount < lastRowCount) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
    /**
     * 第一行
     */
    private fun isFirstRow(itemPosition: Int, parent: RecyclerView): Boolean {
        // With spanCount 3, a horizontal grid marks positions 0, 3, 6 and so on (the top of each
        // column), and a vertical grid marks positions 0 to 2. Any other layout manager gives
        // false.
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                when (orientation) {
                    GridLayoutManager.HORIZONTAL -> {
                        //水平方向，即高度确定
                        // position%spanCount == 0就是第一行
                        if (itemPosition % spanCount == 0) {
                            return true
                        }
                    }
                    GridLayoutManager.VERTICAL -> {
                        //第一行
                        if (itemPosition < spanCount) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }
    /**
     * Column counterpart of isLastRow, with the grid orientations swapped. In a vertical grid with
     * spanCount 4, positions 3, 7 and 11 are rightmost.
     */
    private fun isLastSpan(itemPosition: Int, parent: RecyclerView): Boolean {
        var layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                when (orientation) {
                    GridLayoutManager.VERTICAL -> {
                        //竖直方向，即宽度确定
                        // （position+1）%spanCount == 0就是最后一列
                        if ((itemPosition + 1) % spanCount == 0) {
                            return true
                        }
                    }
                    GridLayoutManager.HORIZONTAL -> {
                        //最后一列
                        val itemCount = parent.adapter!!.itemCount
                        val skipCount = itemCount - itemPosition - 1
                        val lastColumnCount = if (itemCount % spanCount == 0) spanCount else itemCount % spanCount
                        // The same rule as isLastRow for a vertical grid. Items within the final,
                        // possibly partial, column count as the last column.
                        if (skipCount < lastColumnCount) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Compares against the adapter's item count, not the laid-out children, so it is true only for
     * the final adapter position.
     */
    private fun isLastItem(itemPosition: Int, parent: RecyclerView): Boolean {
        val itemCount = parent.adapter!!.itemCount//获取总数量
        if (itemPosition == itemCount - 1) {
            return true
        }
        return false
    }

    /**
     * Column counterpart of isFirstRow. A vertical grid marks positions whose remainder by
     * spanCount is 0 (the left column). A horizontal grid marks positions below spanCount (the
     * first column). Other layout managers give false.
     */
    private fun isFirstSpan(itemPosition: Int, parent: RecyclerView): Boolean {
        var layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.apply {
                when (orientation) {
                    GridLayoutManager.VERTICAL -> {
                        //竖直方向，即宽度确定
                        // position%spanCount == 0就是第一列
                        if (itemPosition % spanCount == 0) {
                            return true
                        }
                    }
                    GridLayoutManager.HORIZONTAL -> {
                        //第一列
                        if (itemPosition < spanCount) {
                            return true
                        }
                    }
                }
            }

        }
        return false
    }
}
