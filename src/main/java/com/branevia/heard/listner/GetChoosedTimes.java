/*
 * Callback passing an int and a String to its single method.
 */
package com.branevia.heard.listner;

public interface GetChoosedTimes {
    void getTimes(int times, String timeJson);
}
