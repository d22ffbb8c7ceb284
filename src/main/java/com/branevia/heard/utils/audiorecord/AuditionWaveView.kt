/*
 * Draws recorded audio samples as vertical bars centred on a midline, tints the bars up to the
 * playback position, and marks a time scale above them. Playback code feeds samples through
 * initData and position through setProgress. Touch drags turn an x position into a time and report
 * it through the start, seek and finish callbacks set by the public seek method. While a drag is
 * active, the seeking flag makes setProgress ignore playback updates, so the bar follows the
 * finger.
 */
package com.branevia.heard.utils.audiorecord

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.branevia.heard.AApplication
import com.branevia.heard.R
import com.branevia.heard.utils.TimeUtils

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

import kotlin.math.min

/**
 * 录音完成试听波形图
 */
class AuditionWaveView : View {

    /**
     * One bar is drawn per sample; an empty array draws nothing but the cleared background.
     */
    private var shortBuffer = ShortArray(0)
    private var duration = 0L
    private var progress = 0L
    /**
     * True from a touch-down inside the bar area until touch-up or cancel.
     */
    private var seeking = false

    private var valOffset = 0
    /**
     * Sample value (after adding valOffset) that reaches the top and bottom of the drawable area.
     */
    private var maxValue = 10//最强显示范围

    private var mPaint = Paint()

    /**
     * No-op defaults let the view be touched before any callbacks are registered.
     */
    private var startSeek: () -> Unit = {}
    private var seekListen: (progress: Long) -> Unit = {}
    private var finishSeek: (progress: Long) -> Unit = {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val p = Paint()
        p.color = AApplication.getContext().resources.getColor(R.color.color_clear)
        canvas.drawPaint(p)

        canvas.save()
        canvas.restore()
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 2.5f
        mPaint.textSize = context.sp(10F).toFloat()
        mPaint.isFakeBoldText = true
        mPaint.isAntiAlias = true

        if (shortBuffer.isNotEmpty()) {

            val validHeight =
                (height - paddingTop - paddingBottom)//可绘制区域高
            val validWidth = (width - paddingStart - paddingEnd)//可绘制区域宽
            val originY = paddingTop + validHeight / 2f
            val length = shortBuffer.size
            // Samples per pixel of half-height: with maxValue 10, offset 0 and 100 px of height
            // this is 0.2, so a sample of 10 maps to 50 px, filling the whole height.
            val valueNormal = (maxValue + valOffset) / (validHeight / 2f)//归一化倍数
            // Each sample gets an equal slot; 300 px across 100 samples gives 3 px slots.
            val rectWith = validWidth / length.toFloat()
            val minRectWidth = 2
            // Bar width is half the slot, capped at 4dp, and this margin centres it: a 3 px slot
            // gives a 1.5 px bar with 0.75 px on each side.
            val restWidthHalf =
                (rectWith - min(rectWith / minRectWidth, context.dip(4).toFloat())) / minRectWidth

            for (i in 0 until length) {
                var value = (shortBuffer[i] + valOffset) / valueNormal
                val offsetX = paddingStart + rectWith * i + restWidthHalf
                val fx = offsetX + min(rectWith / minRectWidth, context.dip(4).toFloat())
                // The bar spans value above and below the midline, so it is symmetric.
                val fyTop = originY + value
                val fyBottom = originY - value
                //画底
                mPaint.color = resources.getColor(R.color.f789)
                canvas.drawRect(offsetX, fyBottom, fx, fyTop, mPaint)
                //画进度
                mPaint.color = resources.getColor(R.color.record_wave)
                // Keeps the progress ratio below and the later tick count from dividing by zero;
                // this changes the stored duration to 1 ms.
                if (duration == 0L) {
                    duration = 1
                }
                // Index of the last played bar: 100 bars at 15000 of 30000 ms gives 50, so bars 0
                // to 50 are tinted and the marker sits at bar 50's right edge.
                val maxValidIndex = (length * progress / duration).toInt()
                if (i <= maxValidIndex) {
                    canvas.drawRect(offsetX, fyBottom, fx, fyTop, mPaint)
                }
                if (i == maxValidIndex) {
                    mPaint.color = resources.getColor(R.color.orange)
                    canvas.drawLine(fx, paddingTop.toFloat(), fx, height.toFloat() - paddingBottom, mPaint)
                }
            }

            //画界限
            mPaint.color = resources.getColor(R.color.db)
            // Top and bottom border lines span the full view width, padding included.
            canvas.drawLine(
                0f,
                paddingTop.toFloat(),
                width.toFloat(),
                paddingTop.toFloat(),
                mPaint
            )
            canvas.drawLine(
                0f,
                height.toFloat() - paddingBottom,
                width.toFloat(),
                height.toFloat() - paddingBottom,
                mPaint
            )

            // Tall and short tick heights; ticks and labels are drawn above paddingTop, so the top
            // padding must leave room for them.
            val maxNormal = context.dip(7).toFloat()
            val minNormal = context.dip(2).toFloat()

            // start-end
            canvas.drawLine(
                paddingStart.toFloat(),
                paddingTop.toFloat(),
                paddingStart.toFloat(),
                paddingTop - maxNormal,
                mPaint
            )
            canvas.drawLine(
                (width - paddingEnd).toFloat(),
                paddingTop.toFloat(),
                (width - paddingEnd).toFloat(),
                paddingTop - maxNormal,
                mPaint
            )

            //画主时序
            mPaint.textAlign = Paint.Align.LEFT
            mPaint.color = resources.getColor(R.color.six)
            // Start label on the left and total duration on the right, both raised above the tall
            // tick.
            canvas.drawText("00:00", paddingStart.toFloat(), paddingTop - maxNormal - context.dip(4), mPaint)
            mPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(TimeUtils.longToTime(duration), (width - paddingEnd).toFloat(), paddingTop - maxNormal - context.dip(4), mPaint)

            // One tick per second, capped at 30: 12000 ms gives 12 slots and ticks 1 to 11, with
            // the tall, labelled one at 6. Under one second there are no ticks.
            val timeAll = if (duration >= 30000) 30f else duration / 1000f
            //画副时序
            val num = timeAll
            val subRectWith = validWidth / num
            // Tick 0 and the last tick are skipped because the start and end marks are already
            // drawn there.
            for (i in 1 until num.toInt()) {
                val offsetX = paddingStart + subRectWith * i
                val markHeight = if (i == (num / 2).toInt()) maxNormal else minNormal
                mPaint.color = resources.getColor(R.color.db)
                canvas.drawLine(offsetX, paddingTop.toFloat(), offsetX, paddingTop - markHeight, mPaint)
                if (i == (num / 2).toInt()) {
                    mPaint.color = resources.getColor(R.color.six)
                    mPaint.textAlign = Paint.Align.CENTER
                    // The middle label shows half the total duration, which matches the tick's
                    // time only when the whole seconds divide evenly.
                    canvas.drawText(TimeUtils.longToTime(duration / 2), offsetX, paddingTop - maxNormal - context.dip(4), mPaint)
                }
            }

        }
    }

    /**
     * A null buffer empties the view; otherwise progress restarts at 0 with the given scaling. No
     * redraw is requested here, so the next setProgress or invalidate shows the data.
     */
    fun initData(buffer: ShortArray?, valOffset: Int = 0, maxValue: Int = 10) {
        if (buffer == null) {
            clear()
            return
        }
        shortBuffer = buffer
        this.progress = 0
        this.valOffset = valOffset
        this.maxValue = maxValue
    }

    /**
     * Updates from playback are dropped during a drag so they do not jump the bar away from the
     * finger.
     */
    fun setProgress(progress: Long, duration: Long) {
        if (!seeking) {
            this.progress = progress
            this.duration = duration
            postInvalidate()
        }
    }

    /**
     * Called from touch handling with each converted time; it updates the view and reports the
     * time to the registered seek listener.
     */
    private fun seek(progress: Long) {
        this.progress = progress
        seekListen(progress)
        postInvalidate()

    }

    /**
     * Registers the drag callbacks; an omitted argument becomes a no-op and replaces any earlier
     * callback.
     */
    fun seek(
        startSeek: () -> Unit = {},
        seek: (progress: Long) -> Unit = {},
        seekFinish: (progress: Long) -> Unit = {}
    ) {
        this.startSeek = startSeek
        this.seekListen = seek
        this.finishSeek = seekFinish
    }

    fun clear() {
        shortBuffer = ShortArray(0)
        // Resetting the paint is harmless for drawing because onDraw sets every paint property it
        // uses before drawing.
        mPaint.reset()
        postInvalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 获取绘制的宽度
        val width = this.width
        // Horizontal drawable width, used to scale x into time.
        val rw = width - paddingEnd - paddingStart

        // 将拖拽的x坐标转换为进度
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                val xFloat = event.x
                // Touches outside the padded area neither start a drag nor call startSeek.
                if (xFloat >= paddingStart && xFloat <= width - paddingEnd) {
                    println("event:ACTION_DOWN  x:${event.x}")
                    this.seeking = true

                    startSeek()
                    val xC = event.x - paddingStart
                    // Maps x linearly onto the duration: with 300 px width, 150 px from the start
                    // and 30000 ms this gives 15000 ms.
                    val seekTime = duration * xC / rw
                    seek(seekTime.toLong())

                }
            }
            MotionEvent.ACTION_MOVE -> {
                val xFloat = event.x
                if (xFloat >= paddingStart && xFloat <= width - paddingEnd) {
                    println("event:ACTION_MOVE  x:${event.x}")
                    val xC = event.x - paddingStart
                    val seekTime = duration * xC / rw
                    seek(seekTime.toLong())
                }
            }
            MotionEvent.ACTION_UP -> {
                val xFloat = event.x
                if (xFloat >= paddingStart && xFloat <= width - paddingEnd) {
                    println("event:ACTION_UP  x:${event.x}")
                    val xC = event.x - paddingStart
                    val seekTime = duration * xC / rw
                    seek(seekTime.toLong())
                    // Reports the final position just set by the seek call above.
                    finishSeek(progress)

                }

                // Cleared on every release, even outside the bar area, so playback updates resume.
                this.seeking = false
            }
            // A cancelled gesture still finishes an active drag with the last seeked position.
            MotionEvent.ACTION_CANCEL -> {
                if (this.seeking) {
                    finishSeek(progress)
                }
                this.seeking = false
            }

        }
        // Always consuming the event keeps the move and up events of the gesture coming to this
        // view.
        return true
    }
}
