/*
 * A volume and play-count picker that hands its choices back to the screen that opened it as an
 * Intent result; it does not save them itself. The controls start from the "vol" and "loop"
 * extras, falling back to SpeakerShared. The confirm button returns "vol" and "times" with result
 * code 1.
 */
package com.branevia.heard.activity

import android.content.Intent
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.utils.shared.SpeakerShared
import kotlinx.android.synthetic.main.activity_push_setting.*

class PushSettingActivity : AActivity() {

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_push_setting)
        initDefaultTitleBar("推送设置")

        ib_vol_of_push_less.setOnClickListener {
            val progress = sb_vol_of_push.getProgress()
            // Steps down by 5 and stops at 0, so 3 goes to 0 and 40 goes to 35.
            if (progress <= 5) {
                sb_vol_of_push.setProgress(0f)
            } else {
                sb_vol_of_push.setProgress(progress - 5f)
            }
        }
        ib_vol_of_push_plus.setOnClickListener {
            val progress = sb_vol_of_push.getProgress()
            // Steps up by 5 and stops at 100, so 97 goes to 100.
            if (progress >= 95) {
                sb_vol_of_push.setProgress(100f)
            } else {
                sb_vol_of_push.setProgress(progress + 5f)
            }
        }
        btn_push_setting_sure.setOnClickListener {
            val intent = Intent()
            intent.putExtra("vol", sb_vol_of_push.progress)
            // One play is sent as 0, and 2, 3 or 5 as themselves. With no button checked, the
            // stored loop is sent.
            val times = when (rg_num_of_play_times.checkedRadioButtonId) {
                R.id.rb_play_1_time -> 0
                R.id.rb_play_2_times -> 2
                R.id.rb_play_3_times -> 3
                R.id.rb_play_5_times -> 5
                else -> SpeakerShared.getLoop()
            }
            intent.putExtra("times", times)
            setResult(1, intent)
            finish()
        }
        val vol = intent.getIntExtra("vol", SpeakerShared.getVolume())
        // When the caller passes vol -1, neither control is restored, and the layout's defaults
        // stay.
        if (vol != -1) {
            sb_vol_of_push.setProgress(vol.toFloat())
            val times = intent.getIntExtra("loop", SpeakerShared.getLoop())
            // Any other non-zero count, such as 4, selects the two-times button.
            if (times != 0) {
                when (times) {
                    2 -> rg_num_of_play_times.check(R.id.rb_play_2_times)
                    3 -> rg_num_of_play_times.check(R.id.rb_play_3_times)
                    5 -> rg_num_of_play_times.check(R.id.rb_play_5_times)
                    else -> rg_num_of_play_times.check(R.id.rb_play_2_times)
                }
            } else {
                rg_num_of_play_times.check(R.id.rb_play_1_time)
            }
        }
    }
}
