package com.branevia.heard.utils

import com.branevia.heard.AApplication
import com.branevia.heard.MyObjectBox
import com.branevia.heard.utils.shared.User

import io.objectbox.BoxStore

/**
 * box 工厂类
 * app box 使用lazy
 *
 * user box 根据user的号码区分 使用线程安全模式
 */
object BoxFactory {

    /**
     * Built once, on the first appBox() call; every caller shares the store named "zenneTra".
     */
    private val appBox: BoxStore by lazy {
        MyObjectBox.builder()
            .androidContext(AApplication.getContext())
            .name("zenneTra")
            .build()
    }

    private val userBoxMap = HashMap<String, BoxStore>()

    @JvmStatic
    fun appBox(): BoxStore {
        return appBox
    }

    @JvmStatic
    @Synchronized
    fun userBox(userPhone: String): BoxStore {
        // The map is only touched inside this synchronized method, so each phone key gets one
        // store and later calls return that same instance.
        if (!userBoxMap.containsKey(userPhone)) {
            val userBox = MyObjectBox.builder()
                .androidContext(AApplication.getContext())
                .name(userPhone)
                .build()
            userBoxMap[userPhone] = userBox
        }
        return userBoxMap[userPhone]!!
    }

    @JvmStatic
    fun currentUserBox(): BoxStore {
        // The uid goes through Long and gets "1" appended; uid 42 opens the store "421".
        return userBox(User.uid().toLong().toString() + "1")
    }

    @JvmStatic
    fun deleteCurrent(){
    }
}
