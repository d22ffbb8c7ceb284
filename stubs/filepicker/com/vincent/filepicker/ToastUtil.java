// Stand-in for FilePicker's ToastUtil (com.vincent.filepicker), not served by any registry: shows short toasts, one at a time.
package com.vincent.filepicker;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static ToastUtil instance;

    private final Context context;
    private Toast toast;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static synchronized ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** Replaces the toast still showing, if any. */
    public void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
