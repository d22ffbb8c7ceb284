/*
 * Forwards a toast string to the fragment when operateTask invokes it.
 */
package com.branevia.heard.fragment

import rx.functions.Action1

internal class PlayPauseToastAction(private val fragment: OpenedListenFragment) : Action1<String> {
    override fun call(toast: String) {
        fragment.setToast(toast)
    }
}
