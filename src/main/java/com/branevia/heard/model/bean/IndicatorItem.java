package com.branevia.heard.model.bean;

/** One dot of a page indicator; select marks the page shown. */
public class IndicatorItem {
    public boolean select;

    public IndicatorItem(boolean select) {
        this.select = select;
    }
}
