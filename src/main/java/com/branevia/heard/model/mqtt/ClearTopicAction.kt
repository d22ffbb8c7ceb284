/*
 * Calls MqttConnector.clearTopic and ignores the Anko async context it receives.
 */
package com.branevia.heard.model.mqtt

import kotlin.Unit
import org.jetbrains.anko.AnkoAsyncContext

internal val ClearTopicAction: (AnkoAsyncContext<Speaker>) -> Unit = {
    MqttConnector.clearTopic()
}
