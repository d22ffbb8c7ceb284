// Stand-in for DialogUtil (com.hss01248.dialog), not served by any registry: only what this app calls.
package com.hss01248.dialog.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;
import java.util.Map;

/** The settings of one StyledDialog; show() builds the dialog on the current activity and shows it. */
public class ConfigBean {

    public static final int TYPE_INPUT = 1;
    public static final int TYPE_BOTTOM_ITEMS = 2;
    public static final int TYPE_PROGRESS = 3;

    public int type;
    public CharSequence title;
    public CharSequence msg;
    public CharSequence hint1;
    public CharSequence hint2;
    public CharSequence text1;
    public CharSequence text2;
    public CharSequence bottomTxt;
    public boolean isProgressHorizontal;
    public List<? extends CharSequence> items;
    public MyDialogListener listener;
    public MyItemDialogListener itemListener;

    private int titleColorRes;
    private int titleSize;
    private int listItemColorRes;
    private Map<Integer, Integer> listItemColors;

    public ConfigBean(int type) {
        this.type = type;
    }

    /** Colours (resource ids) of the list rows: by position in the map, else the default. */
    public ConfigBean setListItemColor(int defaultColorRes, Map<Integer, Integer> colorsByPosition) {
        this.listItemColorRes = defaultColorRes;
        this.listItemColors = colorsByPosition;
        return this;
    }

    /** Title colour as a colour resource id. */
    public ConfigBean setTitleColor(int colorRes) {
        this.titleColorRes = colorRes;
        return this;
    }

    /** Title size in sp. */
    public ConfigBean setTitleSize(int sp) {
        this.titleSize = sp;
        return this;
    }

    public Dialog show() {
        Context context = StyledDialog.currentContext();
        Dialog dialog;
        switch (type) {
            case TYPE_INPUT:
                dialog = buildInput(context);
                break;
            case TYPE_BOTTOM_ITEMS:
                dialog = buildBottomItems(context);
                break;
            default:
                dialog = buildProgress(context);
                break;
        }
        dialog.show();
        if (type == TYPE_BOTTOM_ITEMS && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private Dialog buildInput(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);
        box.setPadding(pad, pad / 2, pad, 0);
        if (!TextUtils.isEmpty(msg)) {
            TextView message = new TextView(context);
            message.setText(msg);
            box.addView(message);
        }
        final EditText input1 = new EditText(context);
        input1.setHint(hint1);
        box.addView(input1);
        final EditText input2 = hint2 == null ? null : new EditText(context);
        if (input2 != null) {
            input2.setHint(hint2);
            box.addView(input2);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(box);
        builder.setPositiveButton(text1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener == null) return;
                listener.onGetInput(input1.getText(), input2 == null ? null : input2.getText());
                listener.onFirst();
            }
        });
        builder.setNegativeButton(text2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.onSecond();
            }
        });
        return builder.create();
    }

    private Dialog buildBottomItems(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(context, title);
            titleView.setTextColor(titleColorRes != 0 ? ContextCompat.getColor(context, titleColorRes) : Color.GRAY);
            if (titleSize > 0) titleView.setTextSize(titleSize);
            box.addView(titleView);
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final CharSequence text = items.get(i);
                TextView item = row(context, text);
                Integer colorRes = listItemColors == null ? null : listItemColors.get(i);
                if (colorRes == null && listItemColorRes != 0) colorRes = listItemColorRes;
                if (colorRes != null) item.setTextColor(ContextCompat.getColor(context, colorRes));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StyledDialog.dismiss(dialog);
                        if (itemListener != null) itemListener.onItemClick(text, position);
                    }
                });
                box.addView(item);
            }
        }
        if (!TextUtils.isEmpty(bottomTxt)) {
            TextView bottom = row(context, bottomTxt);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(context, 8);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StyledDialog.dismiss(dialog);
                    if (itemListener != null) itemListener.onBottomBtnClick();
                }
            });
            box.addView(bottom, lp);
        }
        dialog.setContentView(box);
        return dialog;
    }

    private TextView row(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private Dialog buildProgress(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(isProgressHorizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        ProgressBar bar = isProgressHorizontal
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        bar.setIndeterminate(true);
        box.addView(bar);
        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.BLACK);
        message.setPadding(pad / 2, 0, 0, 0);
        box.addView(message);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        return dialog;
    }
}
