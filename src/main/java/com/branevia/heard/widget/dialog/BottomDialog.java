/*
 * Gives every subclass a window anchored to the bottom edge at full width. The constructor drops
 * the title bar and lets an outside tap cancel the dialog, and show() resizes the window each time
 * it appears.
 */
package com.branevia.heard.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen, full width; a tap outside closes it.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
        // The title feature has to be requested before any content is set, so a subclass calling
        // setContentView after super stays valid.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
