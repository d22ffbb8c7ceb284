package com.branevia.heard.view;

import com.branevia.heard.model.network.ResBean;

/** The in-app web page: the resource it shows and the bottom bar. */
public interface WebActivityView extends AppView {
    String getId();
    String getCurrentUrl();
    void getResDetialSuccess(ResBean.ItemsBean res);
    void hidenBottom(Boolean show);
}
