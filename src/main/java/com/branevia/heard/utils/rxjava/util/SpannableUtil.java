/*
 * Shows a string in a TextView with its first three characters coloured #00a2e9 by a
 * ForegroundColorSpan; a string shorter than three characters makes setSpan throw.
 */
package com.branevia.heard.utils.rxjava.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpannableUtil {

    public static void setFreeSpan(String string, TextView textView) {

        SpannableString spannableStringBuilder = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00a2e9"));
        spannableStringBuilder.setSpan(colorSpan, 0, 3,
                0);
        textView.setText(spannableStringBuilder);
    }
}
