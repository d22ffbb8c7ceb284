package com.branevia.heard.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.branevia.heard.R;
import com.branevia.heard.utils.DensityUtils;

/**
 * Loads pictures into image views with Glide. A picture is an address, a Uri, a file path or a
 * drawable id; a placeholder (0 for none) shows while it loads and when it fails.
 */
public class ImageLoadUtils {

    /**
     * Corner radius of the rounded icons, in dp.
     */
    private static final float ROUND_RADIUS_DP = 6f;

    public static void loadImage(Context context, Object model, ImageView view) {
        loadImage(context, model, view, 0);
    }

    public static void loadImage(Context context, Object model, ImageView view, int placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(model).apply(withPlaceholder(new RequestOptions(), placeholder))
                .into(view);
    }

    /**
     * A picture cropped to fill the view, with rounded corners.
     */
    public static void loadRoundIcon(Context context, Object model, ImageView view) {
        loadRoundIcon(context, model, view, 0);
    }

    public static void loadRoundIcon(Context context, Object model, ImageView view,
                                     int placeholder) {
        if (view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(DensityUtils.dp2px(context, ROUND_RADIUS_DP)));
        Glide.with(context).load(model).apply(withPlaceholder(options, placeholder)).into(view);
    }

    /**
     * A picture cropped to a circle.
     */
    public static void loadCircleIcon(Context context, Object model, ImageView view) {
        loadCircleIcon(context, model, view, 0);
    }

    public static void loadCircleIcon(Context context, Object model, ImageView view,
                                      int placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(model)
                .apply(withPlaceholder(RequestOptions.circleCropTransform(), placeholder))
                .into(view);
    }

    /**
     * A user's portrait cropped to a circle; the default portrait stands in while it loads or
     * when there is none.
     */
    public static void loadCircleHead(Context context, Object model, ImageView view) {
        loadCircleIcon(context, model, view, R.drawable.set_pic_user);
    }

    /**
     * A picture blurred (BlurTransform), e.g. behind a header.
     */
    public static void loadBlurImage(Context context, Object model, ImageView view,
                                     int placeholder) {
        if (view == null) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransform(context));
        Glide.with(context).load(model).apply(withPlaceholder(options, placeholder)).into(view);
    }

    private static RequestOptions withPlaceholder(RequestOptions options, int placeholder) {
        if (placeholder != 0) {
            return options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        return options;
    }
}
