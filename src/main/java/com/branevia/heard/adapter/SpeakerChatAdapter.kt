/*
 * Shows a list of PushMessage records as chat bubbles in a RecyclerView, with text and voice rows
 * sharing one layout. onBindViewHolder turns each message's playState, taskType, failState and
 * showFailInfo into one of the STATE_ codes. ChatViewHolder.setState maps that code to colours,
 * labels and visibility, and the bind then wires clicks, the long-click menu and the push button
 * to the callbacks stored by listener(). Scheduled one-time messages register a Timer keyed by
 * task id, whose events post back through handler to rebind that row so its countdown refreshes.
 * Select mode and selectMsgIds are shared state: the isSelectMode setter clears the selection on
 * exit and rebinds every row.
 */
package com.branevia.heard.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.dpToPx
import com.branevia.heard.extension.loadGif
import com.branevia.heard.extension.semantics
import com.branevia.heard.model.network.PushMessage
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.rxjava.util.AntiShake
import com.branevia.heard.utils.timer.Timer
import com.branevia.heard.widget.speaker.SpeakerParams
import com.lxj.xpopup.XPopup
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat

/**
 * chatMsgs is the only backing list. The lambdas below start as no-ops and are replaced together
 * by listener().
 */
class SpeakerChatAdapter(
    val context: Activity,
    val chatMsgs: ArrayList<PushMessage> = arrayListOf()
) :
    RecyclerView.Adapter<SpeakerChatAdapter.ChatViewHolder>() {

    /**
     * Created with the constructing thread's Looper. Timer callbacks post through it, so row
     * refreshes run on that thread.
     */
    val handler = Handler()

    /**
     * Setting this rebinds every row so setState can show or hide the checkboxes and the push
     * button. Leaving select mode also clears selectMsgIds before that rebind.
     */
    var isSelectMode: Boolean = false
        set(value) {
            field = value
            if (!isSelectMode) selectMsgIds.clear()
            notifyDataSetChanged()
            selectModeEnterListener(isSelectMode)
        }
    /**
     * Holds the task ids of checked rows. checkItem toggles them and selectMsgs reads them back,
     * so messages that share a taskId are selected together.
     */
    internal var selectMsgIds = arrayListOf<String>()

    internal var pushListener: (Int, String, String, String, Long) -> Unit =
        { _, _, _, _, _ -> }
    internal var editListener: (String, Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit =
        { _, _, _, _, _, _, _, _ -> }
    private var pushAfreshListener: (Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit =
        { _, _, _, _, _, _, _ -> }
    private var playListener: (PushMessage, Int) -> Unit = { _, _ -> }
    internal var delListener: (PushMessage) -> Unit = { }
    internal var addCommonlyListener: (String) -> Unit = { }
    private var selectModeEnterListener: (Boolean) -> Unit = { }
    private var toSpeakerListener: () -> Unit = { }
    internal var showMenuListener: () -> Unit = { }
    internal var editTtsListener: (String) -> Unit = { }
    private var showFailListener: (String) -> Unit = { }

    companion object {
        /**
         * Indexed by the numbers in taskWeeks, so 0 is 日 and 6 is 六. Any other index throws when
         * looked up.
         */
        private val weeksChar = arrayOf("日", "一", "二", "三", "四", "五", "六")
        /**
         * These are view states derived in onBindViewHolder, not the message's playState values,
         * which are mapped case by case there.
         */
        private const val STATE_PUSHED = 1
        private const val STATE_WILL_PLAY = 2
        private const val STATE_PUSH_FAIL = 3
        private const val STATE_NOT_PUSH = 4
        private const val STATE_PLAY_FAIL = 5
        private const val STATE_LOCAL_PLAYING = 6
        private const val STATE_SPEAKER_PLAYING = 7
        /**
         * getItemViewType maps message type 0 to TYPE_TEXT and 1 to TYPE_VOICE. Any other type
         * falls back to text.
         */
        private const val TYPE_TEXT = 1
        private const val TYPE_VOICE = 2
    }

    /**
     * Both holders inflate the same layout. Their init blocks switch the voice icons on or off, so
     * unknown view types get the text look.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_speaker_chat, parent, false)
        return when (viewType) {
            TYPE_TEXT -> TextViewHolder(
                itemView
            )
            TYPE_VOICE -> VoiceViewHolder(
                itemView
            )
            else -> TextViewHolder(
                itemView
            )
        }
    }

    /**
     * Finds the row by taskId at call time rather than using a stored position, so a late Timer
     * event still reaches the row that now holds the task. If the task is gone, nothing is
     * notified.
     */
    private fun notifyTask(taskId: String) {
        val index = chatMsgs.indexOfFirst { it.taskId == taskId }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = chatMsgs.size
    override fun getItemViewType(position: Int): Int {
        return when (chatMsgs[position].type) {
            0 -> TYPE_TEXT
            1 -> TYPE_VOICE
            else -> TYPE_TEXT
        }
    }

    /**
     * Only one-time tasks (taskType 1) still in playState 0 get a notify, and onBindViewHolder
     * calls this only when playTime is not in the past. The key "chat_" + taskId lets a rebind
     * reuse the registered notify instead of adding a second one.
     */
    private fun addNotify(chatMsg: PushMessage, position: Int) {
        if (chatMsg.playTime.isEmpty()) return
        if (chatMsg.taskType == 1 && chatMsg.playState == 0) {
            val playTime = DateTime.parse(
                chatMsg.playTime,
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
            )
            // standardMinutes truncates, so 9 minutes 59 seconds counts as 9 and takes the first
            // branch.
            val playMin =
                Duration(DateTime.now(), playTime).standardMinutes
            //在10分钟以内
            if (playMin < 10) {
                // Near play time, an interval notify is built with 1 and playMin + 1 in minutes.
                // Both its tick and its finish callbacks post notifyTask, so each rebind
                // recomputes the countdown text in setPlayTime.
                try {
                    (Timer.getNotify("chat_" + chatMsg.taskId) ?: Timer.addIntervalExactlyNotify(
                        "chat_" + chatMsg.taskId,
                        1,
                        playMin + 1,
                        TimeUnit.MINUTES
                    )).event(
                        {},
                        { _, _ -> handler.post { notifyTask(chatMsg.taskId) } },
                        { handler.post { notifyTask(chatMsg.taskId) } }
                    ).start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //在10分钟以外
            else {
                // Further out, a single timed notify is used, with playMin - 9 minutes. For
                // playMin 25 that gives 16, so the rebind lands about 9 minutes before play time,
                // where this method then takes the interval branch.
                try {
                    (Timer.getNotify("chat_" + chatMsg.taskId) ?: Timer.addTimeExactlyNotify(
                        "chat_" + chatMsg.taskId,
                        playMin - 9,
                        TimeUnit.MINUTES
                    )).event {
                        handler.post { notifyTask(chatMsg.taskId) }
                    }.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chatMsg = chatMsgs[position]
        // A null playTime comes only from an empty string; a malformed non-empty value throws
        // here.
        val playTime = if (chatMsg.playTime.isNotEmpty())
            DateTime.parse(chatMsg.playTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
        else null
        // A bad weekPlayTime is only logged and treated as null, which leaves the time off the
        // weekly label.
        val weekPlayTime = if (chatMsg.weekPlayTime.isNotEmpty())
            try {
                DateTime.parse(chatMsg.weekPlayTime, DateTimeFormat.forPattern("HH:mm:ss"))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        else null
        // pushTime has no empty check and no catch, so an empty or malformed value throws during
        // bind.
        val pushingTime =
            DateTime.parse(chatMsg.pushTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))

        // Recurring tasks (taskType 2) always show as scheduled. playState is overwritten on the
        // model itself, so later reads, such as the push button's playState check, also see 0.
        if (chatMsg.taskType == 2) chatMsg.playState = 0
        // playState -2 means play failed and -1 means push failed. 3 means not pushed, 0 means
        // scheduled or already played, and 1 or anything else means pushed.
        val stateCode = when (chatMsg.playState) {
            -2 -> STATE_PLAY_FAIL
            -1 -> STATE_PUSH_FAIL
            // A one-time task whose playTime has passed counts as pushed. A null playTime is not
            // before now, so it shows "--:--" as scheduled, and addNotify returns at once on the
            // empty playTime.
            0 -> if (chatMsg.taskType == 1)
                if (playTime?.isBeforeNow == true)
                    STATE_PUSHED
                else {
                    holder.setPlayTime(playTime)
                    addNotify(chatMsg, position)
                    STATE_WILL_PLAY
                }
            else if (chatMsg.taskType == 2) {
                // Builds the repeat label. For example, taskWeeks "1,3" with weekPlayTime 08:30
                // gives "每周一, 三08:30": joinToString uses its default ", " separator and adds the
                // time as postfix. An empty or non-numeric entry throws from toInt.
                val weeks = chatMsg.taskWeeks.split(",").map { it.toInt() }.map { weeksChar[it] }
                    .joinToString(prefix = "每周", postfix = weekPlayTime?.toString("HH:mm") ?: "")
                holder.setPlayWeek(weeks)
                STATE_WILL_PLAY
            } else STATE_PUSHED
            3 -> STATE_NOT_PUSH
            1 -> STATE_PUSHED
            else -> STATE_PUSHED
        }
        // failState 0 with showFailInfo 1 forces the play-failed look whatever playState said. The
        // fail-message click below checks this value, not stateCode.
        var new2StateCode = if (chatMsg.failState == 0 && chatMsg.showFailInfo == 1) STATE_PLAY_FAIL else stateCode
        holder.chatSpeakerPlaying.visibility = if (chatMsg.playSource == 2) View.VISIBLE else View.GONE
        holder.chatFailMsg.setOnClickListener {
            if (new2StateCode == STATE_PLAY_FAIL) {
                showFailListener(chatMsg.taskId)
            }
        }
        holder.setTime(pushingTime)

        // setState sets visibility from the state alone, so the overrides that follow must run
        // after it. They hide the fail views and the schedule text while the speaker is playing,
        // and hide the fail views when showFailInfo is 0.
        holder.setState(new2StateCode, isSelectMode)
        if(holder.chatSpeakerPlaying.visibility == View.VISIBLE){
            holder.chatFailMsg.visibility =View.GONE
            holder.chatFail.visibility =View.GONE
            holder.chatPushTime.visibility =View.GONE
        }
        if(chatMsg.showFailInfo == 0){
            holder.chatFail.visibility =View.GONE
            holder.chatFailMsg.visibility =View.GONE
        }
        // The checkbox is restored from selectMsgIds on every bind, so a recycled holder never
        // keeps another row's check.
        holder.setSelect(selectMsgIds.contains(chatMsg.taskId))

        if (holder is VoiceViewHolder) {
            holder.setDuration(chatMsg.duration)
            // Any playSource other than 0 swaps the static voice icon for the GIF.
            holder.playing(chatMsg.playSource != 0)
        } else if (holder is TextViewHolder) {
            holder.setText(chatMsg.ttsText)
        }
        // Toggles both the checkbox and selectMsgIds for this taskId; outside select mode it does
        // nothing.
        val checkItem = {
            if (isSelectMode) {
                holder.setSelect(!selectMsgIds.contains(chatMsg.taskId))
                if (selectMsgIds.contains(chatMsg.taskId)) selectMsgIds.remove(chatMsg.taskId) else selectMsgIds.add(
                    chatMsg.taskId
                )
            }
        }
        holder.itemView.setOnClickListener {
            checkItem()
        }
        // This card listener is replaced by the onChatClick registration further down, which also
        // calls checkItem in select mode.
        holder.chatCard.setOnClickListener {
            checkItem()
        }
        XPopup.get(context).watch(holder.chatCard)

        // Built lazily, only when edit or push is chosen, from the bound row's task type, playTime,
        // weekPlayTime and taskWeeks.
        val speakerParams = ChatSpeakerParamsGetter(chatMsg, playTime, weekPlayTime)

        holder.chatCard.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {

                // The menu offers edit, delete and add-as-common-phrase. Inside the callback,
                // position is the menu index, shadowing the adapter position.
                XPopup.Builder(context)
                    .atView(v)
                    . asAttachList(
                        arrayOf("编辑", "删除", "添加为常用语"),
                        intArrayOf(R.drawable.icon_edit, R.drawable.icon_delete, R.drawable.icon_common),
                        { position, text ->
                            when (position) {
                                0 -> {
                                    if (chatMsg.taskId.isEmpty()) { //没有taskId不能编辑
                                        return@asAttachList
                                    }
                                    // When playSource is 1, the edit passes a blank org and no
                                    // device ids.
                                    if (chatMsg.playSource == 1) {
                                        editListener(
                                            chatMsg.taskId,
                                            chatMsg.type,
                                            chatMsg.resId,
                                            chatMsg.ttsText,
                                            chatMsg.duration,
                                            "",
                                            arrayListOf(),
                                            speakerParams()
                                        )
                                        return@asAttachList
                                    }
                                    // Uses only the first org, with a blank org when there is
                                    // none.
                                    editListener(
                                        chatMsg.taskId,
                                        chatMsg.type,
                                        chatMsg.resId,
                                        chatMsg.ttsText,
                                        chatMsg.duration,
                                        chatMsg.orgs.firstOrNull()?.id ?: "",
                                        chatMsg.orgs.firstOrNull()?.devs?.map { it.id } ?: arrayListOf(),
                                        speakerParams()
                                    )
                                }
                                1 -> {
                                    delListener(chatMsg)
                                }
                                2 -> {
                                    addCommonlyListener(chatMsg.ttsText)
                                }
                            }
                        }
                    ).show()
                return true
            }
        })

        // playState 3 (not pushed) sends the stored content through pushListener. Every other
        // state, including scheduled rows labelled 修改, opens editListener with the first org and
        // its device ids, or blank values when orgs is empty.
        holder.onPush {
            if (chatMsg.playState == 3) {
                pushListener(
                    chatMsg.type,
                    chatMsg.taskId,
                    chatMsg.resId,
                    chatMsg.ttsText,
                    chatMsg.duration
                )
            } else {
                if (chatMsg.orgs.isEmpty()) editListener(
                    chatMsg.taskId,
                    chatMsg.type,
                    chatMsg.resId,
                    chatMsg.ttsText,
                    chatMsg.duration,
                    "",
                    arrayListOf(),
                    speakerParams()

                )
                else {
                    val orgAndDevsSet = chatMsg.orgs.first()
                    editListener(
                        chatMsg.taskId,
                        chatMsg.type,
                        chatMsg.resId,
                        chatMsg.ttsText,
                        chatMsg.duration,
                        orgAndDevsSet.id,
                        orgAndDevsSet.devs.map { it.id },
                        speakerParams()
                    )
                }
            }
        }
        // In select mode a tap toggles selection. While the speaker plays (playSource 2) it calls
        // toSpeakerListener; otherwise only voice rows react, passing the position captured at
        // this bind to playListener.
        holder.onChatClick {
            if (isSelectMode) checkItem() else if (chatMsg.playSource == 2) toSpeakerListener() else {
                if (holder is VoiceViewHolder) {
                    playListener(chatMsg, position)
                }
            }
        }
    }

    /**
     * Refills the same list instance without notifying, so the caller must call a notify method
     * afterwards. Passing chatMsgs itself empties it, because it is cleared before the copy.
     */
    fun updateChatMsg(list: ArrayList<PushMessage>) {
        chatMsgs.clear()
        chatMsgs.addAll(list)
    }

    /**
     * Every parameter defaults to a no-op, so any callback left out replaces the one set earlier
     * with a no-op. Pass every needed callback in one call.
     */
    fun listener(
        playVoice: (PushMessage, Int) -> Unit = { _, _ -> },
        push: (Int, String, String, String, Long) -> Unit = { _, _, _, _, _ -> },
        edit: (String, Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit = { _, _, _, _, _, _, _, _ -> },
        pushAfresh: (Int, String, String, Long, String, List<String>, SpeakerParams) -> Unit = { _, _, _, _, _, _, _ -> },
        del: (PushMessage) -> Unit = { },
        addCommonly: (String) -> Unit = { },
        enterOrExitSelectMode: (Boolean) -> Unit = { },
        toSpeaker: () -> Unit = { },
        showMenu: () -> Unit = { },
        editTts: (String) -> Unit = { },
        showFail: (String) -> Unit = { }
    ) {
        playListener = playVoice
        pushListener = push
        editListener = edit
        pushAfreshListener = pushAfresh
        delListener = del
        addCommonlyListener = addCommonly
        selectModeEnterListener = enterOrExitSelectMode
        toSpeakerListener = toSpeaker
        showMenuListener = showMenu
        editTtsListener = editTts
        showFailListener = showFail
    }

    /**
     * Returns the selected messages in list order, not in the order they were ticked.
     */
    fun selectMsgs(): List<PushMessage> {
       return chatMsgs.filter { selectMsgIds.contains(it.taskId) }
    }

    /**
     * Views are looked up on first use and cached per holder. setState must run on every bind
     * because it resets all state-dependent colours, icons and texts.
     */
    open class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatTime by lazy { itemView.findViewById<TextView>(R.id.chat_time) }
        val chatIcon by lazy { itemView.findViewById<ImageView>(R.id.chat_icon) }
        val chatVoiceFlag by lazy { itemView.findViewById<ImageView>(R.id.chat_voice_flag) }
        val chatVoiceGifFlag by lazy { itemView.findViewById<ImageView>(R.id.chat_voice_gif_flag) }
        val chatFail by lazy { itemView.findViewById<ImageView>(R.id.chat_fail) }
        val chatFailMsg by lazy { itemView.findViewById<TextView>(R.id.chat_fail_msg) }
        val chatSpeakerPlaying by lazy { itemView.findViewById<TextView>(R.id.chat_speaker_playing) }
        val chatSpeakerWillPush by lazy { itemView.findViewById<TextView>(R.id.chat_speaker_will_push) }
        val chatContent by lazy { itemView.findViewById<TextView>(R.id.chat_content) }
        val chatCard by lazy { itemView.findViewById<CardView>(R.id.chat_card) }
        val chatPushTime by lazy { itemView.findViewById<TextView>(R.id.chat_push_time) }
        val check by lazy { itemView.findViewById<CheckBox>(R.id.check) }
        val chatPush by lazy { itemView.findViewById<TextView>(R.id.chat_push) }

        fun setTime(time: DateTime) {
            chatTime.text = time.semantics()
        }

        @SuppressLint("SetTextI18n")
        fun setPlayTime(playTime: DateTime?) {
            if (playTime == null) {
                chatPushTime.text = "将在--:--播出"
            } else {
                val period = Period(DateTime.now(), playTime)
                val playMin = Duration(DateTime.now(), playTime).toStandardMinutes()
                var shownTime = if (playMin.minutes <= 10) {
                    "${period.minutes + 1}分钟后"
                } else {
                    playTime.toString("yyyy/MM/dd HH:mm")
                }
                chatPushTime.text = "将在$shownTime" + "播出"
                chatPushTime.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_timing,
                    0,
                    0,
                    0
                )
            }
        }

        @SuppressLint("SetTextI18n")
        fun setPlayWeek(shownTime: String) {
            chatPushTime.text = "将在$shownTime" + "播出"
            chatPushTime.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_cycle,
                0,
                0,
                0
            )
        }

        open fun setState(state: Int, inSelectMode: Boolean) {

            chatPushTime.visibility = if (state == STATE_WILL_PLAY )
                View.VISIBLE else View.GONE

            // The push button shows for not-pushed, push-failed and scheduled rows. Otherwise it
            // is INVISIBLE, so it keeps its space.
            chatPush.visibility =
                if (state == STATE_NOT_PUSH || state == STATE_PUSH_FAIL || state == STATE_WILL_PLAY)
                    View.VISIBLE else View.INVISIBLE
            // Scheduled rows label the button 修改 with the edit icon; all others get 推送 with the
            // push icon.
            if (state == STATE_WILL_PLAY) {
                chatPush.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_edit,
                    0,
                    0
                )
                chatPush.text = "修改"
            }
            else {
                chatPush.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.icon_push,
                    0,
                    0
                )
                chatPush.text = "推送"
            }

            chatSpeakerWillPush.visibility = if (state == STATE_NOT_PUSH)
                View.VISIBLE else View.GONE
            // Not-pushed and scheduled rows get the blue bubble with white text and white voice
            // icons. Every other state gets the white bubble.
            if (state != STATE_NOT_PUSH && state != STATE_WILL_PLAY) {
                chatCard.setCardBackgroundColor(itemView.context.resources.getColor(R.color.white))
                chatContent.setTextColor(itemView.context.resources.getColor(R.color.nine))
                chatVoiceFlag.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.icon_voice_play))
                chatVoiceGifFlag.loadGif(R.mipmap.gif_paly)
            } else {
                chatCard.setCardBackgroundColor(itemView.context.resources.getColor(R.color.blue_chat))
                chatVoiceFlag.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.icon_voice_play_white))
                chatVoiceGifFlag.loadGif(R.mipmap.gif_white_paly)
                chatContent.setTextColor(itemView.context.resources.getColor(R.color.white))
            }
            if (state == STATE_PLAY_FAIL) {
                chatFail.setImageResource(R.drawable.icon_failed)
                val string = SpannableString("消息播放失败，查看详情")
                // The span covers indices 7 to 11, the last four characters 查看详情, which is the
                // part the fail-message click opens through showFailListener.
                string.setSpan(UnderlineSpan(), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                chatFailMsg.text = string
            }
            if (state == STATE_PUSH_FAIL) {
                chatFail.setImageResource(R.drawable.icon_error)
                chatFailMsg.text = "消息推送失败"
            }
            chatFail.visibility = if (state == STATE_PUSH_FAIL || state == STATE_PLAY_FAIL)
                View.VISIBLE else View.GONE
            chatFailMsg.visibility = if (state == STATE_PUSH_FAIL || state == STATE_PLAY_FAIL)
                View.VISIBLE else View.GONE
            // Applied last so select mode hides the push button whatever the state set above.
            if (inSelectMode) {
                chatPush.visibility = View.GONE
            }
            check.visibility = if (inSelectMode) View.VISIBLE else View.GONE
        }

        fun setSelect(select: Boolean) {
            check.isChecked = select
        }

        fun onPush(push: () -> Unit) {
            chatPush.setOnClickListener {
                // When AntiShake's check for this view id returns true, the click is dropped, so a
                // quick double tap calls push once.
                if (AntiShake.instance().check(chatPush.id)) {
                    return@setOnClickListener
                }
                push()
            }
        }

        fun onChatClick(click: () -> Unit) {
            // Replaces any click listener already set on chatCard.
            chatCard.setOnClickListener { click() }
        }

    }

    class TextViewHolder(itemView: View) : ChatViewHolder(itemView) {
        /**
         * Holders are created per view type, so a text holder is never reused for a voice row and
         * its voice icons stay hidden.
         */
        init {
            chatVoiceFlag.visibility = View.GONE
            chatVoiceGifFlag.visibility = View.GONE
        }

        override fun setState(state: Int, inSelectMode: Boolean) {
            super.setState(state, inSelectMode)
            chatIcon.setImageResource(R.drawable.icon_blue_text)
        }

        fun setText(text: String) {
            chatContent.text = text
        }
    }

    class VoiceViewHolder(itemView: View) : ChatViewHolder(itemView) {
        init {
            // Voice rows start with the static icon shown; playing() later swaps it with the GIF.
            chatVoiceFlag.visibility = View.VISIBLE
            chatVoiceGifFlag.visibility = View.INVISIBLE
        }

        override fun setState(state: Int, inSelectMode: Boolean) {
            super.setState(state, inSelectMode)
            chatIcon.setImageResource(R.drawable.icon_blue_voice)
        }

        /**
         * The bubble width grows linearly with duration. With W the space left after the icon,
         * push button, voice flag and 16dp, a 30 s clip gets W/2 + 16dp and a 60 s clip gets W +
         * 16dp. measure(0, 0) is an UNSPECIFIED measure, giving natural widths before layout.
         */
        fun setDuration(duration: Long) {
            val minPaddingPx = 16f.dpToPx()
            val maxWidth = DeviceUtils.getScreenWidthInt(itemView.context) - 72.dpToPx()
            chatIcon.measure(0, 0)
            chatPush.measure(0, 0)
            chatVoiceFlag.measure(0, 0)
            val width =
                (maxWidth - (chatIcon.measuredWidth + chatPush.measuredWidth + chatVoiceFlag.measuredWidth) - minPaddingPx)
            val duration60Width = width * duration / 60
            val layoutParams = chatContent.layoutParams
            layoutParams.width = (duration60Width + minPaddingPx).toInt()
            chatContent.layoutParams = layoutParams
            chatContent.text = "${duration}″"
        }

        fun playing(playing: Boolean) {
            chatVoiceFlag.visibility = if (!playing) View.VISIBLE else View.INVISIBLE
            chatVoiceGifFlag.visibility = if (!playing) View.INVISIBLE else View.VISIBLE
        }
    }
}
