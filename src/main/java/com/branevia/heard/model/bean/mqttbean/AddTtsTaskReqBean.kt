package com.branevia.heard.model.bean.mqttbean

import com.branevia.heard.model.bean.BaseBean

/**
 * JvmOverloads lets Java callers pass any leading subset of arguments. By default, volume is 65 of
 * 0-100 and control_lock "yes" stops the receiver halting playback.
 */
class AddTtsTaskReqBean @JvmOverloads constructor(

    var msg_id: String = "",//是 string 任务包体id
    var id: String = "",//是 string 任务资源包id发布方决定
    var name: String = "即时消息语音",//1    是 string 任务的名称
    var type: Int = 0,//1    是 int 语音任务
    var loop: Int = 0,//1    是 int 循环方式循环播放
    var volume: Int = 65,//1    是 int 音量，0-100
    var play_date: String = "", //否 string [2015-12-12,2016-1-1]\所有 设置播放日期
    var play_time: String = "",//否 string [[10:00,12:00],[14:00,15:00],[16:00,17:00]]\所有 设置播放时间
    var play_week: String = "",//否 string [日, 一, 二, 三, 四, 五, 六] \所有 设置播放资源包的时间，与日期为“与”关系
    var create_user: String = "",//0    是 string
    var res_count: Int = 1,//包内图片资源数量
    var timestamp: String = "",//0    是 string 时间戳
    var zone: String = "", //任务分区
    var mac: String = "",//移动设备唯一ID
    var user_id: Long = 0L,//接受通知用户ID
    var user_name: String = "",//1    是 string 前端显示用户名称
    var user_phone: String = "",//接受通知用户手机号
    var control_lock: String = "yes",// 是 string no表示未锁定，yes表示锁定 用于接收方是移动端的锁屏，锁屏后接收方不能停止该任务的播放。
    var tts_text: String = ""//语音播报的内容
) : BaseBean()
