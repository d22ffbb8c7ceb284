/*
 * Builds string maps used as request parameters. The two helpers flatten an object by
 * round-tripping it through Gson JSON. addTask assembles a play task's fields, and editTask reuses
 * it and adds the task id. Keys carry suffixes such as -INT and -ARRAY, and lists go in as JSON
 * array text.
 */
package com.branevia.heard.utils.rxjava.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.shared.SpeakerShared
import com.branevia.heard.utils.shared.User
import java.lang.reflect.Type
import kotlin.math.ceil

object RequestMap {

    /**
     * Gson leaves null fields out of the JSON, and this loop drops empty strings, so the map holds
     * only non-empty values.
     */
    fun  parseDataNoZero(data:Any):Map<String,String>{
        val gson = Gson()
        val mData =  gson.fromJson<Map<String,String>>(gson.toJson(data), object : TypeToken<Map<String,String>>() {}.getType())
        val result = mutableMapOf<String,String>()
        for(m in mData){
            if(m.value.isNotEmpty()){
                result[m.key] = m.value
            }
        }
        return result
    }

    /**
     * typeOfSrc gives Gson the declared type to serialize with. Unlike parseDataNoZero, this
     * function keeps empty values.
     */
    fun parseData(data:Any,typeOfSrc: Type):Map<String,String>? {
        val gson = Gson()
        return gson.fromJson<Map<String,String>>(gson.toJson(data,typeOfSrc), object : TypeToken<Map<String,String>>() {}.getType())
    }

    /**
     * The defaults for volum and loop are read from SpeakerShared on every call.
     */
    @JvmOverloads
    @JvmStatic
    fun addTask(
            appTaskId: String,
            taskName: String, resIds:ArrayList<String>,
            txt:String,
            devicesId:List<String>,
            type:Int = 0,
            playMode:Int = 0,
            volum: Int = SpeakerShared.getVolume(),
            loop: Int = SpeakerShared.getLoop(),
            playDay: String, playTime: String, taskWeek: String,zones:String ):HashMap<String,String>{

        val map = HashMap<String,String>()
        map["task_source-INT"] = "2"//非语音文件源
        map["task_repeat-INT"] = loop.toString()
        // Files and text exclude each other. An empty txt sends resIds as a JSON array. Any other
        // txt sends the text and no source list.
        if(txt.isEmpty()){
            val listString = Gson().toJson(resIds)
            map["task_source_list-ARRAY"] = listString
        }else{
            // Duration is the text length divided by 180 and rounded up, so 400 characters gives
            // 2.22, which is sent as 3.
            map["duration-INT"] = ceil(txt.length.toDouble()/180.toDouble()).toInt().toString()
            map["tts_text"] = txt

        }

        map["task_name"] = taskName
        map["play_volume-INT"] = volum.toString()
        map["play_mode-INT"] = playMode.toString()
        val devicesString = Gson().toJson(devicesId)
        map["task_device_list-ARRAY"] = devicesString
        map["org_id"] = User.orgId().toString()
        map["task_type-INT"] = type.toString()
        map["play_day"] = playDay
        map["play_time"] = playTime
        map["task_week"] = taskWeek
        map["app_task_id"] = appTaskId
//     判断用户广播还是普通广播
        if(type == 0){
            map["control_lock"] = "yes" //锁定音量，
        }else{
            map["control_lock"] = "no"
        }
        map["conflict-INT"] = "1" //不允许//播放冲突检测
        // The zone key is left out when zones is empty.
        if(zones.isNotEmpty()){
            map["zone"] = zones
        }
        return map
    }

    @JvmOverloads
    @JvmStatic
    fun editTask(
            currentTaskId: String,
            appTaskId: String,
            taskName: String, resIds:ArrayList<String>,
            txt:String,
            devicesId:List<String>,
            type:Int = 0,
            playMode:Int = 0,
            volum: Int = SpeakerShared.getVolume(),
            loop: Int = SpeakerShared.getLoop(),
            playDay: String, playTime: String, taskWeek: String,zones:String ):HashMap<String,String>{

        // An edit request differs from an add request only by the task_id key.
        val map =  addTask(appTaskId,taskName,resIds,txt,devicesId,type,playMode,volum,
            loop, playDay,  playTime,
            taskWeek, zones)
        map["task_id"] = currentTaskId
        return map
    }
}
