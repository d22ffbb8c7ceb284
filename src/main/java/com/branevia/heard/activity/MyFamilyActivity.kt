/*
 * Shows the members of the family whose id is stored in User.orgId(): admins can add members or
 * toggle a remove mode, and non-admins can leave the family; a QR scanner to join is offered as
 * well. onResume loads the member list from the server and the family name and logo from the local
 * user database. The member response fills the shared list, which feeds the adapter and the header
 * views. The screen registers with EventBus in initView and unregisters in onDestroy, and a
 * RemoveFamilyMemSuccess event makes it reload the members.
 */
package com.branevia.heard.activity

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyFamilyAdapter
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.eventbus.RemoveFamilyMemSuccess
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.database.UserDBUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.FamilyUserResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.utils.zxing.activity.CaptureActivity
import com.branevia.heard.viewmodel.OrgThemeViewModel
import com.tbruyelle.rxpermissions.RxPermissions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

class MyFamilyActivity : AActivity() {
    /**
     * Set by getFamilyInfo to the org entry whose orgId matches the stored one.
     */
    private var currentOrg: OrgsBean? = null
    /**
     * The adapter holds this same instance, so it is only changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing old data.
     */
    var list = ArrayList<FamilyUserResponse.DataBean.UserBean>() // 存放同家庭成员
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_my_family)
        setClick()
    }

    private fun setClick() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //扫一扫加入家庭
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            clickScan()
        }
        findViewById<LinearLayout>(R.id.ll_add_member).setOnClickListener {
            startActivity(Intent(this,AddFamilyActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_remove).setOnClickListener {
            // Only admins can enter remove mode; each member's isEdit is flipped, and the label
            // text records the mode: "移除成员" means idle and "取消" means editing.
            if (User.isAdmin()){
                list.forEach { it.isEdit=!it.isEdit }//取反
                if (findViewById<TextView>(R.id.tv_remove_member).text=="移除成员"){
                    findViewById<ImageView>(R.id.iv_remove).visibility=View.GONE
                    findViewById<TextView>(R.id.tv_remove_member).text="取消"
                }else{
                    findViewById<ImageView>(R.id.iv_remove).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_remove_member).text="移除成员"
                }
                myAdapter?.notifyDataSetChanged()
            }
        }
        findViewById<TextView>(R.id.tv_quit_family).setOnClickListener {
            // The dialog message uses list[0].username as the family owner, so it needs a
            // non-empty list and a logged-in uid.
            if (User.uid()==0L||list.isEmpty()){
                return@setOnClickListener
            }
            AlertDialog.Builder(mContext)
                .setTitle("退出家庭")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> quitFamily(User.uid())}
                .setMessage("确定要退出" + list[0].username + "的学习型家庭吗？")
                .create().show()
        }
    }

    private fun clickScan() {
        try {
            // Once the camera permission is granted, a bound phone number is still required: with
            // no phone the user goes to BindPhoneActivity, otherwise to the scanner.
            PermissionUtil.launchCamera(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() { //请求权限成功
                    val phone = User.phone()
                    if (phone.isEmpty()) {
                        ToastUtil.show("实名制要求，请先绑定手机号")
                        startActivity<BindPhoneActivity>()
                    } else {
                        //扫一扫加入
                        startActivity<CaptureActivity>() //指定跳转页面
                    }
                }

                override fun onRequestPermissionFailure() { //请求权限失败
                    Toast.makeText(this@MyFamilyActivity, "请确认已打开摄像头权限！", Toast.LENGTH_SHORT).show()
                }
            }, RxPermissions.getInstance(this), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY))
        } catch (e: Exception) {
            // Any exception thrown while starting the permission request is only printed, and the
            // tap does nothing.
            e.printStackTrace()
        }
    }

    private fun  getFamilyUsers(){
        Request.request(
            HttpUtil.user().familyUsers(User.uid(),User.orgId()),"创建家庭",object :Result<FamilyUserResponse>(){
                override fun get(data: FamilyUserResponse?) {
                    // A null response or null users gives an empty list, and initRecyclerView then
                    // closes the screen.
                    list.clear()
                    list.addAll(data?.data?.users ?: arrayListOf())
                    // The remove toggle is reset to its idle label because the list was just
                    // reloaded.
                    findViewById<TextView>(R.id.tv_remove_member).text="移除成员"
                    findViewById<ImageView>(R.id.iv_remove).visibility=View.VISIBLE
                    // Remove mode is offered only to an admin with at least one other member; for
                    // example, an admin alone gives size 1, so it is hidden.
                    if (User.isAdmin() && list.size>=2){
                        findViewById<LinearLayout>(R.id.ll_remove).visibility=View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_remove).visibility=View.GONE
                    }
                    initRecyclerView()
                }

                override fun over(success: Boolean) {}
            })
    }

    private fun getFamilyInfo(){
        // The family header comes from the locally stored user record, not from the member
        // response; if several orgs match the stored id, the last one wins.
        val portraitBean = UserDBUtils(mContext).getById(User.uid())
        if (portraitBean.orglist.size > 0) {
            portraitBean.orglist.forEach {
                if (it.orgId == User.orgId()) {
                    currentOrg = it //根据SP中存储的orgId 判断拿当前选择的家庭信息
                    findViewById<TextView>(R.id.tv_who_family).text = it.orgName
                    // With no logo, the image view keeps whatever the layout set.
                    if (!it.orgLogo.isNullOrEmpty()) {
                        ImageLoadUtils.loadImage(this@MyFamilyActivity,it.orgLogo,findViewById<ImageView>(R.id.iv_bg),R.mipmap.img_familybg)
                    }
                }
            }
        }
    }

    private var myAdapter: MyFamilyAdapter? = null
    private fun initRecyclerView(){
        // With no members to show, the page closes instead of showing an empty list.
        if (list.isEmpty()) {
            finish()
            return
        }
        // The VIP badge follows only the first member's vip_level.
        if (list[0].vip_level > 0) findViewById<TextView>(R.id.tv_vip).visibility = View.VISIBLE else findViewById<TextView>(R.id.tv_vip).visibility = View.GONE
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        findViewById<TextView>(R.id.tv_number).text="成员: ${list.size}人"
        // The adapter is created once, bound to the list field; later loads only notify it.
        if (myAdapter == null) {
            RvUtil.initRvLinear(recyclerView, this)
            myAdapter = MyFamilyAdapter(R.layout.adapter_my_family_item, list)
            recyclerView.adapter = myAdapter
        } else {
            myAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Removes the given uid from the current org. On success it reloads the user's portrait and
     * switches the stored org to the first one returned.
     */
    fun quitFamily(uid: Long) {
        Request.request(HttpUtil.user().removeMember(uid, User.orgId()), "删除家庭成员", object : Result<HttpResponse>() {
            override fun get(data: HttpResponse?) {
                if (data?.ret == true) {
                    ToastUtil.show("成功退出家庭")
                    LoginProxy.getPortrait { it ->
                        val list = it.orgs //重新设置家庭orgid
                        // A null first entry gives orgId 0, adminFlag 0 and promoter false.
                        User.editOrgId(list[0]?.orgId ?: 0L)
                        User.editAdminFlag(list[0]?.adminFlag ?: 0)
                        User.editPromoter(if (list[0]?.isPromoter_flag != null) list[0]?.isPromoter_flag!! else false  )
                        //清空唤醒主题
                        Speaker.clearTopic()
                        // The User values are updated before this refresh, the theme change and
                        // the ChangeOrg post that follow.
                        DeviceCache.refresh {
                            true
                        }
                        OrgThemeViewModel.changeTheme()
                        EventBus.getDefault().post(ChangeOrg())
                        finish()//finish当前页面
                    }
                }
            }

            override fun over(success: Boolean) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from AddFamilyActivity reloads the members.
        getFamilyUsers() //获取家庭成员信息
        getFamilyInfo() //获取某ID家庭信息
        // For non-admins the quit button is shown and adding is hidden; for admins these views
        // keep their existing visibility.
        if (!User.isAdmin()) {
            findViewById<TextView>(R.id.tv_quit_family).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_add_member).visibility=View.GONE
        }
    }

    /**
     * Delivered on the main thread, because the handler updates views through getFamilyUsers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeMember(success: RemoveFamilyMemSuccess) {
        getFamilyUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in initView, so a destroyed page gets no more
        // events.
        EventBus.getDefault().unregister(this)
    }
}
