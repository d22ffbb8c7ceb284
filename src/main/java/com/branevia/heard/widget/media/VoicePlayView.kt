/*
 * A bottom bar that either plays one resource through the shared PlayManager singleton or uploads
 * a recording through RecordPresenter, reusing one pair of buttons for both jobs. play() checks
 * the network, loads a single item into PlayManager, registers this view for state and progress
 * callbacks and shows the bar; those callbacks then drive switchState. uploadVoice() stores the
 * path and result handlers, locks the buttons and calls getBuckets; the RecordView callbacks carry
 * the flow through upLoadVodSuccess to saveRes and on to the success or fail handler. currentState
 * decides whether the play button toggles playback or retries an upload.
 */
package com.branevia.heard.widget.media

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.model.bean.IdStringBean
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.presenter.RecordPresenter
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.player.PlayManager
import com.branevia.heard.utils.player.model.Album
import com.branevia.heard.utils.player.model.Song
import com.branevia.heard.utils.player.ruler.Rule
import com.branevia.heard.utils.player.utils.MediaUtils
import com.branevia.heard.utils.shared.User
import com.branevia.heard.view.RecordView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.layout_record_play.view.*

class VoicePlayView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
	ConstraintLayout(context, attrs, defStyleAttr),
	RecordView, PlayManager.Callback, PlayManager.ProgressCallback {
    // Lazy, so the presenter is only built when the first upload needs it.
    private val mRecordPresenter: RecordPresenter by lazy {
        RecordPresenter.newInstance(this).apply {
            setmContext(activity)
        }
    }


	// Callbacks start as empty lambdas so hide() and the save callbacks can run before play() or
	// uploadVoice() has set them.
	private var stopListener: () -> Unit = {}
	private var uploadSuccess: (String) -> Unit = {}
	private var uploadFail: (String) -> Unit = {}
	// Holds the local file path when an upload starts, is replaced by the result passed to
	// upLoadVodSuccess, and is the path a retry uploads again.
	private var voicePath = ""

	companion object {
		private const val STATE_PLAYING = 1
		private const val STATE_PAUSED = 2
		private const val STATE_REPLAY = 3
		/**
		 * Upload states disable both buttons; STATE_RETRY turns the play button into a re-upload.
		 */
		private const val STATE_UPLOAD = 17
		private const val STATE_RETRY = 18
	}

	private var currentState = STATE_PLAYING


	init {
		initView()
	}

	private fun initView() {
		LayoutInflater.from(context).inflate(R.layout.layout_record_play, this)
		//暂停/播放
		iv_play_control.setOnClickListener {
			// STATE_UPLOAD has no branch; the button is disabled in that state anyway.
			when (currentState) {
				STATE_REPLAY, STATE_PAUSED, STATE_PLAYING -> {
					playOrPause()
				}
				STATE_RETRY -> uploadVoice(voicePath)
			}
		}
		//删除
		iv_play_close.setOnClickListener {
			delete()
		}
		sb_voice_progress.setOnSeekChangeListener(object : OnSeekChangeListener {
			@SuppressLint("SetTextI18n")
			override fun onSeeking(seekParams: SeekParams) {
				// Seek bar values are seconds, so both sides of the label format directly.
				tv_play_progress.text = TimeUtils.secToTime(seekParams.progress) + "/" + TimeUtils.secToTime(seekParams.seekBar.max.toInt())
			}

			override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

			}

			override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
				// Converts the seconds position back to milliseconds, e.g. 42 becomes 42000.
				PlayManager.getInstance(context).seekTo(seekBar.progress * 1000)
			}
		})
	}

	private fun playOrPause() {
		val netType = DeviceUtils.getNetworkTypeString(context)
		// Asks only when off WIFI, cellular playback has not been allowed (playNet 0) and the
		// player is paused, so pausing never prompts but resuming does.
		if ("WIFI" != netType && User.playNet() == 0 && PlayManager.getInstance(context).isPaused) {
			AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("是否使用2G/3G/4G网络播放")
				.setPositiveButton("确定") { _, _ ->
					PlayManager.getInstance(context).dispatch()
					// Saving 1 lets later calls skip the dialog.
					User.editPlayNet(1)
					// The state is read after dispatch(), so the icon shows the result of the
					// toggle.
					switchState(if (!PlayManager.getInstance(context).isPlay) STATE_PAUSED else STATE_PLAYING)

				}
				.setNegativeButton("取消") { dialog, _ ->
					dialog.dismiss()
				}
				.setCancelable(false)
				.create().show()
			return
		}
		PlayManager.getInstance(context).dispatch()
		switchState(if (!PlayManager.getInstance(context).isPlay) STATE_PAUSED else STATE_PLAYING)

	}

	private fun startUpDateMainIcon() {
		val song = PlayManager.getInstance(context).currentSong
		if (song != null) {
			tv_voice_name?.text = song.title
			tv_play_progress.text = ("00:00" + "/" + TimeUtils.secToTime(song.duration))
		}
	}

	fun show() {
		visibility = View.VISIBLE
	}

	fun hide() {
		visibility = View.GONE
		// stopListener fires on every hide, including delete() and the end of playback.
		stopListener()
	}

	private fun switchState(state: Int) {
		//data
		currentState = state
		when (state) {
			STATE_PLAYING -> {
				iv_play_control?.setImageResource(R.drawable.icon_stop_white)
				tv_play_control?.text = "暂停"
				tv_voice_name?.text = "正在播放"
			}
			STATE_PAUSED -> {
				iv_play_control?.setImageResource(R.drawable.icon_play)
				tv_play_control?.text = "播放"
				tv_voice_name?.text ="暂停播放"
			}
			STATE_REPLAY -> {
				iv_play_control?.setImageResource(R.drawable.icon_replay)
				tv_play_control?.text = "重播"
				tv_voice_name?.text = "播放结束"
				// The bar is hidden as playback ends, so the replay icon is only seen after show()
				// is called again.
				hide()
			}
			STATE_UPLOAD -> {
				iv_play_control?.setImageResource(R.drawable.icon_stop_transparent)
				tv_play_control?.text = "暂停"
			}

			STATE_RETRY -> {
				iv_play_control?.setImageResource(R.drawable.icon_retry)
				tv_play_control?.text = "重试"
			}
		}
		//ui
		iv_play_control?.apply {
			// Uploading locks both the play and close buttons until a retry or playback state
			// unlocks them.
			isEnabled = state != STATE_UPLOAD
			isClickable = state != STATE_UPLOAD
		}
		iv_play_close?.apply {
			isEnabled = state != STATE_UPLOAD
			isClickable = state != STATE_UPLOAD
			setImageResource(if (state == STATE_UPLOAD) R.drawable.icon_close_transparent else R.drawable.icon_close_white)
		}
		// Upload mode dims the labels to half alpha.
		tv_play_control.setTextColor(Color.parseColor(if (state == STATE_UPLOAD) "#80FFFFFF" else "#FFFFFFFF"))
		tv_play_close.setTextColor(Color.parseColor(if (state == STATE_UPLOAD) "#80FFFFFF" else "#FFFFFFFF"))
	}

	private fun delete() {
		release()
		hide()
	}

	/**释放，清除数据*/
	fun release() {
		tv_voice_name?.text = ""
		tv_play_progress?.text = ""
		sb_voice_progress.setProgress(0f)
		// Stops before releasing, then resets to STATE_PLAYING so the next show() starts from the
		// playing controls.
		PlayManager.getInstance(context).stop()
		PlayManager.getInstance(context).release()
		switchState(STATE_PLAYING)
	}

	fun setResume() {

		// Neither paused nor playing means playback has ended, so the service is stopped and the
		// bar hidden; otherwise the title and duration are refreshed.
		if (!PlayManager.getInstance(context).isPaused && !PlayManager.getInstance(context).isPlaying) {
			//结束播放停服务
			PlayManager.getInstance(context).stop()
			hide()
		}else{
			startUpDateMainIcon()
			this.show()
		}
		switchState(if (PlayManager.getInstance(context).isPlay) STATE_PLAYING else STATE_PAUSED)
	}

	fun getRes() {
		PlayManager.getInstance(context)
		// Called after songs are loaded, so currentSong provides the title and total time.
		startUpDateMainIcon()
		show()
		switchState(STATE_PLAYING)
	}

	//播放
	fun play(res: ResBean.ItemsBean,stop:()->Unit={}) {
		tv_play_progress?.text = ("00:00/00:00")
		stopListener = stop
		// Releases the player and clears any previous list before loading a one-item list, then
		// registers this view so PlayManager callbacks reach switchState and the seek bar.
		val startPlay =  {it : ResBean.ItemsBean->
			val resbean = ArrayList<ResBean.ItemsBean>()
			resbean.add(it)
			PlayManager.getInstance(context).release()
			if (PlayManager.getInstance(context).totalList!=null && PlayManager.getInstance(context).totalList.isNotEmpty()){
				PlayManager.getInstance(context).totalList.clear()
				PlayManager.getInstance(context).stop()
			}
			val songs = MediaUtils.converToRes(resbean)
			PlayManager.getInstance(context).getSongs(this,songs)
			PlayManager.getInstance(context).dispatch()
			PlayManager.getInstance(context).registerCallback(this)
			PlayManager.getInstance(context).registerProgressCallback(this)
			getRes()
		}
		val netType = DeviceUtils.getNetworkTypeString(context)
		// Unlike playOrPause, this prompt ignores pause state; cancelling starts nothing but
		// stopListener has already been replaced.
		if ("WIFI" != netType && User.playNet() == 0 ) {
			AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("是否使用2G/3G/4G网络播放")
				.setPositiveButton("确定") { _, _ ->
					User.editPlayNet(1)
					startPlay(res)

				}
				.setNegativeButton("取消") { dialog, _ ->
					dialog.dismiss()
				}
				.setCancelable(false)
				.create().show()
		} else {
			startPlay(res)
		}

	}


	//上传
	fun uploadVoice(
		voicePath: String,
		success: (name: String) -> Unit = {},
		fail: (msg: String) -> Unit = {}
	) {
		tv_play_progress?.text = ""
		this.voicePath = voicePath
		uploadSuccess = success
		uploadFail = fail
		// The buttons are locked before getBuckets starts the upload.
		readyUpload()
		mRecordPresenter.getBuckets()
		show()
	}
	override fun getVodPath(): String = voicePath

	override fun upLoadVodSuccess(result: String?) {
		// A null result is ignored and the bar stays in the upload state.
		if (result == null) {
			return
		}
		voicePath = result
		//获取上传返回id，执行保存切口
		mRecordPresenter.saveRes()
	}

	override fun upLoadVodFail(tips: String?) {
		tv_voice_name.text = "上传失败:$tips"
		switchState(STATE_RETRY)
	}

	override fun saveResFail(tips: String?) {
		tv_voice_name.text = "上传失败:$tips"
		switchState(STATE_RETRY)
	}

	override fun saveResSuccess(id: IdStringBean?) {
		// A missing id goes to the caller's fail handler rather than the retry state.
		if (id == null) {
			uploadFail("传输录音失败")
			return
		}
		uploadSuccess(id.id)
	}

	//<editor-fold>上传阶段

	override fun uploadProgress(uploaded: Long, total: Long) {
		// Integer percent, e.g. 512 of 2048 shows 25%.
		tv_voice_name.text = "正在上传" + uploaded * 100 / total + "%"
		if (uploaded >= total) {
			tv_voice_name.text = "上传完成"
		}
	}


	private fun readyUpload() {
		tv_voice_name.text = "准备上传"
		switchState(STATE_UPLOAD)
	}


	//</editor-fold>

	override fun onPlayStateChanged(state: Int, song: Song?) {

		// PlayManager state codes: 4 playing, 5 paused, 6 and 7 finished
		when (state) {
			// Any other code leaves the current state unchanged.
			4 -> switchState(STATE_PLAYING)
			5 -> switchState(STATE_PAUSED)
			6 -> switchState(STATE_REPLAY)
			7 -> switchState(STATE_REPLAY)
		}


	}
	@SuppressLint("SetTextI18n")
	override fun onProgress(progress: Int, duration: Int) {
		// The maximum is reassigned only when the duration changes.
		if (sb_voice_progress.max.toInt() != duration) {
			sb_voice_progress.max = duration.toFloat()
		}
		// Millisecond progress becomes whole seconds rounded up by one, e.g. 2500 becomes 3.
		sb_voice_progress.setProgress((progress / 1000 + 1).toFloat())

	}

	// The remaining overrides are required by the implemented interfaces and do nothing here.
	override fun onPlayRuleChanged(rule: Rule?) {
	}

	override fun onShutdown() {
	}

	override fun showLoadView() {
	}

	override fun hideLoadView() {
	}

	override fun onPlayListPrepared(songs: MutableList<Song>?) {
	}
	override fun onAlbumListPrepared(albums: MutableList<Album>?) {
	}


	}
