package com.branevia.heard.model.bean.mqttbean

/**
 * Sets a speaker's volume (0-100); endpoint names the intercom endpoints to set, empty for the
 * speaker itself.
 */
class MqttControlRequestBean {
    var volume: Int = 0
    var endpoint: String = ""
}
