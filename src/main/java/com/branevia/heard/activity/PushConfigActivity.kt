/*
 * Lets the user set the push volume and play count, and manage a server-held list of common
 * phrases. initView restores the slider and radio group from SpeakerShared, and onDestroy writes
 * them back through getVolum and getLoop, so changes are saved only when the screen is destroyed.
 * The commonlys list backs the adapter. getCommonly replaces its contents from the server. Add,
 * edit and delete each send one request and, on success, call getCommonly to reload the whole list
 * instead of changing rows locally.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.CommonlyAdapter
import com.branevia.heard.extension.dpToPx
import com.branevia.heard.extension.hideSoftBroad
import com.branevia.heard.extension.showAddOrEditCommonly
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.Commonly
import com.branevia.heard.model.network.CommonlyData
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.SpeakerShared
import com.branevia.heard.utils.shared.User
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.activity_push_config.*

class PushConfigActivity : AActivity() {

    // The adapter is handed this same list, so changing it in place and then calling
    // notifyDataSetChanged refreshes the rows without building a new adapter.
    private val commonlys = ArrayList<Commonly>()

    private val commonlyAdapter by lazy { CommonlyAdapter(commonlys, true) }

    private var commonlyCountEveryPage = 3

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_push_config)
        initDefaultTitleBar("推送设置")
        val volume = SpeakerShared.getVolume()
        sb_vol_of_push.setProgress(volume.toFloat())
        sb_vol_of_push.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            // Only the percentage label follows the drag; the value is stored by onDestroy, not
            // here.
            override fun onSeeking(seekParams: SeekParams) {
                tv_vol_of_push.text = "${seekParams.progress}%"
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            }
        })
        val loop = SpeakerShared.getLoop()
        // A stored 0 means one play, and 2 or 3 select their own buttons. Any other non-zero
        // value, such as 5, selects the two-times button, so getLoop later saves it back as 2.
        if (loop != 0) {
            when (loop) {
                2 -> rg_play_times.check(R.id.rb_play_2_times)
                3 -> rg_play_times.check(R.id.rb_play_3_times)
                else -> rg_play_times.check(R.id.rb_play_2_times)
            }
        } else {
            rg_play_times.check(R.id.rb_play_1_time)
        }
        // The label is set from the restored progress here so it is right before the user ever
        // drags the slider.
        tv_vol_of_push.text = "${sb_vol_of_push.progress}%"
        configCommonlyRecyclerView()
        // Delete goes through a confirmation dialog first, while edit opens the same input dialog
        // as add, filled with the phrase's current text.
        commonlyAdapter.listener(delItem = {
            //删除
            deleteCommonly(it)
        }, editItem = {
            //编辑
            addOrEditCommonly(it)
        })
        rv_speaker_commonly.adapter = commonlyAdapter
        tv_add_commonly.setOnClickListener {
            addOrEditCommonly(null)
        }
        // Loads the phrase list once when the screen opens; later loads happen only after a
        // successful add, edit or delete.
        getCommonly()
    }

    // Maps the checked button back to the same codes initView reads: 0 for one play, 2 or 3
    // otherwise. With no button checked, the stored value is kept.
    private fun getLoop(): Int {
        return when (rg_play_times.checkedRadioButtonId) {
            R.id.rb_play_1_time -> 0
            R.id.rb_play_2_times -> 2
            R.id.rb_play_3_times -> 3
            else -> SpeakerShared.getLoop()
        }
    }

    private fun getVolum(): Int {
        return sb_vol_of_push.progress
    }

    // The only place settings are saved, so every way of leaving the screen saves the slider and
    // radio group as they are.
    override fun onDestroy() {
        super.onDestroy()
        SpeakerShared.setVolume(getVolum())
        SpeakerShared.setLoop(getLoop())
    }

    private fun configCommonlyRecyclerView() {
        rv_speaker_commonly.layoutManager = LinearLayoutManager(rv_speaker_commonly.context)
    }


    private fun mesureCommonlyRecyclerView() {
        rv_speaker_commonly.post {
            val location = IntArray(2)
            rv_speaker_commonly.getLocationOnScreen(location)
            val hei = DeviceUtils.getScreenHeight(this) - location[1] - 10f.dpToPx()
            if (hei > 135f.dpToPx()) {
                rv_speaker_commonly.layoutParams = rv_speaker_commonly.layoutParams.apply { height = hei.toInt() }
                rv_speaker_commonly.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                commonlyCountEveryPage = (hei - 10f.dpToPx()).toInt() / 45f.dpToPx()
                configCommonlyRecyclerView()
            }
            getCommonly()
        }
    }

    // The id goes to the server as a string only after the user confirms; Cancel just closes the
    // dialog and nothing is sent.
    private fun deleteCommonly(commonly: Commonly) {
        AlertDialog.Builder(this)
                .setMessage("确定删除这条常用语吗?")
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                .setPositiveButton("删除") { dialog, which ->
                    delCommonly(commonly.id.toString())
                    dialog.dismiss()
                }
                .show()
    }

    // A null commonly means adding, which gives an empty field and the add title; otherwise the
    // field is filled with its ttsText.
    private fun addOrEditCommonly(commonly: Commonly?) {
        showAddOrEditCommonly(this, (if (commonly == null) "新增" else "修改") + "常用语", commonly?.ttsText ?: "",
                { dialog, editString ->
                    if (editString.isBlank()) {
                        // On invalid input the dialog stays open so the text can be corrected; a
                        // 301-character entry shows the length toast and sends nothing.
                        ToastUtil.show("常用语不能输入为空")
                    } else if (editString.length > 300) {
                        ToastUtil.show("最多只能输入300个字")
                    } else {
                        if (commonly != null) {
                            editCommonly(commonly.id.toString(), editString)
                        } else {
                            addCommonly(editString)
                        }
                        // The dialog closes and the keyboard hides only after a valid entry has
                        // been sent.
                        dialog.dismiss()
                        hideSoftBroad()
                    }
                }, {
            // The cancel action closes the dialog and hides the keyboard without sending anything.
            it.dismiss()
            hideSoftBroad()
        })
    }

    private fun getCommonly() {
        Request.request(HttpUtil.device().getCommonly(null, "1000", "0", User.industry()), "",
                object : Result<ResultBean<CommonlyData>>() {
                    override fun get(response: ResultBean<CommonlyData>?) {
                        // The list is replaced only when the response exists and ret is true;
                        // otherwise the rows already shown stay as they are.
                        if (response != null) {
                            if (response.ret) {
                                commonlys.clear()
                                commonlys.addAll(response.data.items)
                                commonlyAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                    }
                })
    }

    private fun addCommonly(string: String) {
        Request.request(HttpUtil.device().addCommonly(string, User.industry()), "",
                object : Result<ResultBean<String>>() {
                    // Success shows a toast and reloads the list, so the new phrase appears as the
                    // server returns it. A failed or empty response changes nothing on screen.
                    override fun get(response: ResultBean<String>?) {
                        if (response != null) {
                            if (response.ret) {
                                ToastUtil.show("添加常用语成功")
                                getCommonly()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                    }
                })
    }

    private fun editCommonly(id: String, string: String) {
        Request.request(HttpUtil.device().updateTtsText(id, string), "",
                object : Result<ResultBean<String>>() {
                    // After an edit the whole list is fetched again rather than one row being
                    // updated.
                    override fun get(response: ResultBean<String>?) {
                        if (response != null) {
                            if (response.ret) {
                                ToastUtil.show("修改常用语成功")
                                getCommonly()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                    }
                })
    }

    private fun delCommonly(id: String) {
        Request.request(HttpUtil.device().deleteTtsText(id), "",
                object : Result<ResultBean<String>>() {
                    // After a delete the list is reloaded; the row stays until the server reports
                    // success.
                    override fun get(response: ResultBean<String>?) {
                        if (response != null) {
                            if (response.ret) {
                                ToastUtil.show("删除常用语成功")
                                getCommonly()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                    }
                })
    }
}
