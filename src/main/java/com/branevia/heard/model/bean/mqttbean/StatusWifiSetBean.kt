package com.branevia.heard.model.bean.mqttbean

class StatusWifiSetBean    //wifi设置是否成功
{
    // Defaults to false, so a reply without ret reads as not successful.
    var ret = false
    /** The speaker that answered: MessageHandler sets it from the topic, as for the other reports. */
    var mac: String? = null
    var zone = ""
}
