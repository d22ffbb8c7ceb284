/*
 * A RecyclerView adapter that lists DevicesBean speakers with their name, a status label (offline,
 * playing or idle) and a selection highlight. The chosen speakers are kept as id strings in
 * selectedSpeaker, which binding, clicks and setDefaultSelect all update. Binding, clicks and
 * setDefaultSelect hand that same set instance to the registered listener after changing it.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.utils.rxjava.ToastUtil

class ChooseSpeakerAdapter(val speakerList: ArrayList<DevicesBean>) :
    RecyclerView.Adapter<ChooseSpeakerAdapter.ChooseSpeakerViewHolder>() {

    /**
     * Holds bean.id.toString() values. getSelectedSpeaker and the listener receive this instance
     * itself, so later toggles change what callers already hold.
     */
    @JvmField val selectedSpeaker: HashSet<String> = HashSet()

    /**
     * Starts as a no-op, so changes made before listener() is called notify nobody.
     */
    private var selectChangeListener = fun(list: HashSet<String>) {}

    class ChooseSpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setSpeakerData(name: String) {
            itemView.findViewById<TextView>(R.id.tv_choose_speaker_name).text = name
        }

        fun setSpeakerPlaying() {
            itemView.findViewById<TextView>(R.id.tv_choose_speaker_state).apply {
                text = "正在播放"
                setTextColor(itemView.context.resources.getColor(R.color.green))
            }
        }

        fun setSpeakerIdle() {
            itemView.findViewById<TextView>(R.id.tv_choose_speaker_state).apply {
                text = "设备在线"
                setTextColor(itemView.context.resources.getColor(R.color.my_blue))
            }
        }

        fun setSpeakerOffline() {
            itemView.findViewById<TextView>(R.id.tv_choose_speaker_state).apply {
                text = "设备离线"
                setTextColor(itemView.context.resources.getColor(R.color.nine))
            }
            // An offline row never shows the highlight.
            setSpeakerSelected(false)
        }

        fun setSpeakerSelected(isSelect: Boolean = true) {
            itemView.findViewById<RelativeLayout>(R.id.ll_choose_speaker).isSelected = isSelect
            itemView.findViewById<ImageView>(R.id.iv_speaker_select_icon).isSelected = isSelect
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseSpeakerViewHolder {
        return ChooseSpeakerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_choose_speaker,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return speakerList.size
    }

    override fun onBindViewHolder(holder: ChooseSpeakerViewHolder, position: Int) {
        val bean = speakerList[position]
        val uid = bean.id.toString()
        holder.setSpeakerData(bean.deviceName)

        // Binding an offline row also removes its id from the set and fires the listener. For
        // example, an id added through setDefaultSelect is dropped again on the next bind if that
        // device reports onlineState 0.
        if (bean.onlineState == 0) {
            holder.setSpeakerOffline()
            setSelect(holder, uid, false)
        } else if (bean.taskList != null
            && bean.taskList?.let {
                MqttUtils.isPlayingOrPaused(it)
            }!!
        ) {
            holder.setSpeakerPlaying()
        } else {
            holder.setSpeakerIdle()
        }
        // Holders are recycled, so the highlight is set again from the set on every bind.
        holder.setSpeakerSelected(selectedSpeaker.contains(bean.id.toString()))

        holder.itemView.setOnClickListener {
            // Any onlineState other than 0 or 1 makes the click do nothing.
            if (bean.onlineState == 0) {
                ToastUtil.show("设备离线")
            } else if (bean.onlineState == 1) {
                toggleSelect(holder, uid)
            }
        }
    }

    private fun toggleSelect(holder: ChooseSpeakerViewHolder, deviceId: String) {
        // remove returns false when the id is absent, which turns this into a toggle. "5" absent →
        // added; "5" present → removed.
        if (!selectedSpeaker.remove(deviceId)) {
            selectedSpeaker.add(deviceId)
        }
        holder.setSpeakerSelected(selectedSpeaker.contains(deviceId))
        selectChangeListener(selectedSpeaker)

    }

    private fun setSelect(holder: ChooseSpeakerViewHolder, deviceId: String, isSelect: Boolean = true) {
        if (isSelect) {
            selectedSpeaker.add(deviceId)
        } else {
            selectedSpeaker.remove(deviceId)
        }
        holder.setSpeakerSelected(selectedSpeaker.contains(deviceId))
        selectChangeListener(selectedSpeaker)
    }

    fun setDefaultSelect(deviceId: String) {
        selectedSpeaker.add(deviceId)
        selectChangeListener(selectedSpeaker)
        // Rebinds every row so the new highlight appears.
        notifyDataSetChanged()
    }

    fun clearSelect() {
        // Neither calls the listener nor refreshes rows, so highlights stay until the next bind.
        selectedSpeaker.clear()
    }

    fun getSelectedSpeaker(): HashSet<String> {
        return selectedSpeaker
    }

    fun listener(selectChange: (HashSet<String>) -> Unit) {
        selectChangeListener = selectChange
    }
}
