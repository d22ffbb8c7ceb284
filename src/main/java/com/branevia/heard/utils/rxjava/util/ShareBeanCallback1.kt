/*
 * Singleton zero-argument function; calling invoke returns immediately with no effect.
 */
package com.branevia.heard.utils.rxjava.util

object ShareBeanCallback1: Function0<Unit> {
    override fun invoke() {
    }
}
