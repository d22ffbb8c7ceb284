/*
 * Shows one view as a floating overlay, placed at the right edge and centred vertically, that the
 * user can drag up and down. The window manager, layout params, view and attached flag are static,
 * so the singleton and any other instance share one overlay. getDraggableFloatWindow must run
 * first, because it builds the params and window manager that show needs. show adds or refreshes
 * the view and dismiss removes it, while the touch listener moves the overlay by changing the
 * shared params' y and pushing them to the window manager.
 */
package com.talvaren.floatwindowlib.freeposition;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DraggableFloatWindow {
    private static final String TAG = "DraggableFloatWindow";
    private static DraggableFloatWindow mDraggableFloatWindow;
    private Context mContext;
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams mParams;
    private static View popView;
    /**
     * Tracks whether popView is attached, so show never adds it twice and dismiss only removes an
     * attached view.
     */
    private static boolean isAdd = false;

    public static void setmParams(WindowManager.LayoutParams mParams) {
        DraggableFloatWindow.mParams = mParams;
    }

    public static WindowManager getmWindowManager() {
        return mWindowManager;
    }

    public static void setmWindowManager(WindowManager mWindowManager) {
        DraggableFloatWindow.mWindowManager = mWindowManager;
    }

    public static View getPopView() {
        return popView;
    }

    public static void setPopView(View popView) {
        DraggableFloatWindow.popView = popView;
    }

    public static boolean isAdd() {
        return isAdd;
    }

    public static void setIsAdd(boolean isAdd) {
        DraggableFloatWindow.isAdd = isAdd;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Params are built and the drag listener is set only on the first call; later calls ignore
     * both arguments and return the first instance.
     */
    public static DraggableFloatWindow getDraggableFloatWindow(Context mContext, View popView) {
        if (mDraggableFloatWindow == null) {
            synchronized (DraggableFloatWindow.class) {
                if (mDraggableFloatWindow == null) {
                    initDraggableFloatViewWindow(mContext);
                    mDraggableFloatWindow = new DraggableFloatWindow(mContext, popView);
                }
            }
        }

        return mDraggableFloatWindow;
    }

    public void show() {
        attachFloatViewToWindow();
    }

    public void dismiss() {
        // The flag is cleared before removal so that a later show adds the view again.
        if (isAdd && mWindowManager != null) {
            isAdd = false;
            mWindowManager.removeViewImmediate(popView);
        }
    }

    public static DraggableFloatWindow getmDraggableFloatWindow() {
        return mDraggableFloatWindow;
    }

    public static void setmDraggableFloatWindow(DraggableFloatWindow mDraggableFloatWindow) {
        DraggableFloatWindow.mDraggableFloatWindow = mDraggableFloatWindow;
    }

    public WindowManager.LayoutParams getmParams() {
        return mParams;
    }


    private static void initDraggableFloatViewWindow(Context mContext) {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.packageName = mContext.getPackageName();
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口
        //FLAG_NOT_FOCUSABLE 悬浮窗口不获取按键焦点
        //FLAG_LAYOUT_IN_SCREEN 窗口布局在整个屏幕范围内
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                .FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // From Android O (API 26) overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置位于右侧垂直居中
        mParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mParams.format = PixelFormat.RGBA_8888;
    }

    private static void attachFloatViewToWindow() {
        if (popView == null) {
            throw new IllegalStateException("DraggableFloatView can not be null");
        }
        if (mParams == null) {
            throw new IllegalStateException("WindowManager.LayoutParams can not be null");
        } else {
            try {
                // Adds only on first show; updateViewLayout then applies the current params in
                // both cases, such as a y changed by dragging.
                if (!isAdd) {
                    mWindowManager.addView(popView, mParams);
                    isAdd = true;
                }
                mWindowManager.updateViewLayout(popView, mParams);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, ex.getMessage());
                mWindowManager.addView(popView, mParams);
                isAdd = true;
            }
        }
    }

    /**
     * Also replaces the shared popView, so a second instance makes show and dismiss act on its
     * view.
     */
    public DraggableFloatWindow(Context mContext, View popView) {
        this.mContext = mContext;
        DraggableFloatWindow.popView = popView;
        popView.setOnTouchListener(new View.OnTouchListener() {

            // These positions belong to this listener and persist across events of one gesture.
            float moveY;
            float downY; //touch down 纵坐标
            float startDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isNotSameAsDown = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "ACTION_DOWN");
                        // downY moves forward after each move so offsets are incremental, while
                        // startDownY keeps the press position for the click test at release.
                        downY = event.getRawY();
                        startDownY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "ACTION_MOVE");
                        moveY = event.getRawY();
                        // Example: a previous raw Y of 500 and a current one of 530 give an offset
                        // of 30, so y grows by 30; the int cast drops fractions on each move, so
                        // 2.6 adds only 2.
                        float offsetY = moveY - downY;
                        mParams.y = (int) (mParams.y + offsetY);
                        Log.e(TAG, "onTouch: " + mParams.y );
                        mWindowManager.updateViewLayout(popView, mParams); // 刷新显示
                        downY = moveY;
                        // Move events are consumed so that dragging is not reported as a click.
                        isNotSameAsDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "ACTION_UP");
                        // Releasing at exactly the press Y returns false, letting an
                        // OnClickListener treat the touch as a click; any vertical difference
                        // consumes it.
                        isNotSameAsDown = event.getRawY() != startDownY;
                        break;

                    default:
                        // Other actions, such as cancel, are consumed.
                        isNotSameAsDown = true;
                        break;
                }
                return isNotSameAsDown; // 返回false时OnClickListener才能收到点击
            }
        });
    }
}
