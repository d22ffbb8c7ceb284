/*
 * Keeps one shared MQTT connection to a broker, built from the stored login and broker address,
 * and routes device status traffic through it. connect builds the options and client, and the
 * callback object reacts to connection loss, completion and incoming messages. Device ids are
 * tracked in two concurrent sets: subscribedDeviceIds holds live subscriptions, and
 * cacheSubscribedDeviceIds parks them across a dropped connection so connectComplete can subscribe
 * them again. Callback work, timers and retries run on the shared single-thread executor.
 */
package com.branevia.heard.model.mqtt

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.AApplication
import com.branevia.heard.model.cache.MqttMessageCache
import com.branevia.heard.utils.SecurityUtils
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.User
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.jetbrains.anko.doAsync
import org.json.JSONObject

object MqttConnector {

    private const val BASE_TOPIC = "device/GID_box@@@"

    /**
     * Null until configMqtt runs and again after disConnect, so most callers fall back to
     * connect() when it is null.
     */
    private var mqttClient: MqttClient? = null
    /**
     * Concurrent set of ids that count as subscribed; ids are added before the broker call and
     * removed again if that call throws.
     */
    private val subscribedDeviceIds by lazy { Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>()) }
    /**
     * Holds ids from a lost connection until connectComplete resubscribes them and clears it.
     */
    private val cacheSubscribedDeviceIds by lazy { Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>()) }

    /**
     * One options instance shared by every client that configMqtt creates; each call overwrites
     * its fields.
     */
    private val options by lazy { MqttConnectOptions() }
    private val log = EasyLog.t("MQTT")


    /**
     * Set only when a retry is scheduled; starting at -1 keeps sendMessage's 15-second wait window
     * closed until the first failure.
     */
    private var lastConnectTime: Long = -1
    private var singleThreadPoll: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Guards against overlapping connection attempts: cleared when an attempt starts, set again on
     * success, in disConnect and in connectComplete.
     */
    var canConnect = true

    /**
     * Returns the existing client if it is connected, or null while another attempt is running.
     * Otherwise it picks credentials by login type, builds a fresh client and connects, blocking.
     * On failure it logs masked options, schedules a retry and returns the unconnected client.
     */
    @Synchronized
    @JvmStatic
    fun connect(threadPoll: ExecutorService = singleThreadPoll): MqttClient? {
        // The default argument is the current executor, so a plain connect() leaves it unchanged.
        singleThreadPoll = threadPoll
        if (mqttClient?.isConnected == true) return mqttClient

        if (!canConnect) return null

        canConnect = false

        val type = User.loginType()


        // Phone number and password are the default credentials for any login type other than 1.
        var user = User.phone()
        var password = User.password()

        // login type 1: WeChat account
        if (type == 1) {
            user = User.openId()
            password = User.wxPass()
        }

        val broker = MqttShared.broker()

        log.info(
            "准备登录",
            """
                   {
                        登录方式:${if (type == 1) "微信" else "手机号"}
                        ${if (type == 1) "微信ID" else "手机号"}:$user,
                        密码:******,
                        地址:$broker
                   }
                """.trimIndent()
        )
        // Replaces mqttClient, so any older client instance is no longer referenced here.
        configMqtt(broker, clientId, user, password)


        // Copies only when the cache is empty, so ids parked by connectionLost are not replaced by
        // the set, which that callback has already emptied.
        if (cacheSubscribedDeviceIds.isEmpty()) {
            cacheSubscribedDeviceIds.clear()
            cacheSubscribedDeviceIds.addAll(subscribedDeviceIds)
            subscribedDeviceIds.clear()
        }
        try {
            // -1 makes the blocking connect wait without a time limit.
            mqttClient?.timeToWait = -1L
            mqttClient?.connectWithResult(options)
        } catch (e: MqttException) {
            // Copies the debug properties with the password masked and socket details removed
            // before logging.
            val info = options.debug.apply {
                put("password", "******")
                put("url", options.serverURIs)
                put("error", e)
                remove("SocketFactory")
                remove("SSLProperties")
            }
            log.error("mqtt连接配置(连接失败)", info)
            // canConnect stays false here; the scheduled reConnect runs disConnect(false), which
            // sets it back to true before connecting again.
            waitToConnect()
            return mqttClient!!
        }

        // Runs only after a successful connect.
        Speaker.init()
        canConnect = true
        return mqttClient!!
    }

    // Retries the connection after 10 seconds
    private fun waitToConnect() {
        // Marks the start of the window in which sendMessage only logs and waits instead of
        // reconnecting.
        lastConnectTime = System.currentTimeMillis()
        Flowable.timer(10, TimeUnit.SECONDS)
            .observeOn(Schedulers.from(singleThreadPoll))
            .subscribe { reConnect() }
    }

    /**
     * Fills the shared options and creates an in-memory client whose callbacks go to mqttCallBack.
     * mqttVersion 4 selects MQTT 3.1.1 in Paho.
     */
    private fun configMqtt(url: String, clientId: String, user: String, password: String) {

        options.run {
            socketFactory = SslUtil.getSocketFactory("password")
            isCleanSession = true
            setServerURIs(arrayOf(url))
            userName = user
            this.password = password.toCharArray()
            // With automatic reconnect on, Paho reconnects after ordinary drops and calls
            // connectComplete with reconnect = true.
            isAutomaticReconnect = true
            mqttVersion = 4
            connectionTimeout = 10
            keepAliveInterval = 20
            maxInflight = 200
        }
        mqttClient = MqttClient(url, clientId, MemoryPersistence())
        mqttClient?.setCallback(mqttCallBack)

    }

    /**
     * Does nothing when already connected unless forced. Otherwise it tears down without
     * unsubscribing, which keeps the subscription sets, then connects again.
     */
    @JvmStatic
    fun reConnect(force: Boolean = false) {
        if (force || !(mqttClient?.isConnected == true)) {
            disConnect(false)
            connect()
        }
    }

    /**
     * Closes and drops the client, and by default unsubscribes every tracked device first.
     * Whatever fails, it ends with a null client, Speaker destroyed and canConnect reset.
     */
    @JvmStatic
    fun disConnect(needClearTopic: Boolean = true) {
        try {
            if (mqttClient == null) return
            if (needClearTopic) {
                clearTopic()
            }
            // A quiesce timeout of 0 disconnects without waiting for in-flight work.
            mqttClient?.disconnect(0)
            mqttClient?.close()
            mqttClient = null
            log.info("断开连接(手动)")
        } catch (e: MqttException) {
            log.error("断开连接", e)
            try {
                mqttClient?.close()
                mqttClient = null
            } catch (e1: MqttException) {
                e1.printStackTrace()
                log.error("断开连接1", e)
            }
            mqttClient = null
        }
        Speaker.destroy()
        canConnect = true
        mqttClient = null
    }

    /**
     * Subscribes only ids that are non-empty and not yet tracked. For ("a", "a"), "a" stays in the
     * list twice, but the set holds it once. The ids stay tracked even when no connected client is
     * available.
     */
    @JvmStatic
    fun subscribe(vararg deviceIds: String) {
        val subList = deviceIds.filter { !subscribedDeviceIds.contains(it) }.filter { it.isNotEmpty() }

        if (subList.isNotEmpty()) {
            subscribedDeviceIds.addAll(subList)
            log.info("订阅(${subList.size})", subList)
            // May block in connect; a null or unconnected client skips the broker call but keeps
            // the ids tracked.
            val client = mqttClient ?: connect()
            if (client?.isConnected == true) {
                try {
                    client.subscribe(
                        subList.map { BASE_TOPIC + it + "/status/#" }.toTypedArray()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only the ids added by this call are rolled back.
                    subscribedDeviceIds.removeAll(subList)
                }
            }
        }
    }


    /**
     * Sends the broker a subscribe for every given id, tracked or not, but adds only new non-empty
     * ids to the set. On failure only those new ids are removed.
     */
    @JvmStatic
    fun subscribeForce(vararg deviceIds: String) {
        val subList = deviceIds.filter { it.isNotEmpty() }.filter { !subscribedDeviceIds.contains(it) }
        if (subList.isNotEmpty()) subscribedDeviceIds.addAll(subList)
        if (deviceIds.isNotEmpty()) {
            log.info("强制订阅(${deviceIds.size})", deviceIds)
            val client = mqttClient ?: connect()
            if (client?.isConnected == true) {
                try {
                    client.subscribe(
                        deviceIds.map { BASE_TOPIC + it + "/status/#" }.toTypedArray()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    subscribedDeviceIds.removeAll(subList)
                }
            }
        }
    }


    /**
     * Collection form of subscribeForce with the same rules.
     */
    @JvmStatic
    fun subscribeForce(deviceIds: Collection<String>) {
        val subList = deviceIds.filter { !subscribedDeviceIds.contains(it) }.filter { it.isNotEmpty() }
        if (subList.isNotEmpty()) subscribedDeviceIds.addAll(subList)
        if (deviceIds.isNotEmpty()) {
            log.info("强制订阅(${deviceIds.size})", deviceIds)
            val client = mqttClient ?: connect()
            if (client?.isConnected == true) {
                try {
                    client.subscribe(
                        deviceIds.map { BASE_TOPIC + it + "/status/#" }.toTypedArray()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    subscribedDeviceIds.removeAll(subList)
                }
            }
        }
    }


    /**
     * Unlike the vararg form, empty strings are not filtered here.
     */
    @JvmStatic
    fun subscribe(deviceIds: Collection<String>) {
        if (deviceIds.isEmpty()) return

        val subList = deviceIds.filter { !subscribedDeviceIds.contains(it) }
        if (subList.isNotEmpty()) {
            subscribedDeviceIds.addAll(subList)
            log.info("订阅(${subList.size})", subList)
            val client = mqttClient ?: connect()
            if (client?.isConnected == true) {
                try {
                    client.subscribe(subList.map { BASE_TOPIC + it + "/status/#" }.toTypedArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                    subscribedDeviceIds.removeAll(subList)
                }
            }
        }
    }


    /**
     * Both lists are computed before either call runs, so subscribe sees the set after removals.
     * For a tracked set {a, b} and devices [b, c], it unsubscribes a and subscribes c.
     */
    @JvmStatic
    fun updateSubscribe(devices: Collection<String>) {
        val willUnSubscribes = subscribedDeviceIds.filterNot { devices.contains(it) }
        val willSubscribe = devices.filterNot { subscribedDeviceIds.contains(it) }

        unSubscribe(willUnSubscribes)
        subscribe(willSubscribe)
    }

    /**
     * Removes ids from the set before the broker call; a broker exception from unsubscribe reaches
     * the caller.
     */
    @Throws(MqttException::class)
    @JvmStatic
    fun unSubscribe(vararg deviceIds: String) {
        val subList = deviceIds.filter { subscribedDeviceIds.contains(it) }
        if (subList.isNotEmpty()) {
            subscribedDeviceIds.removeAll(subList)
            log.info("取消订阅(${subList.size})", subList)
            (mqttClient ?: connect())?.unsubscribe(subList.map { BASE_TOPIC + it + "/status/#" }.toTypedArray())
        }
    }

    /**
     * Silently skips the broker call when there is no client, and swallows its errors.
     */
    @JvmStatic
    fun unSubscribe(deviceIds: Collection<String>) {
        val subList = deviceIds.filter { subscribedDeviceIds.contains(it) }
        if (subList.isNotEmpty()) {
            subscribedDeviceIds.removeAll(subList)
            log.info("取消订阅(${subList.size})", subList)
            try {
                mqttClient?.unsubscribe(subList.map { BASE_TOPIC + it + "/status/#" }.toTypedArray())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the set, since each id passed is tracked.
     */
    @JvmStatic
    fun clearTopic() {
        unSubscribe(subscribedDeviceIds)
    }

    /**
     * Builds the payload from the current clientId and then sends it as a string.
     */
    @Suppress("unused")
    @JvmStatic
    fun sendMessage(
        deviceId: String,
        control: String,
        payload: (clientId: String) -> String
    ) {
        sendMessage(deviceId, control, payload(clientId))
    }

    /**
     * Publishes to BASE_TOPIC + deviceId + control. If the client is disconnected it either waits
     * for a retry already scheduled or reconnects and polls for up to four seconds, blocking the
     * calling thread.
     */
    @JvmStatic
    fun sendMessage(
        deviceId: String,
        control: String,
        payload: String
    ) {
        val client = mqttClient ?: connect()
        client?.run {


            // Subscribes to the device first so replies on its status topic are received. It
            // publishes with QoS 0 and no retain flag, through the current client if one exists.
            fun send(deviceId: String, control: String, payload: String) {
                val topic = BASE_TOPIC + deviceId + control
                if (!subscribedDeviceIds.contains(deviceId)) {
                    MqttConnector.subscribe(deviceId)
                }
                log.debug("发送消息($topic)", payload)
                (mqttClient ?: this).publish(topic, payload.toByteArray(), 0, false)
            }


            // a reconnect was scheduled less than 15 seconds ago
            val justConnected = System.currentTimeMillis() - lastConnectTime <= 15000

            // When none of the four polls finds a connected client, the message is dropped with
            // only the log entries.
            when {
                isConnected -> send(deviceId, control, payload)

                justConnected -> log.warn("正在等待重连")

                else -> {

                    try {
                        reConnect()
                        log.warn("尝试重连")
                    } catch (e: MqttException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    for (j in 1..4) {
                        log.warn("尝试重发(第 $j 次)")
                        Thread.sleep(1000)
                        if (mqttClient?.isConnected == true) {
                            log.warn("尝试重发成功(第 $j 次)")
                            send(deviceId, control, payload)
                            break
                        }
                    }
                }
            }
        }
    }


    /**
     * Recomputed on each access. The device id must have at least four characters for substring(0,
     * 4).
     */
    internal val clientId: String
        get() {
            val deviceUNID = SecurityUtils.getDeviceUNID(AApplication.getContext())
            return "${MqttShared.clientId()}_${deviceUNID.substring(0, 4)}"
        }

    /**
     * Filter covering every topic under this client's own app branch.
     */
    internal val clientTopic: String
        get() = "app/$clientId/#"

    internal val pushId: String
        get() = "${User.uid()}_AN"

    /**
     * Per-user push filter; messageArrived recognises pushes by pushId in the topic.
     */
    internal val pushTopic: String
        get() = "app/GID_user@@@$pushId/control/#"


    /**
     * All handlers except deliveryComplete move their work onto singleThreadPoll, so it runs after
     * any earlier queued work.
     */
    private val mqttCallBack: MqttCallback = object : MqttCallbackExtended {

        // Parks current subscriptions in the cache, then empties the live set so connectComplete
        // resubscribes them. It also stops the message cache.
        override fun connectionLost(cause: Throwable?) {
            doAsync(executorService = singleThreadPoll) {
                log.error(
                    "mqtt连接配置(连接失败)",
                    options.run {
                        debug.apply {
                            put(
                                "password",
                                "******"
                            )
                            put("url", options.serverURIs)
                            put("error", cause ?: "")
                            remove("SocketFactory")
                            remove("SSLProperties")
                        }
                    }
                )

                cacheSubscribedDeviceIds.clear()
                cacheSubscribedDeviceIds.addAll(subscribedDeviceIds)

                subscribedDeviceIds.clear()

                MqttMessageCache.stop()
                // Reconnects manually only when the wrapped cause is an SSLException; other drops
                // are left to automatic reconnect.
                val trust = cause?.cause is SSLException
                if (trust) {
                    reConnect()
                }
            }
        }

        // Status and own-client messages go to MqttMessageCache and push messages go to Pusher.
        // Other topics are ignored.
        override fun messageArrived(topic: String?, message: MqttMessage) {


            doAsync(executorService = singleThreadPoll) {
                if (topic?.contains("/status") == true || topic?.contains(clientId) == true) {
                    try {
                        val msgJson = JSONObject(message.toString())
                        // For "device/GID_box@@@AA11_x/status/power", the key is "AA11_x".
                        val key = topic.split("@@@")[1].split("/")[0]
                        // Device topics get dev_mac as the key's part before "_", so "AA11" in the
                        // example above; topics whose key is within clientId get no dev_mac.
                        if (!clientId.contains(key)) {
                            msgJson.put("dev_mac", key.split("_")[0])
                        }
                        msgJson.put("topic", topic)
                        msgJson.put("topicId", key)
                        log.info("接收到消息($topic)", msgJson.toString())
                        MqttMessageCache.put(msgJson)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (topic?.contains(pushId) == true) {
                    val msgJson = JSONObject(message.toString())
                    msgJson.put("dev_mac", "")
                    msgJson.put("topic", topic)
                    log.info("接收到推送($topic)", msgJson.toString())
                    Pusher.receive(msgJson)
                }
            }

        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            log.info("发送完成(${token?.topics?.joinToString()})", token?.message.toString())
        }

        // Runs after both first connects and automatic reconnects. It subscribes the client and
        // push topics at QoS 2, then after 100 ms restores device subscriptions and restarts the
        // message cache.
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {

            doAsync(executorService = singleThreadPoll) {
                canConnect = true
                log.info("mqtt连接配置(${if (reconnect) "重连完成" else "连接完成"})", options.run {
                    debug.apply {
                        put(
                            "password",
                            "******"
                        )
                        put("url", serverURI)
                        remove("SocketFactory")
                        remove("SSLProperties")
                    }
                })

                log.info(
                    "订阅Client",
                    clientTopic
                )
                mqttClient?.subscribe(clientTopic, 2)

                log.info(
                    "订阅Push",
                    pushTopic
                )
                mqttClient?.subscribe(pushTopic, 2)

                Flowable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.from(singleThreadPoll))
                    .subscribe({
                        // Cached ids go first; the second call skips any id the first already
                        // added, so each is sent to the broker once.
                        subscribe(cacheSubscribedDeviceIds.toList())
                        subscribe(subscribedDeviceIds.toList())
                        cacheSubscribedDeviceIds.clear()
                    }, { (it as java.lang.Throwable).printStackTrace() })

                MqttMessageCache.start()
            }

        }

    }


}
