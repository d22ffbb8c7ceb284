/*
 * A SurfaceView whose two-argument constructor, the one layout inflation calls, sets the surface
 * format to translucent; the other two constructors keep the default format.
 */
package com.branevia.heard.utils.audiorecord

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceView

class SurfaceV:SurfaceView {

    private val mSurfaceHolder by lazy { holder }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
