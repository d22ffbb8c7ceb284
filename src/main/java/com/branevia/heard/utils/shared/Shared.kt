/*
 * Keeps recording state in SP-backed properties so it outlives the process: each getter reads its
 * key with a fixed default on every access and each setter writes straight back, with no in-memory
 * copy. The recording path, flag and wave let a later launch save or drop audio left by an
 * interrupted recording.
 */
package com.branevia.heard.utils.shared

import com.branevia.heard.utils.rxjava.util.SP

object Shared {

   /**
    * 录制时音频文件存放路径,用于系统自动停止录音后手动保存音频文件
    */
   @JvmStatic
   var recordPath: String
      get() = SP.getString("recordPath", "")
      set(value) = SP.putStringWait("recordPath", value)

   /**
    * Reads false until a value has been written.
    */
   @JvmStatic
   var recording: Boolean
      get() = SP.getBoolean("recording", false)
      set(value) = SP.putBooleanWait("recording", value)

   /**
    * 答案:异常退出时,丢弃当前正在录制题目的答案录音（还没调用停止录音，app就被杀退出了）
    */
   @JvmStatic
   var exitNormal: Boolean
      get() = SP.getBoolean("exitNormal", true)
      set(value) = SP.putBooleanWait("exitNormal", value)

   /**
    * 从后台切换到前台。如果此时正在录制则自动保存录制数据
    */
   @JvmStatic
   var recordWave: String
      get() = SP.getString("recordWave", "")
      set(value) = SP.putString("recordWave", value)


   /**
    * Stored under the key lastRecTopic, not the property name, and reads 0 until first set.
    */
   @JvmStatic
   var lastSaveRecordTopic: Long
      get() = SP.getLong("lastRecTopic", 0L)
      set(value) = SP.putLong("lastRecTopic", value)


}

// The Java-style accessors, in the form MyRecordActivity and RecordCalculation call them.
fun Shared.getRecordPath(): String = recordPath
/**
 * Each function reads or writes the matching property, so it uses the same SP key and default.
 */
fun Shared.setRecordPath(path: String) { recordPath = path }
fun Shared.getRecording(): Boolean = recording
fun Shared.setRecording(value: Boolean) { recording = value }
fun Shared.getExitNormal(): Boolean = exitNormal
fun Shared.setExitNormal(value: Boolean) { exitNormal = value }
fun Shared.getRecordWave(): String = recordWave
fun Shared.setRecordWave(wave: String) { recordWave = wave }
