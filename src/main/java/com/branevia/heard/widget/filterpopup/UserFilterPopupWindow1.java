package com.branevia.heard.widget.filterpopup;

import android.content.Context;

/**
 * The topic picker as the settings page names it: the same popup as {@link UserFilterPopupWindow}.
 */
public class UserFilterPopupWindow1 extends UserFilterPopupWindow {

    public UserFilterPopupWindow1(Context context) {
        super(context);
    }
}
