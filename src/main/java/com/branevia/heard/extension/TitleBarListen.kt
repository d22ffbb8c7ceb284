/*
 * Collects up to four title-bar click handlers. Each setter function stores its lambda in a field
 * with a private setter, so only these functions can assign it. A later call replaces the earlier
 * handler.
 */
package com.branevia.heard.extension

class TitleBarListen {
    var _leftTextClick: ((String) -> Unit)? = null
        private set
    var _leftBtnClick: ((String) -> Unit)? = null
        private set
    var _rightTextClick: ((String) -> Unit)? = null
        private set
    var _rightBtnClick: ((String) -> Unit)? = null
        private set

    fun leftTextClick(click: (String) -> Unit) {
        _leftTextClick = click
    }

    fun leftBtnClick(click: (String) -> Unit) {
        _leftBtnClick = click
    }

    fun rightTextClick(click: (String) -> Unit) {
        _rightTextClick = click
    }

    fun rightBtnClick(click: (String) -> Unit) {
        _rightBtnClick = click
    }

    fun compile(ss: String) {
    }
}
