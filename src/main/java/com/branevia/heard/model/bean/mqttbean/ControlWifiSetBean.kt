/*
 * Carries a Wi-Fi name and password, each defaulting to an empty string.
 */
package com.branevia.heard.model.bean.mqttbean

class ControlWifiSetBean {
    var ssid = ""    //wifi名称
    var passwd = ""    //wifi密码
}
