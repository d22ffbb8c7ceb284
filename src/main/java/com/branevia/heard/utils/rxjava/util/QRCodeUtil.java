/*
 * Builds a QR code Bitmap from a string with ZXing. It collects encoding hints, encodes the text
 * into a BitMatrix, crops the blank border with deleteWhite, and then maps each bit to one of two
 * colours in an ARGB_8888 bitmap. It returns null for empty content, a negative size or a
 * WriterException.
 */
package com.branevia.heard.utils.rxjava.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtil {

    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        // Only whether errorCorrection and margin are non-empty matters, so "L" still selects
        // level H and "2" turns on a margin of 2.
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8",
                "L", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * @param content          字符串内容
     * @param widthPix         图片宽度
     * @param heightPix        图片高度
     * @param character_set    编码方式
     * @param errorCorrection  非空时使用容错级别 H
     * @param margin           非空时空白边距为 2
     * @param color_black      黑色色块
     * @param color_white      白色色块
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, @Nullable String character_set,
                                            @Nullable String errorCorrection, @Nullable String margin, @ColorInt int color_black, @ColorInt int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高>=0
        if (widthPix < 0 || heightPix < 0) {
            // Zero is not rejected here; only negative sizes are.
            return null;
        }
        try {
            // A raw Hashtable is used as the hint map, and hints with empty arguments are simply
            // left out.
            Hashtable hst = new Hashtable();
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, 2);
            }
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // Cropping removes the quiet zone, so the final size is the enclosing rectangle of set
            // modules, not the size requested.
            matrix = deleteWhite(matrix);

            // Width and height are read again after cropping, so the bitmap and pixel array match
            // the cropped matrix rather than widthPix and heightPix.
            widthPix = matrix.getWidth();
            heightPix = matrix.getHeight();
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: with width 21, the point x 3, y 2 goes to
                        // index 2 * 21 + 3 = 45.
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because the array is tightly packed with no padding per
            // row.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            // The stack trace is printed and control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // rec is left, top, width, height of the set modules. Each copied bit is shifted by left
        // and top, so with rec 4, 4, 21, 21 the bit at 4, 4 lands at 0, 0 in a 21 by 21 matrix.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        // Every bit starts unset, so only the set modules copied below end up dark.
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
