/*
 * Screen for choosing which devices belong to the user's organization. It starts from the cached
 * devices and a server list of devices that can be added, and it shows them in two lists. When add
 * or remove events arrive on the event bus, it moves entries between the lists and converts each
 * one between the two bean types. Nothing reaches the server until commit sends the full set of
 * added ids; on success the device cache is refreshed and a PushToListen event is posted. The
 * event bus registration made in initView is undone in onDestroy.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.AddedDeviceAdapter
import com.branevia.heard.adapter.CanAddDeviceAdapter
import com.branevia.heard.eventbus.DeviceManageAdd
import com.branevia.heard.eventbus.DeviceManageRemove
import com.branevia.heard.eventbus.PushToListen
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CanAddDevieResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.EmptyLayout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManageDeviceActivity:AActivity(),EmptyLayout.EmptyRetry {

    /**
     * Both lists are filled in place and never reassigned, because each adapter keeps the instance
     * it was built with.
     */
    private var canAddDevices=ArrayList<CanAddDevieResponse.DataBean>()
    private var addedDevices=ArrayList<DevicesBean>()

    private var addedAdapter:AddedDeviceAdapter?=null

    private var canAddAdapter:CanAddDeviceAdapter?=null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_manage_device)
        EventBus.getDefault().register(this)
        initTitleBar("选择听学机")
        // Devices whose orgId is "-1" are left out of the added list, and refreshAllDevices
        // applies the same filter.
        addedDevices.addAll(DeviceCache.getAllDevices().filter { it.orgId != "-1" })
        findViewById<Button>(R.id.bt_commit).setOnClickListener { commit() }
        initRecyclerView1()
        getCanAddList()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and names this activity as the retry target, so retry rebuilds
        // both lists.
        findViewById<EmptyLayout>(R.id.empty_layout).showNoNet("暂无网络",this)
    }


    override fun retry() {
        refreshAllDevices()
    }

    private fun refreshAllDevices(){
        // Clearing and refilling keeps the same list objects, so the adapters already attached go
        // on showing them.
        addedDevices.clear()
        canAddDevices.clear()
        addedDevices.addAll(DeviceCache.getAllDevices().filter { it.orgId != "-1" })
        initRecyclerView1()
        getCanAddList()
    }

    /**
     * 获取可添加的听学机列表
     */
    private fun getCanAddList(){
        Request.request(HttpUtil.device().canAddDevices(User.orgId().toString()),"可添加的设备",object :Result<CanAddDevieResponse>(){
            override fun get(response: CanAddDevieResponse) {
                // This refills the list object in place. The adapter built in initRecyclerView2
                // holds this instance, so later add/remove edits reach it through
                // notifyDataSetChanged.
                canAddDevices.clear()
                canAddDevices.addAll(response.data)
                // The empty view appears only when both lists are empty. Otherwise the second list
                // is built, and initRecyclerView2 hides its own section if only the can-add list
                // is empty.
                if (addedDevices.isNullOrEmpty() && canAddDevices.isNullOrEmpty()){
                    findViewById<EmptyLayout>(R.id.empty_layout).showNoData("暂无听学机")
                }else{
                    findViewById<EmptyLayout>(R.id.empty_layout).show()
                    initRecyclerView2()
                }
            }
            override fun over(success: Boolean) {

            }
        })
    }

    private fun initRecyclerView1(){
        // The adapter is created once, on the first call with a non-empty list, and later calls
        // only notify it. When the list is empty the whole section is hidden, but the adapter
        // stays attached.
        if (addedDevices.isNotEmpty()) {
            //已添加的听学机
            findViewById<TextView>(R.id.tv_added_count).text="已添加${addedDevices.size}台"
            findViewById<LinearLayout>(R.id.ll_added).visibility=View.VISIBLE
            val recyclerView= findViewById<RecyclerView>(R.id.recyclerView1)
            if (recyclerView.adapter==null) {
                addedAdapter= AddedDeviceAdapter(R.layout.adapter_manage_device_added,addedDevices)
                RvUtil.initRvLinear(recyclerView,this)
                recyclerView.adapter=addedAdapter
            }else{
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }else{
            findViewById<LinearLayout>(R.id.ll_added).visibility=View.GONE
        }
    }

    private fun initRecyclerView2(){
        // This follows the same pattern for the can-add list: the first non-empty call attaches
        // the adapter, later calls notify it, and an empty list hides both the header and the
        // list.
        if (canAddDevices.isNotEmpty()) {
            //可添加的听学机
            findViewById<TextView>(R.id.can_add).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView2).visibility=View.VISIBLE
            val recyclerView= findViewById<RecyclerView>(R.id.recyclerView2)
            if (recyclerView.adapter==null) {
                canAddAdapter= CanAddDeviceAdapter(R.layout.adapter_manage_device_added,canAddDevices)
                RvUtil.initRvLinear(recyclerView,this)
                recyclerView.adapter=canAddAdapter
            }else{
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }else{
            findViewById<TextView>(R.id.can_add).visibility=View.GONE
            findViewById<RecyclerView>(R.id.recyclerView2).visibility=View.GONE
        }
    }

    /**
     * Events are delivered on the main thread, so these handlers change views directly. Any change
     * shows the commit bar until a commit succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun remove(remove:DeviceManageRemove){
        findViewById<FrameLayout>(R.id.fl_commit).visibility=View.VISIBLE
        val item=remove.item
        // A removed device is rebuilt as a can-add entry with its numeric id turned into a string,
        // so id 42 becomes "42".
        val canAddItem=CanAddDevieResponse.DataBean()
        canAddItem.device_id=item.id.toString()
        canAddItem.device_name=item.deviceName
        canAddItem.online_state=item.onlineState
        canAddDevices.add(canAddItem)
        // remove drops the first element equal to item. If none matches, this list is unchanged
        // even though the entry was already added to the other list.
        addedDevices.remove(item)
        initRecyclerView1()
        initRecyclerView2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun add(add:DeviceManageAdd){
        findViewById<FrameLayout>(R.id.fl_commit).visibility=View.VISIBLE
        val item=add.item
        val deviceItem=DevicesBean()
        // device_id must parse as a Long, for example "42" becomes 42; toLong throws
        // NumberFormatException otherwise.
        deviceItem.id=item.device_id.toLong()
        deviceItem.deviceName=item.device_name
        deviceItem.onlineState=item.online_state
        addedDevices.add(deviceItem)
        canAddDevices.remove(item)
        initRecyclerView1()
        initRecyclerView2()
    }

    private fun commit(){
        val ids=ArrayList<String>()
        // The request carries every currently added id as a JSON array of strings: ids 12 and 34
        // give ["12","34"], and an empty list gives [].
        for (item in addedDevices){
            ids.add(item.id.toString())
        }
        Request.request(HttpUtil.device().addDevicePermission(User.orgId().toString(),Gson().toJson(ids)),"确认",object :Result<HttpResponse>(){
            override fun get(response: HttpResponse) {
                // The commit bar is hidden and the cache reloaded only on success. The over
                // callback does nothing, so after a failed commit the bar stays visible.
                findViewById<FrameLayout>(R.id.fl_commit).visibility=View.GONE
                DeviceCache.refresh()
                ToastUtil.show("修改成功")
                EventBus.getDefault().post(PushToListen())
            }
            override fun over(success: Boolean) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register call in initView, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
