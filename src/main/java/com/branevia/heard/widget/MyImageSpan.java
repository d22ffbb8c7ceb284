/*
 * ImageSpan that centres its drawable vertically on the text. getSize reshapes the line's font
 * metrics around the drawable's height, and draw places the drawable in the middle of the line box
 * it is given.
 */
package com.branevia.heard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {


    public MyImageSpan(Context context, int id) {
        super(context, id);
    }

    @Override
    public int getSize(Paint paint,CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top; //字体高度
            int drHeight = rect.bottom - rect.top; //drawable高度
            // Example: drawable height 40 and font height 32 give padding 28, so top and ascent
            // become -28 and bottom and descent become 12. The line is then exactly 40 tall.
            int padding = drHeight/2 + fontHeight/4; //设置到中线的距离为 drawable高度的1/2 + 字体高度的1/4
            //算出新的top、bottom、ascent、descent
            fm.top = -padding;
            fm.bottom = drHeight/2 - fontHeight/4;
            fm.ascent = -padding;
            fm.descent = drHeight/2 - fontHeight/4;
        }
        // Returns bounds.right as the width, which equals the drawable's width when its bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,float x,int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = bottom - top;
        // Example: a line from top 0 to bottom 60 with a drawable 40 tall gives transY (60-40)/2+0
        // = 10, leaving 10 pixels above and below.
        transY = (transY - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
