/*
 * Hosts two child fragments in frame_content and swaps between them: the new-listen page is shown
 * first, and the opened-listen page is added on the first switch, then hidden or shown after that.
 * Switches come from OpenListen events, from org changes and from becoming visible when exactly
 * one device is cached. The title bar text starts from the third page entry of the org theme. That
 * text reaches the bar through a ChangeListenTitle post that this fragment receives itself, but
 * only while it is registered, between onViewCreated and onDestroyView. The companion fields are
 * static, so every instance shares them.
 */
package com.branevia.heard.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangeHomeTitle
import com.branevia.heard.eventbus.ChangeListenTitle
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.eventbus.OpenListen
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.network.OrgThemeData
import com.branevia.heard.utils.NetStateUtil
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.viewmodel.OrgThemeViewModel
import com.branevia.heard.widget.NetTipView
import com.branevia.heard.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlankFragment : Fragment() {

    companion object {
        @JvmStatic
        var currentFragment: Fragment? = null
        @JvmStatic
        var currentOpenedId = 0L//单个默认id
    }

    private var orgThemeViewModel: OrgThemeViewModel? = null

    /**
     * Both children are created in addFragment, but only this one is placed in the container
     * there.
     */
    private var listenNewFragment: ListenNewFragment? = null
    /**
     * Added to the container lazily, by the first switchFragment call that targets it.
     */
    private var openedListenFragment: OpenedListenFragment? = null


    /**
     * Starts listening in onViewCreated, is toggled by visibility and is cleared in onDestroyView.
     */
    private val netStateUtil = NetStateUtil()

    private val SCAN_CODE = 3122
    private var title = "听学"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel::class.java)
        // The activity is the lifecycle owner, so the observer lives as long as the activity, not
        // this fragment's view.
        orgThemeViewModel?.getOrgTheme()?.observe(this.activity!!, object : Observer<OrgThemeData> {
            override fun onChanged(data: OrgThemeData?) {
                if (null != data) {
                    // A null text gives an empty title.
                    title = data.pages[2].text ?: ""
                    val changeListenTitle = ChangeListenTitle()
                    changeListenTitle.title = title
                    EventBus.getDefault().post(changeListenTitle)
                }
            }
        })
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        netStateUtil.listen(this.view.findViewById<NetTipView>(R.id.net_tip_view), this.activity)//监听网络状态
        EventBus.getDefault().register(this)
        addFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeOrg(changeOrg: ChangeOrg) {
        // With zero or several devices nothing changes; with one, its id is recorded and the
        // opened page is shown.
        if (DeviceCache.getDeviceCount() == 1) {//单个默认显示一个
            currentOpenedId = DeviceCache.getFirst()?.getId() ?: 0
            openedListenFragment?.let { switchFragment(it) }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeHomeTitle(changeHomeTitle: ChangeHomeTitle?) {
        // A null event or a missing specialParam hides the left icon; otherwise the icon is shown
        // with homeIcon.
        if (null == changeHomeTitle?.specialParam) {
            this.view.findViewById<TitleBar>(R.id.title_bar).setLeftImage(0)
            val imgLeft = this.view.findViewById<ImageView>(R.id.img_title_bar_left)
            imgLeft.visibility = View.GONE
        } else {
            val imgLeft = this.view.findViewById<ImageView>(R.id.img_title_bar_left)
            imgLeft.visibility = View.VISIBLE
            this.view.findViewById<TitleBar>(R.id.title_bar).setLeftImage(
                    changeHomeTitle.specialParam?.homeIcon ?: "听学")
        }
        // The title falls back to "听学" when the event carries no homeTitle.
        initTitleBar(changeHomeTitle?.specialParam?.homeTitle ?: "听学")
    }

    private fun initTitleBar(homeTitle: String) {
        // Returns without changes when the layout has no title_bar.
        if(this.view.findViewById<TitleBar>(R.id.title_bar) == null){
            return
        }
        this.view.findViewById<TitleBar>(R.id.title_bar).setTitle(homeTitle)
        this.view.findViewById<TitleBar>(R.id.title_bar).setBackgroundC(R.drawable.bg_white)
        this.view.findViewById<TitleBar>(R.id.title_bar).setRightImage(R.mipmap.icon_addto1)
        this.view.findViewById<TitleBar>(R.id.title_bar).setRightText("更多")
        // Each call replaces the previous click listener, so repeated title changes never stack
        // handlers.
        this.view.findViewById<TitleBar>(R.id.title_bar).findViewById<View>(R.id.img_title_bar_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the view model and the right image view itself to the more-options
                // dialog.
                DialogUtil.homeMore(context, orgThemeViewModel, this@BlankFragment.view.findViewById<TitleBar>(R.id.title_bar).findViewById<View>(R.id.img_title_bar_right))
            }
        })
    }

    private fun addFragment() {
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        listenNewFragment = ListenNewFragment()
        currentFragment = listenNewFragment
        openedListenFragment = OpenedListenFragment()
        // The page is placed without a tag, so switchFragment finds it through isAdded, not by its
        // tag.
        ft.replace(R.id.frame_content, listenNewFragment!!).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        netStateUtil.clear()//清空状态信息
        EventBus.getDefault().unregister(this)
    }

    /**
     * This can run before onCreateView; the child fields are still null then, so the let block
     * skips the switch.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.netStateUtil.setShowNetState(true)
            // With no device the cache is refreshed; otherwise test devices are cleared before the
            // count check.
            if (!DeviceCache.hasDevice()) {//没绑定过设备
                DeviceCache.refresh()
            } else {
                DeviceCache.clearTestDevice()
            }
            if (DeviceCache.getDeviceCount() == 1) {//单个默认显示一个
                currentOpenedId = DeviceCache.getFirst()?.getId() ?: 0
                openedListenFragment?.let { switchFragment(it) }
            }
        } else {
            this.netStateUtil.setShowNetState(false)
        }
    }

    private fun switchFragment(targetFragment: Fragment) {
        // The child already shown, or about to be by a switch not yet run, needs nothing more.
        if (targetFragment == currentFragment) return
        try {
            val transaction = childFragmentManager.beginTransaction()
            // Identity decides the tag, so any instance other than listenNewFragment, including a
            // new fallback, gets "openedListenFragment".
            val targetFragmentTag =
                if (targetFragment == listenNewFragment) "listenNewFragment" else "openedListenFragment"

            // Example: on the first isOpen(true), the opened page is neither added nor tagged, so
            // it is added; later isOpen(false) finds listenNewFragment added and only shows it.
            if (!targetFragment.isAdded() && childFragmentManager.findFragmentByTag(targetFragmentTag) == null) {

                // commitAllowingStateLoss lets the switch commit even after state was saved, where
                // commit would throw.
                transaction.hide(currentFragment!!).add(R.id.frame_content, targetFragment, targetFragmentTag)
                    .commitAllowingStateLoss()
            } else {
                transaction.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
            }
            // Set as soon as the transaction is scheduled, before it runs; if an exception is
            // thrown earlier, the old value stays.
            currentFragment = targetFragment
        } catch (e: Exception) {
            EasyLog.e("switchFragment", e.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isOpen(open: OpenListen) {
        if (open.isOpen) {
            // Falls back to a new instance when the field is still null, which happens before
            // addFragment has run.
            switchFragment(openedListenFragment ?: OpenedListenFragment())
        } else {
            switchFragment(listenNewFragment ?: ListenNewFragment())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTitle(change: ChangeListenTitle) {
        initTitleBar(change.title)
    }


}
