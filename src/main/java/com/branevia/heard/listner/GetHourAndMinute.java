/*
 * Callback that receives hour and minute through two separate int calls.
 */
package com.branevia.heard.listner;

public interface GetHourAndMinute {
    void setHour(int hour);
    void setMinute(int minute);
}
