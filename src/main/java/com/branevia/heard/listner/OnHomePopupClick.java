/*
 * Callback with one no-argument click method that returns no result.
 */
package com.branevia.heard.listner;

public interface OnHomePopupClick {
    void click();
}
