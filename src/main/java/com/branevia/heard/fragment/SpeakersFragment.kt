/*
 * Shows speaker devices in a vertical list and reports how many the user has selected through a
 * replaceable callback. Each device list delivered to the observer replaces speakerList in place
 * and runs sortDevices, which sets the adapter's selection and refreshes it. Only the first update
 * after creation or after changeOrg restores a saved selection: the ids from setDefaultSelected,
 * or else the last pushed devices. So setDefaultSelected must be called before that first update.
 */
package com.branevia.heard.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.branevia.heard.R
import com.branevia.heard.adapter.ChooseAudioAdapter
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.utils.shared.MqttShared
import kotlinx.android.synthetic.main.fragment_speakers.view.*

class SpeakersFragment : Fragment() {

    // The adapter is built on this same list, so the list is cleared and refilled rather than
    // replaced.
    internal val speakerList by lazy { arrayListOf<DevicesBean>() }

    // The default does nothing. It fires on each user selection and again after every list
    // refresh.
    var speakerSelectedCountNotify: (selectedCount: Int) -> Unit = {}

    private val speakerAdapter by lazy {
        ChooseAudioAdapter(R.layout.adapter_choose_audio_item, speakerList).apply {
            setOnDeviceSelectedListener(object : ChooseAudioAdapter.OnDeviceSelectedListener {
                override fun onSelect(selectCount: Int, list: ArrayList<Long>) {
                    speakerSelectedCountNotify(selectCount)
                }
            })
        }
    }

    private var from: String = ""
    /**
     * 每次打开选择页面都要自动选中上次推送的设备
     */
    private var first = true

    /**
     * 设备列表变化时刷新并重新选中
     */
    @Suppress("UNCHECKED_CAST")
    private val observer = Observer<Collection<*>> { deviceList ->
        speakerList.clear()
        // This unchecked cast assumes every element the cache publishes is a DevicesBean.
        speakerList += deviceList as Collection<DevicesBean>
        sortDevices()
    }

    /**
     * 要选定的默认设备
     */
    fun setDefaultSelected(defSpeaker: String) {
        from = defSpeaker
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_speakers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.rv_speakers.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = speakerAdapter.apply {
                notifyDataSetChanged()
            }
        }
        DeviceCache.notifys(this, observer)
    }

    /**
     * 选中上次推送的设备（只一次）
     */
    private fun sortDevices() {
        if (first) {
            first = false
            var last = MqttShared.lastPushedDevice()
            if (from.isNotEmpty()) {
                last = from
            }
            // The saved value is a comma-separated list of ids. For example, "12,15" gives
            // ["12","15"], and only online devices whose id text matches are selected.
            val lastDevices = last.split(",")
            speakerAdapter.resetDefaultSelected()
            speakerList.filter { it.onlineState == 1 }
                    .map { it.id.toString() }
                    .filter { lastDevices.contains(it) }
                    .forEach {
                        speakerAdapter.setDefaultSelected(it.toLong())
                    }
        }

        // A lone online device replaces any earlier selection on every update, not just the first.
        if (speakerList.size == 1 && speakerList[0].onlineState == 1) {
            speakerAdapter.resetDefaultSelected()
            speakerAdapter.setDefaultSelected(speakerList[0].id)
        }
        speakerAdapter.notifyDataSetChanged()
        speakerSelectedCountNotify(speakerAdapter.selectItems.size)
    }

    fun notifySelectedCountChange(notify: (selectedCount: Int) -> Unit) {
        speakerSelectedCountNotify = notify
    }

    /**
     * 切换企业后，重置状态
     */
    fun changeOrg() {
        // The next device update restores the saved selection again.
        first = true
    }

    /**
     * 获取选中的设备
     */
    fun getSelectedItems() = speakerList.filter { speakerAdapter.selectItems.contains(it.id) }
}
