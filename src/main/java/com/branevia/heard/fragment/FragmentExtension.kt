package com.branevia.heard.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's root view; support Fragment 28 has no requireView, which the fragments here call. */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this has no view yet, or has lost it")

// The listening page's task and speaker control, in the form its click functions read them.
internal fun OpenedListenFragment.getCurrentTask() = currentTask
internal fun OpenedListenFragment.getControl() = control
