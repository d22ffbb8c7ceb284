/*
 * Builds sized image URLs by appending a size suffix such as "!s150" to a non-empty URL; null or
 * empty input always gives "". The s100 method picks one of three sizes from the current screen
 * width.
 */
package com.branevia.heard.utils

import com.branevia.heard.AApplication

/**
 * 制定图片质量
 */
object PictureQuality {

    /**
     * 按屏幕宽度选择尺寸
     */
    @JvmStatic
    fun s100(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val screenWidth = DeviceUtils.getScreenWidth(AApplication.getContext()).toInt()
        // Ranges overlap at 720, and `when` takes the first match, so a 720-pixel screen gets
        // "!s100", while 1080 gets "!s150" and 1081 gets "!s200".
        return when {
            screenWidth in 0..720 -> "$url!s100"
            screenWidth in 720..1080 -> s150(url)
            else -> s200(url)
        }
    }

    @JvmStatic
    fun s150(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return "$url!s150"
    }

    @JvmStatic
    fun s200(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return "$url!s200"
    }

    @JvmStatic
    fun s500(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return "$url!s500"
    }

    @JvmStatic
    fun s800(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return "$url!s800"
    }

}
