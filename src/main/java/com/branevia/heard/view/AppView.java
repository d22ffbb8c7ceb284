package com.branevia.heard.view;

/** A screen that presenters report to: it shows and hides its loading state. */
public interface AppView {
    void showLoadView();
    void hideLoadView();
}
