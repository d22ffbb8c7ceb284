/*
 * A Glide transformation that shrinks the source by the sampling factor and blurs the result,
 * first with RenderScript and with FastBlur if that fails. Its equality, hash and disk cache key
 * all derive from radius and sampling, so transforms with equal settings count as the same.
 */
package com.branevia.heard.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.renderscript.RSRuntimeException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import jp.wasabeef.glide.transformations.internal.FastBlur
import jp.wasabeef.glide.transformations.internal.RSBlur

class BlurTransform @JvmOverloads constructor(
    val context: Context,
    val radius: Int = MAX_RADIUS,
    val sampling: Int = DEFAULT_DOWN_SAMPLING
) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val width = source.getWidth()
        val height = source.getHeight()
        // Integer division: with sampling 4, a 400x300 source gives a 100x75 bitmap, and the
        // returned bitmap keeps this smaller size.
        val scaledWidth = width / sampling
        val scaledHeight = height / sampling
        // Reuses a pooled bitmap of the scaled size when one exists, otherwise allocates a new
        // one.
        var bitmap: Bitmap? = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        }

        val canvas  = Canvas(bitmap!!)
        // Scaling the canvas by 1/sampling lets the full-size source be drawn into the smaller
        // bitmap; the filter flag smooths the downscale.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(source, 0f, 0f, paint)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                RSBlur.blur(context, bitmap, radius)
            } catch (e: RSRuntimeException) {
                FastBlur.blur(bitmap, radius, true)
            }
        } else {
            FastBlur.blur(bitmap, radius, true)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        try {
            // Radius and sampling go into the key so cached results for different settings don't
            // collide.
            messageDigest.update((ID + radius + sampling).toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    override fun hashCode(): Int {
        // Mixes the same values the key and equals use, so equal transforms hash alike.
        return (ID.hashCode() * 31 + radius) * 31 + sampling
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransform && other.radius == radius && other.sampling == sampling
    }

    companion object {
        private const val ID = "com.branevia.heard.utils.image.BlurTransform"
        private const val MAX_RADIUS = 25
        private const val DEFAULT_DOWN_SAMPLING = 1
    }
}
