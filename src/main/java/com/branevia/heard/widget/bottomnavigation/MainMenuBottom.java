/*
 * Creates one weighted TextView per entry in DEFAULT_TITLES, each with a round coloured dot drawn
 * above its label, and restyles all of them in refresh whenever the selection or theme changes. A
 * click selects the item first, then notifies the listener; setSelect and changeTheme restyle
 * without notifying. Labels come from the theme, falling back to the defaults.
 */
package com.branevia.heard.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's bottom menu: five items, one per page; a tap selects an item and tells the
 * listener, and the organisation's theme may rename the items and recolour the chosen one.
 */
public class MainMenuBottom extends LinearLayout {

    public interface MenuSelectedListener {
        void onMenuSelect(int position);
    }

    private static final String[] DEFAULT_TITLES = {"首页", "我的", "听学", "应用", "设置"};
    private static final int NORMAL_COLOR = 0xFF999999;

    /**
     * Sized from DEFAULT_TITLES, so the item count and the fallback title indexes always agree.
     */
    private final TextView[] items = new TextView[DEFAULT_TITLES.length];
    private MenuSelectedListener listener;
    private Theme theme = Theme.custom(null, "standard");
    /**
     * Index of the chosen item; setSelect keeps it within the items array.
     */
    private int selected = 0;

    public MainMenuBottom(Context context) {
        this(context, null);
    }

    public MainMenuBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int pad = dp(6);
            item.setPadding(0, pad, 0, pad);
            item.setCompoundDrawablePadding(dp(2));
            item.setOnClickListener(v -> {
                // Selection is applied before the listener runs, so the item is already
                // highlighted when the listener is told.
                setSelect(position);
                if (listener != null) listener.onMenuSelect(position);
            });
            items[i] = item;
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Sets the initial labels, colours and dots; without it the items would stay blank.
        refresh();
    }

    public void setMenuSelectedListener(MenuSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the item at position as chosen, without telling the listener. */
    public void setSelect(int position) {
        if (position < 0 || position >= items.length) return;
        selected = position;
        refresh();
    }

    public void changeTheme(Theme theme) {
        // Null is ignored, so refresh can always call methods on theme.
        if (theme == null) return;
        this.theme = theme;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.length; i++) {
            String title = theme.title(i);
            // A null or empty themed title falls back to the default label at the same index.
            items[i].setText(title == null || title.isEmpty() ? DEFAULT_TITLES[i] : title);
            int color = i == selected ? theme.selectedColor() : NORMAL_COLOR;
            items[i].setTextColor(color);
            items[i].setSelected(i == selected);
            // A new dot is built each refresh because its colour follows the item's selected
            // state.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            dot.setSize(dp(20), dp(20));
            items[i].setCompoundDrawablesWithIntrinsicBounds(null, dot, null, null);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
