package com.branevia.heard.utils.rxjava.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimerUtil {
    public static CountDownTimer t;

    public static void timer(TextView tv, String s, long time, long second) {
        t = new CountDownTimer(time, second) {
            @Override
            public void onTick(long l) {
                // Shows whole remaining seconds, so 4500 ms is shown as "4S".
                tv.setText(l / 1000 + "S");

            }

            @Override
            public void onFinish() {
                // Puts back the caller's text and enables clicks again once time runs out.
                tv.setText(s);
                tv.setClickable(true);
                // Drops the static reference only while it is still this timer, not a newer one.
                if (t == this) {
                    t = null;
                }
            }
        };
        t.start();
    }
}
