// Stand-in for UMeng's UMSLEnvelopeBuild (com.umeng.commonsdk.stateless), an analytics service not rebuilt: holds the application context, set by MobclickAgent when the app first reports.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {

    public static Context mContext;
}
