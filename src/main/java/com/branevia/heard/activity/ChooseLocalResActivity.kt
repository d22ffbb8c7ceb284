/*
 * Lets the user pick up to nine local audio files and passes them, with the org and classify ids
 * from the launch intent, on to UploadResActivity. Control goes from the button to the audio
 * picker, back through onActivityResult, then to the upload screen. The activity listens on the
 * EventBus from initView until onDestroy and closes when an UploadSuccess event arrives.
 */
package com.branevia.heard.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.UploadSuccess
import com.vincent.filepicker.activity.AudioPickActivity
import kotlinx.android.synthetic.main.activity_choose_local_res.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class ChooseLocalResActivity : AActivity() {

    private val orgId by lazy {
        intent.getStringExtra("org_id_pub") ?: ""
    }
    private val classifyId by lazy {
        intent.getStringExtra("classify_id") ?: ""
    }
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_choose_local_res)
        // Balanced by the unregister in onDestroy; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this)
        initTitleBar("上传资源")
        title_bar.setBackgroundC(R.color.transparent)
        title_bar.setLeftImage(R.drawable.nav_btn_back_white)
        title_bar.setTitleTextC(R.color.white)
        bt_choose_local_audio.setOnClickListener {
            val intent = Intent(this, AudioPickActivity::class.java)
            // Caps the picker's selection at nine files; 768 is the request code passed for the
            // result.
            intent.putExtra("MaxNumber", 9)
            startActivityForResult(intent, 768)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // A null result intent or a missing extra becomes an empty list, which the next check
            // turns into a no-op, so picking nothing stays on this screen.
            val list = data?.getParcelableArrayListExtra<Parcelable>("ResultPickAudio")
                    ?: arrayListOf<Parcelable>()
            if (list.isEmpty())
                return
            startActivity<UploadResActivity>(
                    "audio_list" to list,
                    "classify_id" to classifyId,
                    "org_id_pub" to orgId
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called when any screen posts UploadSuccess; finishing here takes this picker off the back
     * stack once the upload succeeds.
     */
    @Subscribe
    fun uploadSuccess(success: UploadSuccess) {
        finish()
    }
}
