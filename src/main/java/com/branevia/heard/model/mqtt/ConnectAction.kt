/*
 * Calls MqttConnector.connect with Speaker.singleThreadPoll and ignores the async context passed
 * in.
 */
package com.branevia.heard.model.mqtt

import kotlin.Unit
import org.jetbrains.anko.AnkoAsyncContext

internal val ConnectAction: (AnkoAsyncContext<Speaker>) -> Unit = {
    MqttConnector.connect(Speaker.singleThreadPoll)
}
