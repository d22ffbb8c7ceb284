package com.branevia.heard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.branevia.heard.model.bean.SeriseBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.network.DataBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.util.SP;
import com.hss01248.dialog.StyledDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * The application. At start it opens the preferences, readies the dialogs (StyledDialog), starts
 * crash reporting and the debug log, and keeps the stack of open activities in ActivityManager.
 */
public class AApplication extends Application {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static AApplication application;

    /**
     * The activity that last came to the front (set by AActivity).
     */
    private static WeakReference<Activity> instanceRef = new WeakReference<>(null);

    /**
     * The channel (series) the user opened last; 0 when none.
     */
    public static long mCurrentClickChannelId;

    /**
     * The series whose detail is showing.
     */
    public static SeriseBean mSeriseBean;

    /**
     * The poster of the day list being shared.
     */
    public static String dayListShareImgUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(new StackCallbacks());
        StyledDialog.init(this);
        // One debug tree per process, however often an application is created in it.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false);
        SP.init(this);
        HttpUtil.init();
        DataBean.init();
        DeviceCache.init();
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static AApplication getApplicationInstants() {
        return application;
    }

    public static void setInstanceRef(Activity activity) {
        instanceRef = new WeakReference<>(activity);
    }

    /**
     * The activity that last came to the front (even while it finishes, so a screen can still be
     * started from it), else the application.
     */
    public static Context getInstance() {
        Activity activity = instanceRef.get();
        return activity != null ? activity : application;
    }

    private static class StackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
            ActivityManager.getInstance().removeActivity(activity);
        }
    }
}
