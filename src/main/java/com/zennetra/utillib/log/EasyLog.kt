package com.zennetra.utillib.log

import android.util.Log

/**
 * Logging over android.util.Log. `EasyLog.t(tag)` gives a logger for one tag whose methods take a
 * message and any number of values, each written on a line of its own (a Throwable with its stack
 * trace); the static `i` and `e` log under the default tag, or under a tag given first.
 */
class EasyLog private constructor(private val tag: String) {

    fun vebose(msg: String?, vararg data: Any?) = write(Log.VERBOSE, tag, msg, data)

    fun debug(msg: String?, vararg data: Any?) = write(Log.DEBUG, tag, msg, data)

    fun info(msg: String?, vararg data: Any?) = write(Log.INFO, tag, msg, data)

    fun warn(msg: String?, vararg data: Any?) = write(Log.WARN, tag, msg, data)

    fun error(msg: String?, vararg data: Any?) = write(Log.ERROR, tag, msg, data)

    companion object {
        private const val DEFAULT_TAG = "EasyLog"

        @JvmStatic
        fun t(tag: String): EasyLog = EasyLog(tag)

        @JvmStatic
        fun i(msg: String?) = write(Log.INFO, DEFAULT_TAG, msg, emptyArray())

        @JvmStatic
        fun i(tag: String, msg: Any?) = write(Log.INFO, tag, format(msg), emptyArray())

        @JvmStatic
        fun e(msg: String?) = write(Log.ERROR, DEFAULT_TAG, msg, emptyArray())

        @JvmStatic
        fun e(tag: String, msg: Any?) = write(Log.ERROR, tag, format(msg), emptyArray())

        private fun format(value: Any?): String = when (value) {
            is Throwable -> Log.getStackTraceString(value)
            is Array<*> -> value.contentDeepToString()
            else -> value.toString()
        }

        private fun write(priority: Int, tag: String, msg: String?, data: Array<out Any?>) {
            val text = StringBuilder(msg ?: "null")
            for (value in data) {
                text.append('\n').append(format(value))
            }
            Log.println(priority, tag, text.toString())
        }
    }
}
