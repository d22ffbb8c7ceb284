/*
 * Shows the application tab. The view registers with EventBus and wires the add button to a
 * dialog, then observes the activity-scoped OrgThemeViewModel theme. From that theme it decides
 * which application entries are visible and whether the new message-push module replaces the old
 * one, storing that choice in User. Clicks on the two entry groups launch the matching activities,
 * and theme events change the title icon and text. The EventBus registration made in onViewCreated
 * is undone in onDestroyView, so the two calls must stay paired.
 */
package com.branevia.heard.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.activity.BroadcastActivity
import com.branevia.heard.activity.BroadcastSingleSpeakerActivity
import com.branevia.heard.activity.MainActivity
import com.branevia.heard.activity.PushTimeActivity
import com.branevia.heard.activity.SpeakerChatActivity
import com.branevia.heard.eventbus.ChangeHomeTitle
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.utils.DensityUtils
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import com.tbruyelle.rxpermissions.RxPermissions

import kotlinx.android.synthetic.main.fragment_application.*
import kotlinx.android.synthetic.main.fragment_application.view.*
import org.jetbrains.anko.startActivity
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment_Application
 */

class ApplicationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_application, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; registering the same subscriber twice
        // without unregistering makes EventBus throw.
        EventBus.getDefault().register(this)
        // The dialog needs the host's orgThemeViewModel; if the fragment is detached, activity is
        // null and the click does nothing.
        fl_add.setOnClickListener {
            (activity as MainActivity?)?.let { it1 ->
                DialogUtil.homeMore(context, it1.orgThemeViewModel, view.img_title_bar_left)
            }
        }
        initData()
    }

    fun initData() {
        // Scoped to the activity, so every fragment of that activity using the provider shares one
        // theme instance; the observer follows this fragment's lifecycle.
        ViewModelProviders.of(activity!!).get(OrgThemeViewModel::class.java).getOrgTheme().observe(this@ApplicationFragment, Observer { orgThemeData ->
            si_speaker_listen.visibility = View.GONE     //提醒
            si_local_listen.visibility = View.GONE       //本地音乐提醒
            si_msg_push.visibility = View.GONE           //消息推送
            si_speaker_chat.visibility = View.GONE       //双向对讲
            si_youzan.visibility = View.GONE             //有赞
            if (null != orgThemeData) {
                // The fourth page holds the application actions, so pages must have at least four
                // entries.
                val applicationPage = orgThemeData.pages[3]
                tv_application?.text = applicationPage.text
                //添加了新的消息推送跟旧的消息推送兼容
                var isNewMessagePush = false
                // Both indexes start at Int.MAX_VALUE, so a push module that is absent from the
                // list never wins the ordering comparison below.
                var index = Int.MAX_VALUE
                var isNewMessagePushHasShow = false
                var oldIndex = Int.MAX_VALUE
                var oldMessagePushHasShow = false
                applicationPage.actions.forEachIndexed { i, it ->
                    val status = it.status
                    // Any status except "hidden" counts as shown, including an unknown one.
                    val isShow = status != "hidden"
                    when (it.module) {
                        "phoneAsWish" -> { //手机端许愿
                            si_local_listen?.visibility = if (isShow) View.VISIBLE else View.GONE          //本地音乐
                        }
                        "pushMessageNew" -> { //新的消息推送
                            index = i
                            isNewMessagePushHasShow = isShow
                            // The new push module drives the speaker-chat entry, and only the
                            // exact status "show" makes it visible, unlike the other modules.
                            si_speaker_chat?.visibility = if (status == "show") View.VISIBLE else View.GONE                    //双向对讲

                        }
                        "shopping" -> { //有赞
                            // The shop entry also requires a test user, whatever its status.
                            val show = (isShow && User.isTestUser())
                            si_youzan?.visibility = if (show) View.VISIBLE else View.GONE                    //有赞
                        }
                        "boxAsWish" -> { //音箱端许愿
                            si_speaker_listen?.visibility = if (isShow) View.VISIBLE else View.GONE     //提醒
                        }
                        "pushMessage" -> { //旧的消息推送
                            oldMessagePushHasShow = isShow
                            oldIndex = i
                            si_msg_push?.visibility = if (isShow) View.VISIBLE else View.GONE             //推送

                        }
                    }

                }
                //新的消息推送排在旧的之前并显示，或只显示新的消息推送时，使用新的消息推送
                if ((index < oldIndex && isNewMessagePushHasShow) || oldMessagePushHasShow.not() && isNewMessagePushHasShow) {
                    // For example, new at index 2 and old at index 4, both shown, gives 2 < 4, so
                    // new is used. Old hidden and new shown also gives new, in any order. New at 5
                    // and old at 1, both shown, keeps the old module.
                    isNewMessagePush = true
                }
                if (index < oldIndex && isNewMessagePushHasShow) {
                    // The old entry is hidden only when the new one comes before it; when only the
                    // new one is shown, the old entry is already gone from its own status or
                    // absence.
                    si_msg_push?.visibility = View.GONE
                }
                // Written on every emission, so a later theme without the new module resets the
                // flag to false.
                User.editToNewMessagePush(isNewMessagePush)
            }
        })
        // These defaults run synchronously; LiveData delivers to the observer only once the
        // fragment is started, so the theme's values override them afterwards.
        si_youzan?.visibility = if (User.isTestUser()) View.VISIBLE else View.GONE                    //有赞
        tv_application?.text = getString(R.string.title_application)

        val sdk = android.os.Build.VERSION.SDK_INT
        // Only API 21 and 22 get the extra 48dp top margin on the content.
        if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {
            //android5.0适配
            val params = view_content?.layoutParams as CoordinatorLayout.LayoutParams
            params.setMargins(0, DensityUtils.dp2px(context, 48f), 0, 0)
        }
        // The clicked position is matched against the item views' ids, not list indexes.
        sg_speaker_application.onItemClick { position, _ ->
            when(position) {
                si_speaker_listen.id -> {                                //提醒
                    startActivity(PushTimeActivity.initIntent(context))
                }
                si_msg_push.id -> {                                      //推送
                    // Exactly one device opens the single-speaker screen; zero devices or several
                    // go to the broadcast screen.
                    if (DeviceCache.getDeviceCount() == 1) {
                        //只有一个设备，直接进入
                        startActivity(Intent(context, BroadcastSingleSpeakerActivity::class.java))
                    } else {
                        //跳转到广播
                        startActivity(Intent(context, BroadcastActivity::class.java))
                    }

                }
                si_speaker_chat.id -> {                                  //语音对讲
                    PermissionUtil.recordState(object :PermissionUtil.RequestPermission{
                        override fun onRequestPermissionSuccess() {
                            activity?.startActivity<SpeakerChatActivity>()
                        }

                        // The chat screen opens whether or not record permission is granted; a
                        // failure only adds a toast.
                        override fun onRequestPermissionFailure() {
                            ToastUtil.show("录音权限获取失败")
                            activity?.startActivity<SpeakerChatActivity>()
                        }
                    }, RxPermissions.getInstance(context), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY))
                }
            }
        }
        sg_local_application?.onItemClick { position, _ ->
            when (position) {
                si_local_listen.id -> {
                    // Opens the same screen as the speaker reminder, with false passed instead of
                    // the default.
                    startActivity(PushTimeActivity.initIntent(context, false))
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Before the view is created or after it is destroyed there is no view, and only the super
        // call runs.
        view?.let {
            //主布局
            if (hidden) {
                //不在首页的时候设置不填充
                it.fitsSystemWindows = false
            } else {
                //为了设置状态栏的颜色，在每次切换的时候都需要设置
                it.fitsSystemWindows = true
                (activity as AActivity).setStatuBarTran()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Re-dispatches window insets so the changed fitsSystemWindows takes effect; this
                // call needs API 20 or above.
                it.requestApplyInsets()
            }

        }
        super.onHiddenChanged(hidden)
    }

    /**
     * 收到切换主题事件，更换标题图标和标题文字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeHomeTitle(changeHomeTitle: ChangeHomeTitle?) {
        // A null event or a null specialParam hides the title icon.
        val specialParam = changeHomeTitle?.specialParam
        if (specialParam == null) {
            img_title_bar_left.visibility = View.GONE
        } else {
            img_title_bar_left.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(context, specialParam.homeIcon, img_title_bar_left)
        }
        // Falls back to "应用" when no themed title is supplied.
        tv_application.text = changeHomeTitle?.specialParam?.homeTitle?:"应用"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so events stop reaching views that no longer
        // exist.
        EventBus.getDefault().unregister(this)
    }

}
