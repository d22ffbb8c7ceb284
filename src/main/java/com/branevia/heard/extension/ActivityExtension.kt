/*
 * Activity helpers that pass soft keyboard calls to DeviceUtils, choose a status bar style by
 * Android version, reset the theme and build a Matisse media picker. initMatisse only builds the
 * picker request, and choosePic must be called on its result to launch it.
 */
package com.branevia.heard.extension

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.WindowManager
import android.widget.EditText
import com.branevia.heard.R
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.SelectionCreator

fun Activity.hideSoftBroad() = DeviceUtils.hideSoftKeyboard(this, currentFocus)

fun Activity.showSoftBroad(view: EditText) {
    view.requestFocus()
    DeviceUtils.showSoftKeyboard(this, view)
}

fun Activity.isShowSoftKeyboard() = DeviceUtils.isShowSoftKeyboard(this)

fun Activity.setStatusBarColor() {
    // Below KitKat nothing changes; exactly Lollipop gets a solid status bar colour, while KitKat
    // and every version above Lollipop get the translucent status flag instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) { //5.0动态修改statusBar颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //清除半透明状态栏，不然修改的状态栏颜色不会生效
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = resources.getColor(R.color.statubar_color)
            }
        } else {
            val window = window
            val layoutParams = window.attributes
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS
        }
    }
}

/**
 * Same branching as setStatusBarColor, but on Lollipop it paints the status bar with
 * R.color.color_clear instead of the status bar colour.
 */
fun Activity.setStatusBarTran() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) { //5.0动态修改statusBar颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //清除半透明状态栏，不然修改的状态栏颜色不会生效
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = resources.getColor(R.color.color_clear)
            }
        } else {
            val window = window
            val layoutParams = window.attributes
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS
        }
    }
}

fun Activity.normalStatusBar() {
    setTheme(R.style.MyAppTheme)
}

/**
 * forResult starts the picker, and the chosen items come back to the activity under requestCode.
 */
fun SelectionCreator.choosePic(requestCode: Int) {
    this.forResult(requestCode)
}

/**
 * Accepts all media types and numbers each pick in order; max defaults to 1, so by default one
 * item can be chosen, with thumbnails scaled to 0.85 and loaded through Glide4Engine.
 */
fun Activity.initMatisse(max: Int = 1): SelectionCreator =
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(max)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
