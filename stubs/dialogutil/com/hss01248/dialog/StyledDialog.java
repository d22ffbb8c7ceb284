// Stand-in for DialogUtil (com.hss01248.dialog), not served by any registry: only what this app calls.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Builds dialogs that show on the activity in front. init(context), called once from the
 * Application, keeps the application context (in {@link #context}) and follows which activity is
 * in front; without it, dialogs have no activity to show on.
 */
public class StyledDialog {

    public static Context context;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) topActivity = new WeakReference<>(null);
                }
            });
        }
    }

    /** The activity in front; fails when init was never called or no activity is alive. */
    public static Context currentContext() {
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("StyledDialog: no activity in front (call StyledDialog.init from the Application)");
        }
        return activity;
    }

    /** A dialog with an input field (and a second one when hint2 is not null) and two buttons. */
    public static ConfigBean buildMdInput(CharSequence title, CharSequence hint1, CharSequence hint2,
                                          CharSequence firstTxt, CharSequence secondTxt, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_INPUT);
        bean.title = title;
        bean.hint1 = hint1;
        bean.hint2 = hint2;
        bean.text1 = firstTxt;
        bean.text2 = secondTxt;
        bean.listener = listener;
        return bean;
    }

    /** A list of rows at the bottom of the screen, with a button (bottomTxt) under them. */
    public static ConfigBean buildBottomItemDialog(List<? extends CharSequence> items, CharSequence bottomTxt,
                                                   MyItemDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_BOTTOM_ITEMS);
        bean.items = items;
        bean.bottomTxt = bottomTxt;
        bean.itemListener = listener;
        return bean;
    }

    /** A progress message that the user cannot cancel; close it with dismiss. */
    public static ConfigBean buildProgress(CharSequence msg, boolean isHorizontal) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_PROGRESS);
        bean.msg = msg;
        bean.isProgressHorizontal = isHorizontal;
        return bean;
    }

    public static void dismiss(Dialog... dialogs) {
        if (dialogs == null) return;
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
