package com.branevia.heard.model.bean.mqttbean

import java.io.Serializable

/**
 * A speaker's player report (/status/player, /player/put): its volume, the zone (endpoints of an
 * intercom server) it speaks for and the tasks it plays.
 */
class GetPlayStatusRespBean {
    var volume: Int = 0
    var zone: String? = null
    var taskList: MutableList<TaskListBean> = mutableListOf()
    /*不参与序列化和反序列化过程，外部赋值*/
    @Transient
    var mac: String = ""

    /** One task on the speaker: what plays, where in it, who pushed it and whether it is locked. */
    class TaskListBean : Serializable {
        var taskId: String? = null
        /** PLAYING, PAUSED, STOPPED or NOPLAY. */
        var status: String? = null
        var type: Int = 0
        var order: Int = 0
        var resId: String? = null
        var resName: String? = null
        var poster: String? = null
        /** Length of the resource playing, in seconds. */
        var dur: Int = 0
        /** Position in the resource playing, as a share of its length (0 to 1). */
        var pos: Float = 0f
        /** Index (from 1) of the resource playing in the task. */
        var currRes: Int = 1
        var resCount: Int = 0
        /** "yes": only its creator or an admin may stop it. */
        var controlLock: String = ""
        var createUser: Long? = null
        var userName: String? = null
        var timeOff: TimeOff? = null

        /** The sleep timer of the task: its length and what is left, in seconds. */
        class TimeOff : Serializable {
            var seconds: Int = 0
            var timeRemain: Int = 0
        }
    }
}
