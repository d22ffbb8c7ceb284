/*
 * Handles a click by letting the user add the resource res to a chosen directory. It fetches the
 * directory list, turns each entry into a RecordTopic and shows them in a topic group dialog. When
 * a topic is picked, a second request pairs that topic's id with res.id, and a toast follows on
 * success.
 */
package com.branevia.heard.extension

import android.app.Dialog
import android.content.Context
import android.view.View

import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.ChildrenDirResponse

internal class CommentMoreClickListener(
    private val context: Context,
    private val res: BaseRes,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ob = HttpUtil.user()
            .queryChildDir(
                "",
                "add"
            )
        request(
            ob,
            "教师  查询  子目录(点击我的资源)",
            success = { bean: ChildrenDirResponse ->
                val data = bean.data
                val list = (data?.classify_list
                    ?: ArrayList<ChildrenDirResponse.DataBean.ClassifyListBean>()).map { dir ->
                    RecordTopic(
                        dir.descr,
                        dir.count.toLong(),
                        dir.id.toLong(),
                        dir.poster,
                        dir.classify_name,
                        0
                    )
                }
                context.showTopicGroupDialog(list, isRecord = false) {

                    // it is the picked RecordTopic, and its numeric id is sent as a string.
                    Request.request(
                        HttpUtil.user().addToSchool(it.id.toString(), res.id), "",
                        object : Result<ResultBean<String>>() {
                            override fun over(success: Boolean) {
                                // Only success gives feedback; a failure shows nothing here, and
                                // get ignores the response body.
                                if (success) ToastUtil.show("添加成功")
                            }

                            override fun get(bean: ResultBean<String>?) {
                            }
                        })
                }
            }
        )
        // Dismissal does not depend on the query's result, so it happens whether or not success is
        // ever called.
        dialog.dismiss()
    }
}
