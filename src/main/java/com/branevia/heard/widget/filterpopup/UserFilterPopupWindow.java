/*
 * Builds its own view tree in code: a title, a scrolling column of chip rows and a cancel/confirm
 * bar, shown as a full-screen, focusable popup. Two pieces of state drive it: the topic names on
 * offer, taken from the server's topic beans, and the set of picked names, which may also hold
 * names that are not on offer. Either setter rebuilds every chip from both, so the two can be
 * called in any order. Chip taps then edit the picked set in place, and confirm reads it against
 * the offer.
 */
package com.branevia.heard.widget.filterpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Lets the user pick the topics (tags) to follow: every topic is a chip that toggles; "确定" saves
 * the picked ones for the user (on the server and on the phone) and hands them to the listener.
 */
public class UserFilterPopupWindow extends PopupWindow {

    public interface UserFilterPopupWindowListener {
        void onFilterSelect(List<String> selectList);
    }

    /**
     * Chips per row; build() starts a new row at each multiple of this and pads the last row up to
     * it.
     */
    private static final int PER_ROW = 3;
    private static final int CHOSEN = Color.parseColor("#4A90E2");
    private static final int NOT_CHOSEN = Color.parseColor("#EEEEEE");

    private final Context context;
    private final LinearLayout chips;
    /** All topic names on offer, in the server's order. */
    private final List<String> topics = new ArrayList<>();
    /** The picked names. */
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private UserFilterPopupWindowListener mUserFilterPopupWindowListener;

    public UserFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("选择您关注的信息主题");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        chips = new LinearLayout(context);
        chips.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(chips);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = button("确定", CHOSEN);
        ok.setOnClickListener(v -> confirm());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(buttons);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setmUserFilterPopupWindowListener(UserFilterPopupWindowListener listener) {
        this.mUserFilterPopupWindowListener = listener;
    }

    /** The topics on offer. */
    public void setResTopicList(List<ResTopicBean> resTopicList) {
        topics.clear();
        if (resTopicList != null) {
            for (ResTopicBean bean : resTopicList) {
                String name = bean.getTopic_name();
                // Null names are skipped and a repeated name keeps only its first place, so each
                // chip maps to one distinct name.
                if (name != null && !topics.contains(name)) topics.add(name);
            }
        }
        build();
    }

    /** The names picked already; those on offer show as picked. */
    public void setTopicList(List<String> topicList) {
        selected.clear();
        // Names are kept even when they are not on offer; they get no chip, and confirm() leaves
        // them out.
        if (topicList != null) selected.addAll(topicList);
        build();
    }

    private void build() {
        // All chips are dropped and recreated; a chip's look comes from the picked set, which
        // outlives the rebuild, so earlier taps stay shown.
        chips.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < topics.size(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                chips.addView(row);
            }
            String name = topics.get(i);
            TextView chip = new TextView(context);
            chip.setText(name);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            paint(chip, selected.contains(name));
            chip.setOnClickListener(v -> {
                // remove() returns false when the name was not picked, and only then is it added,
                // so one tap flips the state.
                if (!selected.remove(name)) selected.add(name);
                paint(chip, selected.contains(name));
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(32), 1f);
            int m = dp(5);
            lp.setMargins(m, m, m, m);
            row.addView(chip, lp);
        }
        // Pads the last row so its chips keep the width of the others.
        if (row != null) {
            // Adds blank cells to fill the last row: with 7 topics, 7 % 3 = 1 and cells 1 and 2
            // are added; with 6 the remainder is 0 and the loop stops at once.
            for (int i = topics.size() % PER_ROW; i != 0 && i < PER_ROW; i++) {
                row.addView(new TextView(context), new LinearLayout.LayoutParams(0, dp(32), 1f));
            }
        }
    }

    private void paint(TextView chip, boolean chosen) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(16));
        bg.setColor(chosen ? CHOSEN : NOT_CHOSEN);
        chip.setBackground(bg);
        chip.setTextColor(chosen ? Color.WHITE : Color.parseColor("#666666"));
    }

    private void confirm() {
        List<String> picked = new ArrayList<>();
        // Walks the offered topics rather than the set, so the result holds only names on offer,
        // in the server's order.
        for (String name : topics) if (selected.contains(name)) picked.add(name);
        // The pick is stored on the phone before the server call, and whether or not a user id
        // exists.
        User.editUserTags(new LinkedHashSet<>(picked));
        Long uid = User.uid();
        // uid is checked for null before the unboxing compare with 0, so a missing id skips the
        // server call instead of throwing.
        if (uid != null && uid != 0L) {
            // Sends the names joined by commas. Both callbacks are empty, so the server's answer
            // has no effect here, and the listener hears the pick whatever that answer is.
            Request.request(HttpUtil.audio().updateUserTags(uid, join(picked)), "更新用户标签",
                    new Result<ResultBean<List<ResTopicBean>>>() {
                        @Override
                        public void get(ResultBean<List<ResTopicBean>> bean) {
                        }

                        @Override
                        public void over(boolean success) {
                        }
                    });
        }
        if (mUserFilterPopupWindowListener != null) mUserFilterPopupWindowListener.onFilterSelect(picked);
        dismiss();
    }

    private static String join(List<String> names) {
        // Puts a comma between names and none at either end: [a, b] gives "a,b", and an empty list
        // gives no characters.
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            if (s.length() > 0) s.append(',');
            s.append(name);
        }
        return s.toString();
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    private int dp(int v) {
        // Rounds the same way as in the area dialog: dp(16) at density 2.625 gives 42 + 0.5, which
        // truncates to 42.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
