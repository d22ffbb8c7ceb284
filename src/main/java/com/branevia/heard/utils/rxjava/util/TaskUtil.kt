/*
 * Recovers from a timed-task time conflict. For code 400030, handleResult toasts the server
 * message and calls showDialog, which waits one second and then asks whether to seize the existing
 * task. Accepting resubmits params with is_conflict set to yes through addTask or editTask, chosen
 * by isAdd. The response data goes to onSeize only when ret is true.
 */
package com.branevia.heard.utils.rxjava.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.branevia.heard.ActivityManager
import com.branevia.heard.extension.delayExecute
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil

object TaskUtil {

    @JvmOverloads
    fun showDialog(ctx: Context, params: HashMap<String, String>, isAdd: Boolean = true, onSeize: (String) -> Unit = {}) {
        delayExecute(1000) {
            var activity: Context = ctx
            // ctx must be an Activity, because any other Context makes this cast throw.
            if ((ctx as Activity).isDestroyed) {
                // After the delay ctx may already be destroyed, so the activity from
                // ActivityManager is used instead.
                activity = ActivityManager.getInstance().activity
            }
            AlertDialog.Builder(activity)
                    .setMessage("任务时间冲突，是否抢占已有任务？")
                    .setPositiveButton("抢占", { dialog, which ->
                        if (isAdd) {
                            addTask(params, onSeize)
                        } else {
                            editTask(params, onSeize)
                        }
                        dialog.dismiss()
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show()
        }
    }

    @JvmStatic
    private fun addTask(request: MutableMap<String, String>, onSuccess: (String) -> Unit = {}) {
        // This writes into the caller's map, so the passed params keep is_conflict afterwards.
        request.put("is_conflict", "yes")
        // Unlike editTask, the add path first sends the map through RequestMap.parseDataNoZero.
        Request.request(HttpUtil.device().addTask(RequestMap.parseDataNoZero(request)), "添加定时任务", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>) {
                // Failures are silent: nothing runs when ret is false, and over ignores the
                // outcome.
                if (response.ret) {
                    onSuccess(response.data)
                }
            }

            override fun over(success: Boolean) {
            }
        })
    }

    @JvmStatic
    private fun editTask(request: MutableMap<String, String>, onSuccess: (String) -> Unit = {}) {
        request.put("is_conflict", "yes")
        Request.request(HttpUtil.device().editOnlineTask(request), "编辑定时任务", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>) {
                if (response.ret) {
                    onSuccess(response.data)
                }
            }

            override fun over(success: Boolean) {
            }
        })
    }

    @JvmOverloads
    @JvmStatic
    fun handleResult(ctx: Context, errCode: Int, errMsg: String, params: HashMap<String, String>, isAdd: Boolean = true, onSeize: (String) -> Unit = {}): Boolean {
        // error code for a task whose time conflicts with an existing one
        if (400030 == errCode) {
            ToastUtil.show(errMsg)
            showDialog(ctx, params, isAdd, onSeize)
            // True tells the caller the error was handled here, and any other code returns false.
            return true
        }
        return false
    }

}
