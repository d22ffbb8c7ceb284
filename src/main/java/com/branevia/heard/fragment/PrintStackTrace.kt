/*
 * Prints the given throwable's stack trace and returns Unit, fitting a (Throwable) -> Unit slot.
 */
package com.branevia.heard.fragment

import kotlin.jvm.functions.Function1

internal object PrintStackTrace : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        (it as java.lang.Throwable).printStackTrace()
    }
}
