package com.branevia.heard.widget.scrollview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A header picture loaded from a URL; until it arrives (or when it fails) the view stays in grey
 * scale, then shows the picture in colour. setImageUrl crops the picture to fill the view,
 * setImageUrl1 shows it whole.
 */
public class GrayScaleImageView extends AppCompatImageView {

    public GrayScaleImageView(Context context) {
        super(context);
    }

    public GrayScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the picture cropped to fill the view. */
    public void setImageUrl(String url) {
        load(url, new RequestOptions().centerCrop());
    }

    /** Loads the picture whole, fitted into the view. */
    public void setImageUrl1(String url) {
        load(url, new RequestOptions().fitCenter());
    }

    private void load(String url, RequestOptions options) {
        setGray(true);
        Glide.with(getContext()).load(url).apply(options).into(new CustomViewTarget<GrayScaleImageView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setImageDrawable(resource);
                setGray(false);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                setGray(true);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                setImageDrawable(placeholder);
            }
        });
    }

    private void setGray(boolean gray) {
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
