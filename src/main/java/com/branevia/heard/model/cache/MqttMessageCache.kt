/*
 * Buffers incoming MQTT JSON messages and posts them one at a time, oldest first, to the
 * LiveDataBus channel "mqttMessageReceived". put queues each insert on a single-thread executor
 * and restarts the timers if they are not running. A 50 ms timer delivers the first entry, and a
 * one-second timer calls remove to discard entries older than three seconds.
 */
package com.branevia.heard.model.cache

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.utils.LiveDataBus
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.SortedMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object MqttMessageCache {
    /**
     * Keys are arrival millis times 1000 plus a suffix below 1000, so sorted order follows arrival
     * and key / 1000 gives back the millis.
     */
    private val messageCache: SortedMap<Long, JSONObject> = sortedMapOf()

    private var removeTimer: Subscription? = null
    private var sendTimer: Subscription? = null

    private val singleThreadPoll = Executors.newSingleThreadExecutor()

    fun start() {
        stop()

        // Every second, drop messages that have waited longer than three seconds
        removeTimer = Observable
            .interval(1, TimeUnit.SECONDS)
            .map { System.currentTimeMillis() - 3000 }
            .onErrorResumeNext { Observable.just(1L) }
            .observeOn(Schedulers.from(singleThreadPoll))
            .subscribe({ remove(it) }, { (it as java.lang.Throwable).printStackTrace() })

        // Fires at once and then every 50 ms, posting at most one message per tick, so delivery
        // tops out near 20 messages per second.
        sendTimer = Observable
            .interval(0, 50, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.from(singleThreadPoll))
            .filter { messageCache.isNotEmpty() }
            .subscribe(
                {
                    val message = messageCache[messageCache.firstKey()]
                    EasyLog.t("MQTT").vebose("接收到消息(推送到页面__$it)", message.toString())
                    LiveDataBus.get().with("mqttMessageReceived").postValue(message)
                    messageCache.remove(messageCache.firstKey())
                }, { (it as java.lang.Throwable).printStackTrace() }
            )
    }

    fun stop() {
        messageCache.clear()

        // Comparing with false skips a timer that is still null before the first start as well as
        // one already unsubscribed.
        if (removeTimer?.isUnsubscribed == false) {
            removeTimer?.unsubscribe()
        }
        if (sendTimer?.isUnsubscribed == false) {
            sendTimer?.unsubscribe()
        }
    }

    @JvmStatic
    @Synchronized
    fun put(message: JSONObject) {
        doAsync(executorService = singleThreadPoll) {
            // A put after stop, or before any start, restarts both timers first, as start clears
            // the cache.
            if (removeTimer == null ||
                sendTimer == null ||
                removeTimer?.isUnsubscribed == true ||
                sendTimer?.isUnsubscribed == true
            ) start()
            // Key is the arrival time scaled by 1000 plus a random suffix, keeping order while avoiding collisions
            messageCache[System.currentTimeMillis() * 1000 + (Math.random() * 1000).toInt()] = message
        }
    }

    @JvmStatic
    @Synchronized
    fun remove(before: Long) {
        doAsync(executorService = singleThreadPoll) {
            try {
                // Example: key 5000437 gives 5000437 / 1000 = 5000, so that entry is dropped once
                // before exceeds 5000, which happens on the first tick after 8000 ms.
                messageCache
                    .filterKeys { key -> key / 1000 < before }
                    .let {
                        // Deletes by iterating the filtered copy rather than messageCache, so the
                        // sorted map is not modified while it is being iterated.
                        for ((key, _) in it) {
                            messageCache.remove(key)
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
