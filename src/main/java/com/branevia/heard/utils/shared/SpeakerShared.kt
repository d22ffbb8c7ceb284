/*
 * Stores speaker-screen preferences in SP; until written, reads give defaults: loop 2, volume 85,
 * keyboard height 300, empty draft.
 */
package com.branevia.heard.utils.shared

import com.branevia.heard.utils.rxjava.util.SP

object SpeakerShared {

   /** 备忘草稿 */
   @JvmStatic
   var draft: String
      get() = SP.getString("draft", "")
      set(value) = SP.putString("draft", value)

   /** 循环模式1 读3 2 读3 跟1 3 读5 跟1 5 读10 跟3 */
   @JvmStatic
   fun getLoop(): Int = SP.getInt("loop", 2)

   @JvmStatic
   fun setLoop(value: Int) = SP.putInt("loop", value)

   /** 音量提示 */
   @JvmStatic
   fun getVolume(): Int = SP.getInt("volume", 85)

   @JvmStatic
   fun setVolume(value: Int) = SP.putInt("volume", value)

   /** 当前软键盘高度 */
   @JvmStatic
   var softBoardHeight: Int
      get() = SP.getInt("keyboardHeight", 300)
      set(value) = SP.putInt("keyboardHeight", value)

   /**
    * Removing the key makes the next draft read return the empty default.
    */
   @JvmStatic
   fun clearDraft() {
      SP.remove("draft")
   }

}
