/*
 * Renders one PushMessage as a single row: a type icon and label, the first org's name, that org's
 * devices, and a play-time string. Devices with state 0 are coloured red through an HTML font tag.
 * The play time depends on taskType: 2 builds a weekly description from day indexes and an
 * optional time; any other value parses playTime as a full date-time and passes it to semantics().
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.semantics
import com.branevia.heard.model.network.DevInfo
import com.branevia.heard.model.network.PushMessage
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class MessagePushInfoAdapter(val pushMessage: PushMessage) :
    RecyclerView.Adapter<MessagePushInfoAdapter.PushInfoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_message_push_info, parent, false)
        return PushInfoViewHolder(
            view
        )
    }

    /**
     * The adapter always shows exactly one row, the message given at construction.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: PushInfoViewHolder, position: Int) {
        // Joda's parse throws if playTime doesn't match this pattern; it does not return null.
        val fmtWeek = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

        // Only the first org is shown; an empty orgs list gives an empty name and no devices.
        val info = pushMessage.orgs.firstOrNull()
        holder.setType(pushMessage.type)
        holder.setOrg(info?.name ?: "")
        holder.setDevices(info?.devs ?: ArrayList())

        val playTime = when (pushMessage.taskType) {
            1 -> {
                val parse = DateTime.parse(pushMessage.playTime, fmtWeek)
                parse.semantics()
            }
            2 -> {
                // An empty weekPlayTime leaves the time off the end of the string.
                val minute =
                    if (pushMessage.weekPlayTime.isNotEmpty()) DateTime.parse(
                        pushMessage.weekPlayTime,
                        DateTimeFormat.forPattern("HH:mm:ss")
                    ) else null
                // Each entry must be an integer from 0 to 6 used as an index into weeksChar. For
                // example, taskWeeks "1,3" with weekPlayTime "08:30:00" gives "每周一, 三08:30", since
                // the default separator is ", ". An empty taskWeeks splits to one empty string,
                // and its toInt() throws.
                pushMessage.taskWeeks.split(",")
                    .map { it.toInt() }
                    .map { weeksChar[it] }
                    .joinToString(prefix = "每周", postfix = minute?.toString("HH:mm") ?: "")
            }
            else -> {
                val parse = DateTime.parse(pushMessage.playTime, fmtWeek)
                parse.semantics()
            }
        }
        holder.setDate(playTime)
    }

    companion object {
        /**
         * Index 0 is Sunday (日) through 6 Saturday (六), matching the numbers in taskWeeks.
         */
        private val weeksChar = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }

    class PushInfoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Types other than 0 and 1 leave the icon and label as the layout or an earlier bind left
         * them.
         */
        fun setType(type: Int) {
            when (type) {
                0 -> {
                    itemView.findViewById<ImageView>(R.id.iv_push_info_icon)
                        .setImageResource(R.mipmap.btn_icon_details)
                    itemView.findViewById<TextView>(R.id.tv_push_message_type).text = "文本消息"
                }
                1 -> {
                    itemView.findViewById<ImageView>(R.id.iv_push_info_icon)
                        .setImageResource(R.mipmap.cd_icon_voice)
                    itemView.findViewById<TextView>(R.id.tv_push_message_type).text = "语音消息"
                }
            }
        }

        fun setOrg(orgName: String) {
            itemView.findViewById<TextView>(R.id.tv_push_message_org).text = orgName
        }

        fun setDate(playTime: String) {
            itemView.findViewById<TextView>(R.id.tv_push_message_play_time).text = playTime
        }

        fun setDevices(devices: List<DevInfo>) {
            val joinToString = devices.joinToString(separator = ";") {
                // For example, devices A (state 0) and B (state 1) give "<font
                // color='#ff4545'>A</font>;B", and Html.fromHtml renders it with A in red.
                if (it.state == 0) "<font color='#ff4545'>${it.name}</font>" else it.name
            }
            itemView.findViewById<TextView>(R.id.tv_push_message_device).text =
                Html.fromHtml(joinToString)
        }
    }
}
