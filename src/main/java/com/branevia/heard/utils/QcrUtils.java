/*
 * Renders a string as a QR code bitmap with ZXing. It encodes the text to a BitMatrix at the
 * requested size, maps each module to a black or white ARGB pixel and copies the array into a new
 * bitmap. Null or empty text, or an encoding failure, yields null.
 */
package com.branevia.heard.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QcrUtils {
    /**
     * 根据字符串生成二维码
     *
     * @param text   字符串
     * @param width  宽
     * @param height 高
     * @return 二维码图片,字符串为空时返回null
     */
    public static final Bitmap create2DCoderBitmap(String text, int width, int height) {
        try {
            // 判断字符串合法性
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Encodes the text as UTF-8 inside the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hst);

            // width：二维码的宽度 height：二维码的高度

            int[] pixels = new int[width * height];
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Uses the row-major index y * width + x, so width 3 puts (x 2, y 1) at
                        // index 5. Set modules become opaque black and the others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Stride equals width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.i("log", "生成二维码错误" + e.getMessage());
            return null;
        }
    }
}
