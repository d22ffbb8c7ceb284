/*
 * Async task body that asks MqttConnector to reconnect, passing true.
 */
package com.branevia.heard.model.mqtt

import org.jetbrains.anko.AnkoAsyncContext

object ReConnectAction : (AnkoAsyncContext<Speaker>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<Speaker>) {
        MqttConnector.reConnect(true)
    }
}
