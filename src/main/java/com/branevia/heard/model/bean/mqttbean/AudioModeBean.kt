/*
 * Carries a single integer mode, zero by default.
 */
package com.branevia.heard.model.bean.mqttbean

class AudioModeBean {
    /**
     * mode : 0
     */
    var mode = 0
}
