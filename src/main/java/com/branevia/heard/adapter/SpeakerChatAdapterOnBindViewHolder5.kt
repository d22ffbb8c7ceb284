/*
 * Handles a long press on one chat message row by showing a context menu whose entries depend on
 * that message. Menu codes are gathered in a list, passed as an int array to showSpeakerMsgMenu,
 * and the code the user picks is routed to one of the adapter's callbacks or to its selection
 * state. The getter builds SpeakerParams lazily, only when code 6 is picked.
 */
package com.branevia.heard.adapter

import android.view.View
import com.branevia.heard.extension.hideSoftBroad
import com.branevia.heard.extension.isShowSoftKeyboard
import com.branevia.heard.extension.showMessageInfo
import com.branevia.heard.extension.showSpeakerMsgMenu
import com.branevia.heard.model.network.PushMessage

internal class SpeakerChatAdapterOnBindViewHolder5(
  private val adapter : SpeakerChatAdapter,
  private val chatMsg : PushMessage,
  private val getParam : ChatSpeakerParamsGetter
) : View.OnLongClickListener {
  override fun onLongClick(v: View): Boolean {
    when {
      // An open soft keyboard takes priority, so that press only hides it and no menu appears; in
      // select mode the press does nothing.
      adapter.context.isShowSoftKeyboard() -> adapter.context.hideSoftBroad()
      !adapter.isSelectMode -> {
        adapter.showMenuListener()

        // Codes 2 and 3 are always offered; for example, playState 1, type 0 and playSource 0 give
        // [2, 3, 5, 4, 8, 9].
        val showArr = arrayListOf<Int>()

        showArr.add(2)

        showArr.add(3)
        // 播放失败
        if (chatMsg.playState == 3) {

          showArr.add(1)
        }
        // 等待中
        if (chatMsg.playState == 0) {
          showArr.add(6)
        }
        // 播放中
        if (chatMsg.playState == 1) {
          showArr.add(5)
        }
        // 文字消息
        if (chatMsg.type == 0) {
          showArr.add(4)
        }

        // 文字消息
        if (chatMsg.type == 0) {
          showArr.add(8)
        }

        if (chatMsg.playSource == 0 && (chatMsg.playState == 1 || chatMsg.taskType == 2)) {
          showArr.add(9)
        }

        showSpeakerMsgMenu(adapter.context, showArr.toIntArray()) {
          when (it) {
            3 -> {
              // The pressed message's taskId is added to the selection before the adapter enters
              // select mode, so it starts out selected.
              adapter.selectMsgIds.add(chatMsg.taskId)
              adapter.isSelectMode = true
            }
            4 -> {
              adapter.addCommonlyListener(chatMsg.ttsText)
            }
            2 -> {
              adapter.delListener(chatMsg)
            }
            1 -> {
              adapter.pushListener(
                  chatMsg.type,
                  chatMsg.taskId,
                  chatMsg.resId,
                  chatMsg.ttsText,
                  chatMsg.duration
              )
            }
            5 -> {
              // Unlike code 1, codes 5 and 7 pass an empty string where code 1 passes the taskId.
              adapter.pushListener(
                  chatMsg.type,
                  "",
                  chatMsg.resId,
                  chatMsg.ttsText,
                  chatMsg.duration
              )
            }
            7 -> {
              adapter.pushListener(
                  chatMsg.type,
                  "",
                  chatMsg.resId,
                  chatMsg.ttsText,
                  chatMsg.duration
              )
            }
            8 -> {
              adapter.editTtsListener(chatMsg.ttsText)
            }
            9 -> {
              showMessageInfo(adapter.context, chatMsg).show()
            }
            6 -> {
              // Only the first org is read; its id and its devs' ids are sent along with the
              // message fields.
              val orgInfo = chatMsg.orgs[0]
              adapter.editListener(
                  chatMsg.taskId,
                  chatMsg.type,
                  chatMsg.resId,
                  chatMsg.ttsText,
                  chatMsg.duration,
                  orgInfo.id,
                  orgInfo.devs.map { dev -> dev.id },
                  getParam()
              )
            }
          }
        }
      }
    }
    // Returning true marks the long press as consumed, even when the press only hid the keyboard
    // or did nothing.
    return true
  }

}
