package com.branevia.heard.fragment

import com.branevia.heard.widget.menu.setLabel
import com.branevia.heard.widget.menu.setDesc
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.branevia.heard.AApplication
import com.branevia.heard.R
import com.branevia.heard.activity.AlreadyBuyActivity
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.activity.DeviceRecomActivity
import com.branevia.heard.activity.FamilyResActivity
import com.branevia.heard.activity.MainActivity
import com.branevia.heard.activity.MyBorrowActivity
import com.branevia.heard.activity.MyGroupListActivity
import com.branevia.heard.activity.MyRecordActivity
import com.branevia.heard.activity.MyStudentGroupListActivity
import com.branevia.heard.activity.MyTeachersActivity
import com.branevia.heard.activity.OpenResPermissionActivity
import com.branevia.heard.activity.RecordTopicListActivity
import com.branevia.heard.activity.SchoolResActivity
import com.branevia.heard.adapter.OwnerRecentPlayAdapter
import com.branevia.heard.eventbus.ChangeHomeTitle
import com.branevia.heard.extension.request
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.network.OrgThemePage
import com.branevia.heard.utils.database.SongDBUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.player.utils.MediaUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.AntiShake
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import com.branevia.heard.widget.recycleview.DiverDecoration

import kotlinx.android.synthetic.main.fragment_owner.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Tab page showing the user's menu entries, shop links and recent plays; which entries show
 * depends on the user's role.
 */
class OwnerFragment : Fragment() {

    private var showPush: Boolean = false

    /**
     * Falls back to the application context when the fragment is not attached, so the adapter can
     * be built before attach.
     */
    private val mOwnerRecentPlayAdapter by lazy {
        OwnerRecentPlayAdapter(context ?: AApplication.getContext(), arrayListOf())
    }

    /**
     * Shared throttle for the clear-recent button; see the check in its click handler.
     */
    internal val util = AntiShake()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_owner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initData()
    }

    private fun initData() {
        Log.i("Owner", "initData0")
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once; registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this)

        // Scoped to the activity so this fragment shares the same view model instance that
        // MainActivity hands out in the add-button handler.
        ViewModelProviders.of(activity ?: throw NullPointerException())
            .get(OrgThemeViewModel::class.java)
            .getOrgTheme().observe(this, Observer {
                it?.apply {
                    // Assumes the theme has at least two pages and that index 1 is an
                    // OrgThemePage; otherwise this throws.
                    val page = pages[1] as OrgThemePage
                    tv_title_my.text = page.text
                    if (!User.isFamily()) {
                        val orgId = User.orgId()
                        if (orgId != null && orgId.compareTo(-1L) == 0) {

                        } else {

                        }
                    }

                    page.actions.forEach {
                        var status = it.status
                        when (status) {
                            "hidden" -> {

                            }
                            "show" -> {

                            }
                        }
                        it.module
                    }
                    Log.i("Owner", "initData1")
                }
            })

        // Null-safe because the synthetic view may be absent from the layout.
        sg_owner?.onItemClick { index, _ ->
            when (index) {
                si_my_teacher.id -> {
                    context?.apply {
                        AnkoInternals.internalStartActivity(
                            this,
                            MyTeachersActivity::class.java,
                            arrayOf()
                        )
                    }
                }

                si_my_student.id -> {
                    context?.apply {
                        AnkoInternals.internalStartActivity(
                            this,
                            MyStudentGroupListActivity::class.java,
                            arrayOf("org_id_pub" to User.orgId().toLong().toString())
                        )
                    }
                }

                si_org_resource.id -> {
                    val orgBean = User.currentOrg()
                    // A family admin whose org is unsigned, or who is not VIP, is sent to the
                    // permission page; everyone else goes to family or school resources by role.
                    if (orgBean != null && User.isFamily() && User.isAdmin() && (orgBean.signed == 0 || !User.vip())) {
                        startActivity(
                            Intent(
                                context,
                                OpenResPermissionActivity::class.java
                            )
                        )
                    } else {
                        if (User.isFamily()) {
                            startActivity(Intent(context, FamilyResActivity::class.java))
                        } else {
                            startActivity(Intent(context, SchoolResActivity::class.java))
                        }
                    }
                }
                si_speaker_history.id -> {
                    if (DeviceCache.hasDevice()) {
                        startActivity(DeviceRecomActivity.initIntent(context))
                    } else {
                        ToastUtil.show("暂无听学机")
                    }

                }
                si_collect.id -> {
                    startActivity(Intent(context, MyGroupListActivity::class.java))
                }
                si_borrow.id -> {
                    startActivity(Intent(context, MyBorrowActivity::class.java))
                }
                si_already_buy.id -> {
                    startActivity(Intent(context, AlreadyBuyActivity::class.java))
                }
                si_my_record.id -> {
                    context?.apply {
                        AnkoInternals.internalStartActivity(
                            this,
                            MyRecordActivity::class.java,
                            arrayOf()
                        )
                    }
                }
                si_record_list.id -> {
                    context?.apply {
                        AnkoInternals.internalStartActivity(
                            this,
                            RecordTopicListActivity::class.java,
                            arrayOf()
                        )
                    }
                }
            }
        }

        sg_market?.onItemClick { index, _ ->
            when (index) {
                // All shop entries open the same web page; the part after '#' picks the screen
                // inside it.
                si_zennetra_shop.id -> {
                    startActivity(
                        DetailWebActivity.initIntent(
                            activity,
                            User.host() + "/h5/shop/index.html"
                        )
                    )
                }
                si_my_order.id -> {
                    startActivity(
                        DetailWebActivity.initIntent(
                            activity,
                            User.host() + "/h5/shop/index.html#/orders"
                        )
                    )
                }
                si_my_coupons.id -> {
                    startActivity(
                        DetailWebActivity.initIntent(
                            activity,
                            User.host() + "/h5/shop/index.html#/coupons"
                        )
                    )
                }
                si_shopping_cart.id -> {
                    startActivity(
                        DetailWebActivity.initIntent(
                            activity,
                            User.host() + "/h5/shop/index.html#/carts"
                        )
                    )
                }
                si_my_help.id -> {
                    startActivity(
                        DetailWebActivity.initIntent(
                            activity,
                            User.host() + "/h5/shop/index.html#/hands"
                        )
                    )
                }
            }
        }

        fl_add.setOnClickListener {
            (activity as MainActivity?)?.let {
                DialogUtil.homeMore(
                    context,
                    it.getOrgThemeViewModel(),
                    iv_add
                )
            }
        }

        val manager = LinearLayoutManager(context)
        // With nested scrolling off and auto-measure on, the list takes its full height and the
        // enclosing scroll container does the scrolling.
        manager.isAutoMeasureEnabled = true;
        rc_recent_play?.apply {
            layoutManager = manager
            isNestedScrollingEnabled = false
            addItemDecoration(
                DiverDecoration(
                    activity ?: throw NullPointerException(),
                    1
                )
            )
            adapter = mOwnerRecentPlayAdapter
        }

        ll_clear_recent.setOnClickListener {
            // When the throttle check returns true the click is ignored, so rapid taps don't stack
            // dialogs.
            if (util.check(it)) {
                return@setOnClickListener
            }
            // Asks for confirmation because clearing deletes every stored play, not just the
            // displayed rows.
            AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定要清空记录吗？")
                .setPositiveButton("确定") { dialog, which ->
                    doClearRecent()
                }
                .setNegativeButton("取消", null)
                .create()
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        showNotice()

        // Reloads from the database on every resume so plays made on other screens appear; an
        // empty result also clears the list.
        SongDBUtils(context).all?.let {
            mOwnerRecentPlayAdapter?.setItemsBeanList(MediaUtils.converToRensentPlay(it))
            mOwnerRecentPlayAdapter?.notifyDataSetChanged()
        }
        Log.i("Owner", "onResume")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            SongDBUtils(context).all?.let {
                // Unlike onResume, an empty result leaves the current list untouched here.
                if (!it.isNullOrEmpty()) {
                    mOwnerRecentPlayAdapter?.setItemsBeanList(MediaUtils.converToRensentPlay(it))
                    mOwnerRecentPlayAdapter?.notifyDataSetChanged()
                }
            }
            updateStatus()
            if (view != null) showNotice()
        }
    }

    private fun showNotice() {
        // Only school users have an unread-message count; others get the description cleared.
        if (!User.isSchool()) {
            si_my_student.setDesc("")
            return
        }
        HttpUtil.user().ifHaveAuthMsg(User.orgId().toLong().toString()).request("教师  查询消息通知标记") {
            // A missing response or count is treated as zero, since `?:` binds tighter than `>`.
            if (it?.data?.count ?: 0 > 0) {
                si_my_student.setDesc("${it?.data?.count}条未读消息")
                si_my_student.findViewById<TextView>(R.id.tv_menu_desc)
                    .setTextColor(Color.RED)
            } else {
                si_my_student.setDesc("")
            }
        }
    }

    private fun updateStatus() {
        Log.i("Owner", "updateStatus")
        // Can be called from the visibility hint or an event before the view exists.
        if (si_org_resource == null) return
        // A user who has become a party or family user sees again what the branches below hid.
        listOf(si_zennetra_shop, si_my_order, si_my_coupons, si_shopping_cart, si_my_help, si_org_resource, si_my_teacher, si_my_student,
            si_speaker_history, si_borrow, si_already_buy, si_my_record, si_record_list, sg_market).forEach { it.visibility = View.VISIBLE }
        // Checked in this order, so a user matching several roles gets the first matching label;
        // school users keep only org resources and student groups, and all remaining users get
        // every entry and the market group hidden.
        if (User.isParty()) {
            si_org_resource.setLabel("组织资源")
        } else if (User.isFamily()) {
            si_org_resource.setLabel("家庭资源")
        } else if (User.isSchool()) {
            (si_org_resource)?.setLabel("学校资源")

            (si_zennetra_shop).visibility = View.GONE
            (si_my_order).visibility = View.GONE
            (si_my_coupons).visibility = View.GONE
            (si_shopping_cart).visibility = View.GONE
            (si_my_help).visibility = View.GONE
            (si_org_resource).visibility = View.VISIBLE
            (si_my_teacher).visibility = View.GONE
            (si_my_student).visibility = View.VISIBLE
            (si_speaker_history).visibility = View.GONE
            (si_borrow).visibility = View.GONE
            (si_already_buy).visibility = View.GONE
            (si_my_record).visibility = View.GONE
            (si_record_list).visibility = View.GONE
            sg_market.visibility = View.GONE
        } else {
            (si_zennetra_shop).visibility = View.GONE
            (si_my_order).visibility = View.GONE
            (si_my_coupons).visibility = View.GONE
            (si_shopping_cart).visibility = View.GONE
            (si_my_help).visibility = View.GONE
            (si_org_resource).visibility = View.GONE
            (si_my_teacher).visibility = View.GONE
            (si_my_student).visibility = View.GONE
            (si_speaker_history).visibility = View.GONE
            (si_borrow).visibility = View.GONE
            (si_already_buy).visibility = View.GONE
            (si_my_record).visibility = View.GONE
            (si_record_list).visibility = View.GONE
            sg_market.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        view?.apply {
            if (hidden) {
                view!!.fitsSystemWindows = false
            }
        }

        super.onHiddenChanged(hidden)
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeHomeTitle(changeHomeTitle: ChangeHomeTitle?) {
        updateStatus()
        // A null event hides the icon and resets the title to the default text.
        img_title_bar_left.visibility = if (changeHomeTitle == null) View.GONE else View.VISIBLE
        if (changeHomeTitle != null && changeHomeTitle.specialParam != null) {
            img_title_bar_left.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(
                context,
                changeHomeTitle.specialParam.homeIcon,
                img_title_bar_left
            )
        } else {
            img_title_bar_left.visibility = View.GONE
        }
        tv_title_my.text =
                changeHomeTitle?.specialParam?.homeTitle
                    ?: "我的"

    }

    /**
     * Calls onResume to reload the now-empty list from the database and refresh the notice.
     */
    internal fun doClearRecent() {
        SongDBUtils(context).deleteAll()
        onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
