// Stand-in for UMeng analytics (com.umeng.analytics), a service not rebuilt: sends nothing; it only keeps the application context for UMSLEnvelopeBuild.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class MobclickAgent {

    public static void onResume(Context context) {
        if (UMSLEnvelopeBuild.mContext == null && context != null) {
            UMSLEnvelopeBuild.mContext = context.getApplicationContext();
        }
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }
}
