/*
 * Processes one MQTT message on a background thread. It reads the topic and device MAC, looks up
 * the cached device, and picks a branch by topic suffix. That branch clears the MqttTimer
 * operations the reply answers and posts a result on the Speaker bus channel named after the
 * suffix. Parsed beans get the sender MAC copied in before posting. A null payload, an unknown
 * topic or any exception posts nothing, and exceptions are only printed.
 */
package com.branevia.heard.model.mqtt

import com.google.gson.Gson
import com.branevia.heard.eventbus.UpdateVol
import com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean
import com.branevia.heard.model.bean.mqttbean.GetUpdateRespBean
import com.branevia.heard.model.bean.mqttbean.StatusWifiSetBean
import com.branevia.heard.model.cache.DeviceCache
import org.jetbrains.anko.AnkoAsyncContext
import org.json.JSONObject

/**
 *Description：对数据进行加工
 */
class MessageHandler(val payload: JSONObject?) : (AnkoAsyncContext<Speaker>) -> (Unit) {


    /**
     * Runs as a doAsync task; the context argument is not used.
     */
    override fun invoke(context: AnkoAsyncContext<Speaker>) {
        try {
            if (payload != null) {


                // A missing topic or dev_mac throws, and the outer catch swallows it.
                val topic = payload.getString("topic")
                val dev = payload.getString("dev_mac")
                // a missing device yields the id string "null"
                var send = DeviceCache.getDevice(DeviceMatchFilter(topic, dev, this))?.id

                // First is the bus channel and second the posted value; an empty first marks an
                // unmatched topic.
                val result: Pair<String, Any> = when {
                    topic.endsWith("/status/vol") -> {
                        // Inside run, this is the reported volume, which goes into UpdateVol.
                        payload.getInt("volume").run {


                            // Only hl-ip- topics carry an endpoint; elsewhere the key is unused
                            // because RemoveDeviceFilter then compares MACs.
                            val key = if (topic.contains("hl-ip-")) {
                                payload.getString("endpoint")
                            } else
                                ""

                            // This lookup matches the IP against endpoint rather than zone, so it
                            // can find a different device than send.
                            val remDev = DeviceCache.getDevice(RemoveDeviceFilter(topic, dev, key))
                                    ?.id
                            // Acknowledges pending VOL operations for that device.
                            MqttTimer.removeOperate(MqttTimer.Operate.VOL, remDev.toString(), "")
                            "/status/vol" to UpdateVol(this, dev, key, dev)
                        }
                    }

                    topic.endsWith("/status/player") -> {
                        // Gson parses the whole payload; a parse failure reaches the outer catch
                        // and nothing is posted.
                        Gson().fromJson(payload.toString(), GetPlayStatusRespBean::class.java)
                                .run {
                                    "/status/player" to this.apply {
                                        mac = dev
                                    }.apply {
                                        // Each reported task clears pending seek, pause, resume,
                                        // next, previous and push operations for that task on the
                                        // matched device.
                                        taskList.forEach {
                                            MqttTimer.removeOperate(
                                                (send).toString(),
                                                it.taskId, false, MqttTimer.Operate.SEEK,
                                                MqttTimer.Operate.PAUSE,
                                                MqttTimer.Operate.RESUME,
                                                MqttTimer.Operate.NEXT,
                                                MqttTimer.Operate.PRE,
                                                MqttTimer.Operate.PUSH)

                                        }
                                    }
                                }
                    }

                    topic.endsWith("/player/put") -> {
                        // Same bean as /status/player, but no timer operations are cleared here.
                        Gson().fromJson(payload.toString(), GetPlayStatusRespBean::class.java)
                                .run {
                                    "/player/put" to this.apply {
                                        mac = dev
                                    }
                                }


                    }

                    topic.endsWith("/status/wifi/set") -> {
                        Gson().fromJson(payload.toString(), StatusWifiSetBean::class.java)
                                .run {
                                    "/status/wifi/set" to this.apply { mac = dev }
                                }
                    }

                    topic.endsWith("/status/task/list") -> {
                        Gson().fromJson(payload.toString(), GetTaskListRespBean::class.java)
                                .run {
                                    "/status/task/list" to this.apply {
                                        mac = dev
                                    }

                                }
                    }


                    topic.endsWith("/task/list/put") -> {
                        // Unlike the other branches, a parse failure here still posts, as an empty
                        // task list.
                        val run = try {
                            Gson().fromJson(payload.toString(), GetTaskListRespBean::class.java)
                        } catch (e: Exception) {
                            GetTaskListRespBean().apply {
                                taskList = mutableListOf()
                            }
                        }.run {

                            "/task/list/put" to this.apply {
                                mac = dev
                            }

                        }
                        run
                    }

                    topic.endsWith("/status/task") -> {

                        // A missing task_id becomes an empty id.
                        val id = try {
                            payload.getString("task_id")

                        } catch (e: Exception) {
                            ""
                        }

                        // Acknowledges the pending push for this task; the channel receives only
                        // the MAC string.
                        MqttTimer.removeOperate(MqttTimer.Operate.PUSH, send.toString(), id)

                        "/status/task" to dev
                    }

                    topic.endsWith("/status/update") -> {
                        // The update bean is posted without the MAC being set.
                        Gson().fromJson(payload.toString(), GetUpdateRespBean::class.java)
                                .run {

                                    "/status/update" to this
                                }
                    }

                    topic.endsWith("/status/sys") -> {
                        Gson().fromJson(payload.toString(), GetAudioStatusResultBean::class.java)
                                .run {

                                    "/status/sys" to this.let {
                                        // let assigns the MAC and returns the same bean.
                                        it.mac = dev
                                        it
                                    }
                                }
                    }
                    else -> "" to ""


                }

                // Unmatched topics stop here without posting.
                if (result.first.isNotEmpty()) {
                    Speaker.bus.with(result.first).postValue(result.second)


                }
            }

        } catch (e: Exception) {
            // Errors are printed and swallowed, so nothing is rethrown to doAsync.
            e.printStackTrace()
        }


    }

}
