/*
 * Callback a DaySelectView uses to report a day change, passing its id.
 */
package com.branevia.heard.widget;

public interface DaySelectListener {
    public void onDaySelect(int id);

}
