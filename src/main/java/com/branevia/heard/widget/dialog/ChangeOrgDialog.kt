/*
 * Shows the user's organisations in a list to pick from, scrolls to the current one after layout,
 * and reports a completed switch through a callback the caller supplies. A click shows a progress
 * bar and starts DeviceCache.refresh. Its first callback lands in changeSuccess, which either
 * copies the picked org's flags into User and dismisses, or restores the org id captured when the
 * dialog was constructed. The onChange callback fires only after a successful switch that left
 * User.orgId different from that captured id.
 */
package com.branevia.heard.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.R
import com.branevia.heard.adapter.UserOrgListAdapter
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import kotlinx.android.synthetic.main.dialog_change_org.*

class ChangeOrgDialog @JvmOverloads constructor(context: Context, val needRollBack: Boolean = true) : Dialog(context, R.style.translateDialog) {

    // Runs after a successful org switch; it does nothing until onChange replaces it.
    private var change: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes the content to 4/5 of the screen width and 3/5 of the screen height.
        setContentView(layoutInflater.inflate(R.layout.dialog_change_org, null),
                ViewGroup.LayoutParams(DeviceUtils.getScreenWidthInt(context) * 4 / 5,
                        (DeviceUtils.getScreenHeight(context) * 3 / 5).toInt()))

        rv_org_list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = orgListAdapter
        }
        //跳到已经是该组织
        rv_org_list.postDelayed({
            // The delay lets the list lay out its children first. Adding half the visible child
            // count moves the target towards the middle: the current org at index 3 with 6
            // children visible gives 6, clamped to 4 when there are 5 orgs. If the current org is
            // absent, next is -1.
            val next = orgs.indexOfFirst { it.orgId == User.orgId() }
            var position = next.plus(rv_org_list.childCount / 2)
            if (position >= orgs.size) {
                position = orgs.size - 1
            }
            EasyLog.t("切换组织").debug("滑动到第${position}个组织")
            val size = orgs.size
            if (position in 0..size) {
                try {
                    rv_org_list.smoothScrollToPosition(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }, 100)

    }

    // Captured at construction, before any click, so rollBack and the change check compare against
    // the org that was active when the dialog was built.
    private val lastOrgId = User.orgId()

    private val orgs by lazy { User.getOrgs() }

    private val orgListAdapter by lazy {
        val userOrgListAdapter = UserOrgListAdapter(context, orgs)
        userOrgListAdapter.onItemClick { pos ->
            val pb = findViewById<ProgressBar>(R.id.pb_change_org)
            pb.visibility = View.VISIBLE
            // The second lambda calls changeSuccess(null), which returns at once without hiding
            // the progress bar. It yields true when rollback is off or the value passed in is
            // non-empty.
            DeviceCache.refresh({ changeSuccess(it, pos) },
                    { changeSuccess(null); !needRollBack || it.isNotEmpty() })
        }
        userOrgListAdapter
    }

    private fun changeSuccess(success: Boolean?, pos: Int = -1) {
        // Null means no outcome yet, so the progress bar stays visible.
        if (success == null) return
        val pb = findViewById<ProgressBar>(R.id.pb_change_org)
        pb.visibility = View.GONE
        if (success) {
            if (pos != -1) {
                // A free value of "no" stores "yes", and any other value stores "no". A pos of -1
                // skips all three updates.
                User.editTestUser(if (orgs[pos].free == "no") "yes" else "no")
                User.editAdminFlag(orgs[pos].adminFlag)
                User.editPromoter(orgs[pos].isPromoter_flag)
            }
            dismiss()
            if (lastOrgId != User.orgId()) change()
        } else {
            rollBack()
            ToastUtil.show("您选择的组织没有听学机,请重新选择")
        }

    }

    // Restores the captured org id and resets the adapter's selection, then redraws every row.
    private fun rollBack() {
        User.editOrgId(lastOrgId)
        orgListAdapter.setLastDefault()
        orgListAdapter.notifyDataSetChanged()
    }

    // Returns the dialog so this setter can be chained right after the constructor.
    fun onChange(change: () -> Unit): ChangeOrgDialog {
        this.change = change
        return this@ChangeOrgDialog
    }
}
