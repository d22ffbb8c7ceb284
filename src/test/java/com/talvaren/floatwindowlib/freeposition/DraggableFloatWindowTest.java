/*
 * Shows a DraggableFloatWindow holding a TextView, feeds the view synthetic touch events and reads
 * the window's layout y. A second getDraggableFloatWindow call must return the first window, so
 * the second TextView is not used. A move shifts y by the distance from the down point, and an up
 * after a move is consumed so no click fires. A second dismiss leaves isAdd false without
 * throwing.
 */
package com.talvaren.floatwindowlib.freeposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A floating window that other code shows, the user drags up and down, and code dismisses. */
@RunWith(RobolectricTestRunner.class)
public class DraggableFloatWindowTest {

    private static MotionEvent event(int action, float y) {
        // obtain takes downTime, eventTime, action, x, y and metaState; only action and y vary
        // here.
        return MotionEvent.obtain(0, 0, action, 0, y, 0);
    }

    @Test
    public void showsDragsVerticallyAndDismissesOnce() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new TextView(context);
        DraggableFloatWindow window = DraggableFloatWindow.getDraggableFloatWindow(context, view);
        assertSame(window, DraggableFloatWindow.getDraggableFloatWindow(context, new TextView(context)));

        window.show();
        assertTrue(DraggableFloatWindow.isAdd());
        assertNotNull(view.getParent());

        int start = window.getmParams().y;
        assertFalse(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500)));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 520));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 530));
        // Down at 500, then moves to 520 and 530: y grows by the total 30, not by 20 plus 30.
        assertEquals(start + 30, window.getmParams().y);
        assertTrue("a drag is not a click", view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 530)));

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 530));
        // Down and up at the same y with no move return false, so the view's normal click handling
        // continues.
        assertFalse("a tap stays a click", view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 530)));

        window.dismiss();
        assertFalse(DraggableFloatWindow.isAdd());
        window.dismiss();
        assertFalse(DraggableFloatWindow.isAdd());
    }
}
