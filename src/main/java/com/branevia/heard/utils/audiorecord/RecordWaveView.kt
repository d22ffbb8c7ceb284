/*
 * Draws a centred bar graph of volume levels, one bar per slot in shortBuffer. setValue copies the
 * visible samples into a buffer sized to the slot count and stores the scaling values; the caller
 * then requests a redraw. onDraw scales each slot to half the padded height and draws a background
 * bar of height valOffset in every slot, plus a value bar in the first start slots.
 */
package com.branevia.heard.utils.audiorecord

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.view.View
import com.branevia.heard.AApplication
import com.branevia.heard.R
import org.jetbrains.anko.dip

/**
 * 描述: 录音UI
 */

class RecordWaveView : View {

    /**
     * Number of slots that hold data; only these get a value bar.
     */
    private var start = 0
    private var shortBuffer: ShortArray? = null
    /**
     * Base height added to every value and also drawn alone as the background bar.
     */
    private var valOffset: Int = 0

    private var maxValue = 10
    private var maxSize = 120//校准用 通常为采样率

    private var mPaint = Paint()

    init {
        // Before setValue runs, the 120 empty slots draw background bars only, since start is 0.
        this.shortBuffer = ShortArray(maxSize)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val clearPaint = Paint()
        clearPaint.color = AApplication.getContext().resources.getColor(R.color.color_clear)
        canvas.drawPaint(clearPaint)
        canvas.save()
        canvas.restore()
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true

        shortBuffer.let {
            if (it?.isNotEmpty()!!) {

                val viewHeight = this.height - paddingTop - paddingBottom
                val viewWidth = this.width - paddingStart - paddingEnd
                val top = paddingTop + viewHeight / 2f //轴top
                //计算shortBuffer一个short占的宽度
                val bufferWidth = viewWidth / it.size.toFloat() //波形图宽度
                // A 4 px slot (960 px over 240 slots) gives a 2 px bar, capped at 4 dp and centred
                // by a 1 px margin on each side.
                val lineWidth = Math.min(bufferWidth / 2, dip(4).toFloat())//条宽度
                val offWidth = (bufferWidth - lineWidth) / 2 //条间隔
                for (i in it.indices) {
                    //去除20后大概10~138 138~10
                    val heightScale = (maxValue + valOffset) / (viewHeight / 2f)
                    //根据缩放对高度计算
                    val shortCalc = (it[i] + valOffset) / heightScale
                    val primary: Float = paddingStart + i * bufferWidth + offWidth
                    val secondary: Float = primary + lineWidth //条右边
                    val topCalc: Float = top + shortCalc
                    val botCalc: Float = top - shortCalc

                    val bgValue = this.valOffset
                    mPaint.color = resources.getColor(R.color.f789)
                    // The background bar spans valOffset / heightScale above and below the axis in
                    // every slot.
                    canvas.drawRect(primary, (top - bgValue / heightScale), secondary, (top + bgValue / heightScale), mPaint)
                    mPaint.color = resources.getColor(R.color.record_wave)
                    // Slots at or beyond start hold zeros and get only the background bar.
                    if (i < start) {
                        canvas.drawRect(primary, botCalc, secondary, topCalc, mPaint)
                    }
                }
            }
        }
    }

    /**
     * @param buffer    初始波形图数据
     * @param maxSize   画布大小
     * @param valOffset 初始缓存
     * @param maxValue  缓存+maxVolume
     */
    fun setValue(buffer: ShortArray?, maxSize: Int = 120, valOffset: Int = 0, maxValue: Int = 10) {
        if (buffer == null) {
            clear()
        } else {
            // A new zeroed array of maxSize is made on every call, so slots past the new data are
            // zero.
            shortBuffer = shortBuffer?.run { ShortArray(maxSize) } ?: ShortArray(maxSize)

            // Copies at most maxSize entries from the front of buffer; longer input is cut at the
            // end.
            System.arraycopy(buffer, 0, shortBuffer, 0, if (shortBuffer?.size!! < buffer.size) shortBuffer?.size!! else buffer.size)

            // start takes the input length, which can exceed maxSize; in that case every slot is
            // drawn.
            start = buffer.size
            this.valOffset = valOffset
            this.maxValue = maxValue
            this.maxSize = maxSize
        }
    }


    fun clear() {
        // Empties the slots at the last maxSize and posts a redraw; onDraw sets the paint's style,
        // antialiasing and colours again on every draw.
        shortBuffer = ShortArray(maxSize)
        mPaint.reset()
        postInvalidate()
    }
}
