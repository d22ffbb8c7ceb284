/*
 * A Glide bitmap transformation that asks BlurBitmapUtil for a blur at radius 25 and a quarter of
 * each side. Every instance counts as equal and writes the same cache key, so Glide treats them
 * all as one transformation.
 */
package com.branevia.heard.utils.rxjava.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs a picture (BlurBitmapUtil, radius 25 at a quarter of its size),
 * e.g. the blurred background behind a header.
 */
public class GlideBlurformation extends BitmapTransformation {

    private static final String ID = "com.branevia.heard.utils.rxjava.util.GlideBlurformation";
    private static final float RADIUS = 25f;
    private static final int SAMPLING = 4;

    private final Context context;

    public GlideBlurformation(Context context) {
        // Only the application context is kept, so a transformation held by Glide does not keep a
        // screen alive.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // Each side is clamped to at least one pixel, so a 3×200 bitmap gives 1×50 rather than a
        // zero width.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        return BlurBitmapUtil.instance().blurBitmap(context, toTransform, RADIUS, width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
