/*
 * Blurs a bitmap with RenderScript's Gaussian blur intrinsic. The input is scaled to the requested
 * size and copied to an output bitmap. Both are wrapped in allocations, the kernel writes into the
 * output allocation, and the result is copied back into the output bitmap. Each RenderScript
 * object is destroyed before the output is returned.
 */
package com.branevia.heard.utils.rxjava.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 类说明：将bitmap模糊处理
 */

public class BlurBitmapUtil {

    private static BlurBitmapUtil sInstance;

    private BlurBitmapUtil() {
    }

    public static BlurBitmapUtil instance() {
        if (sInstance == null) {
            synchronized (BlurBitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BlurBitmapUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param context 上下文
     * @param bitmap  输入图片
     * @param radius  模糊参数[0-25]
     * @param width   输出宽度
     * @param height  输出高度
     * @return 模糊图
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int width, int height) {

        // 缩放输入图片，并由其复制出输出bitmap
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // The copy has the scaled size and content, so the output allocation matches the input
        // allocation element for element.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // 初始化Renderscript，该类提供了RenderScript context，创建其他RS类之前必须先创建这个类
        RenderScript rs = RenderScript.create(context);

        // 创建高斯模糊对象
        ScriptIntrinsicBlur blurInstrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 创建Allocations，此类是将数据传递给RenderScript内核的主要方法，并制定一个后备类型存储给定类型
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        // U8_4 elements are four 8-bit channels per pixel, and the blur script is created for that
        // element type.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //设定模糊度(注：Radius最大只能设置25.f)
        if (Build.VERSION.SDK_INT >= 17) {
            // The radius is only set on API 17 or later; the documented range given above is 0 to
            // 25.
            blurInstrinsic.setRadius(radius);
        }

        // Perform the Renderscript
        blurInstrinsic.setInput(tmpIn);
        // Runs the kernel over every element of tmpOut and reads neighbouring pixels from the
        // input set just before.
        blurInstrinsic.forEach(tmpOut);

        // Copy the output to the blurred bitmap
        tmpOut.copyTo(outputBitmap);

        // The blurred pixels have already been copied into outputBitmap, so releasing the
        // allocations, the script and the context leaves the returned bitmap intact.
        tmpIn.destroy();
        tmpOut.destroy();
        blurInstrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
