package com.branevia.heard.model.bean.mqttbean

/**
 * Locks ("yes") or unlocks ("no") a task on a speaker (/control/task/lock); zone names the
 * endpoints of an intercom server, empty otherwise.
 */
class LockTaskReqBean(
    var msg_id: String = "",
    var timestamp: String = "",
    var task_id: String? = null,
    var user_id: Long = 0L,
    var control_lock: String = "no"
) {
    var zone: String = ""
}
