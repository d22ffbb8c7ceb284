/*
 * Holds one timer entry: its tag, interval, start and end times, and three callbacks. `event`
 * installs the callbacks and returns the same object for chaining. `start` records the start time,
 * shifted back by an optional offset, and then passes the tag to `Timer`.
 */
package com.branevia.heard.utils.timer

/**
 * Timer通知模型
 *
 * @property tag String 用于在Timer中的唯一标识
 * @property interval Long Timer执行间隔
 *
 */
class TimerNotify(val tag: String, val interval: Long, endTime: Long) {

    companion object {
        const val END_BY_NORMAL = 0  //自然结束
        const val END_BY_REMOVE = 1  //由于移除而结束
    }

    /**
     * Timer是否启动
     */
    var isStart = false
        private set

    /**
     * Timer开始时间
     */
    var startTime = 0L
        private set

    /**
     * Timer结束时间
     */
    var endTime = endTime

    /**
     * Timer开始回调
     */
    var startListener: () -> Unit = {}
        private set

    /**
     * Timer执行回调
     */
    var intervalListener: (startTime: Long, endTime: Long) -> Unit = { _, _ -> }
        private set

    /**
     * Timer结束回调
     * @param type 0-自然结束，1-由于移除而提前结束
     */
    var endListener: (type: Int) -> Unit = { isStart = false }
        private set


    /**
     * Timer事件监听
     */
    @JvmOverloads
    fun event(
        timeStart: () -> Unit = {},
        intervalArrived: (startTime: Long, endTime: Long) -> Unit = { _, _ -> },
        timeEnd: (type: Int) -> Unit = {}
    ): TimerNotify {
        startListener = timeStart
        intervalListener = intervalArrived
        // The wrapper clears `isStart` before running the caller's `timeEnd`, so both end types
        // mark the timer stopped, even with the default empty callback.
        endListener = { type ->
            isStart = false
            timeEnd(type)
        }
        // Returning `this` allows chaining, such as `TimerNotify(tag, 1000,
        // end).event(...).start()`.
        return this
    }

    /**
     * 启动Timer
     * @param offset Long Timer起始偏移值
     */
    @JvmOverloads
    fun start(offset: Long = 0L) {
        // Example: at now = 100000 with offset = 5000, `startTime` becomes 95000, and an `endTime`
        // of 60000 becomes 55000.
        startTime = System.currentTimeMillis() - offset
        endTime -= offset
        isStart = true
        // `isStart` is already true when `Timer.start` runs with this tag.
        Timer.start(tag)
    }
}
