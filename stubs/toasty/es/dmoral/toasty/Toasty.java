// Stand-in for Toasty (es.dmoral.toasty), not served by any registry: only what this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts on a coloured rounded background: normal (dark grey), info (blue), warning (orange),
 * error (red), or custom with an icon. The toast's row and icon carry the app's ids named
 * "toast_root" and "toast_icon" when the app defines them. Config sets the text size, whether the
 * icon is tinted white, and whether toasts queue (else a new one replaces the one showing).
 */
public class Toasty {

    private static final int NORMAL = 0xFF353A3E;
    private static final int INFO = 0xFF3F51B5;
    private static final int WARNING = 0xFFFFA900;
    private static final int ERROR = 0xFFD50000;

    private static int textSize = -1;
    private static boolean tintIcon = true;
    private static boolean allowQueue = true;
    private static Toast lastToast;

    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, null, NORMAL, Toast.LENGTH_SHORT, false);
    }

    public static Toast info(Context context, CharSequence message) {
        return custom(context, message, null, INFO, Toast.LENGTH_SHORT, false);
    }

    public static Toast warning(Context context, CharSequence message) {
        return custom(context, message, null, WARNING, Toast.LENGTH_SHORT, false);
    }

    public static Toast error(Context context, CharSequence message) {
        return custom(context, message, null, ERROR, Toast.LENGTH_LONG, false);
    }

    public static Toast custom(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        return custom(context, message, icon, NORMAL, duration, withIcon);
    }

    private static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration, boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        setId(root, context, "toast_root");
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);
        root.setBackground(background);

        ImageView iconView = new ImageView(context);
        setId(iconView, context, "toast_icon");
        if (withIcon && icon != null) {
            if (tintIcon) {
                icon = icon.mutate();
                icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            iconView.setImageDrawable(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad / 2;
            root.addView(iconView, lp);
        } else {
            iconView.setVisibility(ImageView.GONE);
            root.addView(iconView);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        if (textSize > 0) text.setTextSize(textSize);
        root.addView(text);

        Toast toast = new Toast(context);
        toast.setView(root);
        toast.setDuration(duration);
        if (!allowQueue) {
            if (lastToast != null) lastToast.cancel();
            lastToast = toast;
        }
        return toast;
    }

    /** Gives the view the app's id of that name, when the app has one. */
    private static void setId(android.view.View view, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id != 0) view.setId(id);
    }

    /** Settings for every later toast; takes effect on apply(). */
    public static class Config {
        private int textSize = Toasty.textSize;
        private boolean tintIcon = Toasty.tintIcon;
        private boolean allowQueue = Toasty.allowQueue;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        /** Text size in sp. */
        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            Toasty.textSize = textSize;
            Toasty.tintIcon = tintIcon;
            Toasty.allowQueue = allowQueue;
        }
    }
}
