/*
 * Extension helpers for Android views: EditText input filters that cap length or strip certain
 * characters, placing a PopupWindow above an anchor view, dp and sp to pixel conversion, and
 * ImageView loading through Glide or ImageLoadUtils. Each filter is added to the existing filters
 * array, so filters already set stay in place.
 */
package com.branevia.heard.extension

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.annotation.DrawableRes
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.branevia.heard.R
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.ToastUtil

/**
 * 最大只能输入多少字符，
 * 只在输入的时候进行限制，不能防止输入的字符超过最大限制
 * */
@JvmOverloads
fun EditText.setMaxLength(maxLength: Int,
                          onLengthExceed: (Int) -> Unit = {},
                          onLengthChange: (Int, Int) -> Unit = { _, _ -> }) {
    filters += InputFilter { source, start, end, dest, dstart, dend ->
        val input = dest.length - (dend - dstart)
        val left = maxLength - input
        val actualInputLength = end - start
        // On overflow both callbacks report maxLength, because the kept text fills the cap
        // exactly.
        if (left < actualInputLength) {
            onLengthExceed(maxLength)
            onLengthChange(maxLength, maxLength)
        } else {
            onLengthChange(input + actualInputLength, maxLength)
        }

        when {
            // Per the InputFilter contract, "" rejects all new characters, the subSequence keeps
            // only what fits, and null accepts the source unchanged.
            left <= 0 -> ""
            left < actualInputLength -> source.subSequence(start, start + left)
            else -> null
        }
    }
}

@JvmOverloads
fun EditText.filterEmoji(onInputEmoji: (CharSequence) -> Unit = { ToastUtil.warn("不支持emoji表情", Gravity.CENTER) }) {
    filters += InputFilter { source, start, end, _, _, _ ->
        if (end - start > 1) {
            val filterStr = source.replace(Regex("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u0030-\\u007f][\\u20d0-\\u20ff]|[\\u0080-\\u00ff]"), "")
            // The callback runs only when something was removed, and it receives the unfiltered
            // source.
            if (filterStr.length < source.length) {
                onInputEmoji(source)
            }
            filterStr
        } else {
            null
        }
    }
}

fun PopupWindow.showAbove(target: View, maxHeight: Int = -1) {
    // Measures with UNSPECIFIED to get the content's natural size before the popup is shown.
    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

    val width = contentView.measuredWidth
    val originHeight = contentView.measuredHeight
    // A maxHeight of -1 means no cap. Taller content gets its layout height set to maxHeight,
    // creating WRAP_CONTENT-width params if none exist.
    val height = if (maxHeight != -1 && originHeight > maxHeight) {
        contentView.layoutParams =
                (contentView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        maxHeight)).also {
                    it.height = maxHeight
                }
        contentView.invalidate()
        maxHeight
    } else {
        originHeight
    }

    val location = IntArray(2)

    if (background == null) setBackgroundDrawable(BitmapDrawable()) //为了能dismiss

    target.getLocationOnScreen(location)

    // The popup's left edge is at the target's horizontal center and its bottom at the target's
    // top. Example: a target at (100, 500), 80 wide, with height 200 shows at (140, 300).
    showAtLocation(target, Gravity.NO_GRAVITY,
            location[0] + target.width / 2,
            location[1] - height)
}

fun spToPx(sp: Float): Int {
    // Uses system display metrics, not a view's, and truncates the result toward zero.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()
}

fun dpToPx(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
}

/**
 * Renamed for Java because Int.dpToPx compiles to the same static signature, dpToPx(int).
 */
@JvmName("dpIntToPx")
fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

fun Int.dpToPx(): Int = dpToPx(toFloat())

fun ImageView.loadGif(@DrawableRes resId: Int, loadFinish: (GifDrawable) -> Unit = {}) {
    try {
        // Clears any earlier request on this view so a stale load cannot overwrite the new GIF.
        Glide.with(context).clear(this)
        Glide.with(context).asGif().load(resId).into(object : ImageViewTarget<GifDrawable>(this) {
            // A null resource leaves the image unchanged and skips loadFinish.
            override fun setResource(resource: GifDrawable?) {
                resource?.let {
                    view.setImageDrawable(it)
                    loadFinish(it)
                }
            }
        })
    } catch (e: Exception) {
        // Load failures are only printed; callers get no signal.
        e.printStackTrace()
    }
}

fun ImageView.loadRoundIcon(@DrawableRes imageRes: Int) {
    ImageLoadUtils.loadRoundIcon(context, imageRes, this)
}

fun ImageView.loadRoundIcon(imageUrl: String) {
    ImageLoadUtils.loadRoundIcon(context, imageUrl, this)
}

fun ImageView.loadRoundIcon(imageUri: Uri) {
    ImageLoadUtils.loadRoundIcon(context, imageUri, this)
}

fun ImageView.loadIcon(@DrawableRes imageRes: Int) {
    ImageLoadUtils.loadImage(context, imageRes, this)
}

fun ImageView.loadIcon(imageUrl: String) {
    ImageLoadUtils.loadImage(context, imageUrl, this)
}

fun ImageView.loadIcon(imageUri: Uri) {
    ImageLoadUtils.loadImage(context, imageUri, this)
}

@JvmOverloads
fun ImageView.loadBlur(imageUrl: String, @DrawableRes placeHolder: Int = R.drawable.img_recording_poster) {
    ImageLoadUtils.loadBlurImage(context, imageUrl, this, placeHolder)
}

@JvmOverloads
fun ImageView.loadBlur(imageUri: Uri, @DrawableRes placeHolder: Int = R.drawable.img_recording_poster) {
    ImageLoadUtils.loadBlurImage(context, imageUri, this, placeHolder)
}

@JvmOverloads
fun ImageView.loadBlur(@DrawableRes imageRes: Int, @DrawableRes placeHolder: Int = R.drawable.img_recording_poster) {
    ImageLoadUtils.loadBlurImage(context, imageRes, this, placeHolder)
}

@JvmOverloads
fun View.click(click: () -> Unit = {}) {
    // Even the default empty lambda installs a listener, which makes the view clickable.
    setOnClickListener { click() }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.vis() {
    visibility = View.VISIBLE
}

fun TextView.style(bold: Boolean) {
    // defaultFromStyle uses the default font family, so any custom typeface is replaced.
    typeface = Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
}
