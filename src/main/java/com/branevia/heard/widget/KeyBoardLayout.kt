/*
 * Works out whether the soft keyboard is showing, and its height, by checking the window's visible
 * frame on each global layout pass. The results are exposed as read-only properties and changes
 * are reported to keyboardListener. The listener is registered only while the view is attached, so
 * the state stops updating once it is detached.
 */
package com.branevia.heard.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.branevia.heard.utils.DeviceUtils

class KeyBoardLayout: FrameLayout {


    var keyboardListener:KeyboardLayoutListener? = null

    var isKeyboardActive = false
        private set

    var keyboardHeight = 0
        private set

    private val globalLayoutListener = KeyboardOnGlobalChangeListener()

    interface KeyboardLayoutListener{

        fun onKeyboardStateChanged(isActive:Boolean,keyboardHeight:Int)
    }

    @JvmOverloads
    constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr :Int = 0) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered while attached, so it runs on every global layout pass of this view's
        // tree.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    private inner class KeyboardOnGlobalChangeListener : ViewTreeObserver.OnGlobalLayoutListener{

        internal var mRect = Rect()

        override fun onGlobalLayout() {
            getWindowVisibleDisplayFrame(mRect)
            val screenHeight = DeviceUtils.getScreenHeight(context).toInt()
            // The screen height minus the visible frame's bottom. For example, a 2000-pixel screen
            // with the frame ending at 1200 gives 800, which is above the 400 threshold, so the
            // keyboard counts as active.
            val keyboardHeight = screenHeight - mRect.bottom

            // the keyboard counts as shown once it hides more than a fifth of the screen
            val isActive = Math.abs(keyboardHeight) > screenHeight /5
            // The callback runs only when the state or height differs from the last report, so
            // repeated passes with an unchanged keyboard stay silent. The fields are updated
            // before notifying, so the listener reads current values.
            if(isKeyboardActive != isActive || this@KeyBoardLayout.keyboardHeight != keyboardHeight){
                this@KeyBoardLayout.keyboardHeight = keyboardHeight
                isKeyboardActive = isActive
                keyboardListener?.onKeyboardStateChanged(isActive,keyboardHeight)
            }
        }
    }


}
