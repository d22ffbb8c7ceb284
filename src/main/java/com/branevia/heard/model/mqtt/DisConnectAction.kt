/*
 * Async task body that closes the MQTT connection and ignores its context.
 */
package com.branevia.heard.model.mqtt

import org.jetbrains.anko.AnkoAsyncContext

object DisConnectAction : (AnkoAsyncContext<Speaker>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<Speaker>) {
        MqttConnector.disConnect()
    }

}
