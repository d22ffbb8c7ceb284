/*
 * A singleton (ShareBean) -> Unit callback that accepts a ShareBean and does nothing with it.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.model.bean.ShareBean

/**
 * 分享回调
 */
internal object ShareBeanCallback : (ShareBean) -> Unit {
    override fun invoke(it: ShareBean) {}
}
