package com.branevia.heard.model.bean;

/** How many breaks a device had. */
public class BreakCount {
    private int count;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
