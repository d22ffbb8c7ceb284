package com.branevia.heard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.branevia.heard.ActivityManager;

import java.io.File;

/**
 * The current activity, web view data, and the intent that installs a downloaded APK.
 */
public class SysIntentUtils {

    /**
     * The newest open activity, or null.
     */
    public static Activity getActivity() {
        return ActivityManager.getInstance().getActivity();
    }

    /**
     * Clears the cookies, web storage and cache files of the app's web views.
     */
    public static void clearWebViewCache(Context context) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteTree(new File(context.getCacheDir(), "webviewCache"));
    }

    /**
     * A content URI for the file through the app's FileProvider ("<package>.provider", as the
     * manifest declares it) from Android 7, a file URI before.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    file);
        }
        return Uri.fromFile(file);
    }

    public static Intent getInstallIntent(Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
