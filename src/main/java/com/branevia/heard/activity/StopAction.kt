/*
 * Wraps a no-argument stop callback in an RxJava Action.
 */
package com.branevia.heard.activity

import io.reactivex.functions.Action

private fun StopAction(stop: () -> Unit) = Action { stop() }
