/*
 * Shows Toasty toasts from any thread by posting each to the main looper with the application
 * context. The styled methods build the toasts; the CharSequence and resource wrappers at the end
 * convert input and delegate to them. Toasty's shared config is set in the initializer on first
 * access.
 */
package com.branevia.heard.utils.rxjava

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.branevia.heard.AApplication
import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx
import es.dmoral.toasty.Toasty

@SuppressLint("ShowToast")
object ToastUtil {

    @JvmStatic
    fun show(msg: String) {
        // A new main-looper Handler per call lets background threads call this; the toast is built
        // and shown later on the main thread.
        Handler(Looper.getMainLooper()).post {
            Toasty.normal(AApplication.getContext(), msg).show()
        }
    }

    @JvmStatic
    fun show(@StringRes msgRes: Int) {
        // The string is resolved on the caller's thread, then shown through the String overload.
        val msg = AApplication.getContext().getString(msgRes)
        show(msg)
    }

    /**
     * A call with only a String picks the one-argument overload above, since Kotlin prefers the
     * candidate that needs no default; this one runs only when gravity is passed.
     */
    @JvmStatic
    fun show(msg: String, gravity: Int = 0){
        Handler(Looper.getMainLooper()).post {
            Toasty.normal(AApplication.getContext(), msg).apply {
                this.setGravity(gravity, 0, 0)
            }.show()
        }
    }

    /** A success message, such as a finished collect or share. */
    @JvmStatic
    @JvmOverloads
    fun succeed(msg: String, gravity: Int = 0) {
        // Uses the normal style, so it looks the same as show with a gravity.
        Handler(Looper.getMainLooper()).post {
            Toasty.normal(AApplication.getContext(), msg).apply {
                this.setGravity(gravity, 0, 0)
            }.show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun warn(msg: String, gravity: Int = 0) {
        Handler(Looper.getMainLooper()).post {
            Toasty.warning(AApplication.getContext(), msg).apply {
                this.setGravity(gravity, 0, 0)
            }.show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun error(msg: String, gravity: Int = 0) {
        Handler(Looper.getMainLooper()).post {
            Toasty.error(AApplication.getContext(), msg).apply {
                this.setGravity(gravity, 0, 0)
            }.show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun info(msg: String, gravity: Int = 0) {
        Handler(Looper.getMainLooper()).post {
            Toasty.info(AApplication.getContext(), msg).apply {
                this.setGravity(gravity, 0, 0)
            }.show()
        }
    }

    fun tip(msg: String, @DrawableRes iconRes: Int) {
        Handler(Looper.getMainLooper()).post {
            val ctx = AApplication.getContext()
            // The icon sits above the text: the root is switched to vertical, the icon gets 8dp
            // margins on each side and the toast is centred.
            Toasty.custom(ctx, msg, ctx.resources.getDrawable(iconRes), 1, true).apply {
                (view.findViewById<View>(R.id.toast_root) as LinearLayout).apply {
                    this.orientation = LinearLayout.VERTICAL
                }
                val ivIcon = view.findViewById<View>(R.id.toast_icon) as ImageView
                ivIcon.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    this.setMargins(8f.dpToPx(), 8f.dpToPx(), 8f.dpToPx(), 8f.dpToPx())
                }
                // Asks for a new layout pass so the replaced params apply.
                ivIcon.requestLayout()
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }
    }

    fun toast(message: CharSequence) {
        show(message.toString())
    }

    fun toast(@StringRes message: Int) {
        show(message)
    }

    @JvmOverloads
    fun twarn(message: CharSequence, gravity: Int = 0) {
        warn(message.toString(), gravity)
    }

    fun terror(message: CharSequence) {
        // Unlike twarn, the error and info wrappers pass no gravity, so they use the default 0.
        error(message.toString())
    }

    fun tinfo(message: CharSequence) {
        info(message.toString())
    }

    /**
     * Tinted icons and 14-size text apply to every toast built after this.
     */
    init {
        Toasty.Config.getInstance()
            .tintIcon(true)
            .setTextSize(14)
            .allowQueue(true)
            .apply()
    }

}
