/*
 * Callback taking a mode, one of four constants 0 to 3, plus a time.
 */
package com.branevia.heard.listner;

public interface CloseOnTime {
    int MODE_CLOSE = 0;
    int MODE_SET = 1;
    int MODE_CUSTOM = 2;
    int MODE_CURR = 3;

    void setTime(int mode, int time);
}
