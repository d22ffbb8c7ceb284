package com.branevia.heard.utils.rxjava.util

/**
 * Each call returns a new cancel toast (ShareCancelToast2) for the given platform.
 */
object SharePlatformFactory: Function1<String, Function0<Unit>> {
    override fun invoke(platform: String): Function0<Unit> {
        return ShareCancelToast2(platform)
    }
}
