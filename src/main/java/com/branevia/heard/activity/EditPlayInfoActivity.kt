/*
 * Lets the user edit a group's name and description. initData reads the group id, name and info
 * from the launching intent, prefills the two text fields, then calls whenClick to attach the
 * close and confirm listeners. Confirm reads both fields and rejects an empty name. Otherwise it
 * sends a modify request through Request and HttpUtil. On success it shows a toast, closes the
 * screen and posts a ChangeGroup event on the default EventBus for any subscribers to react to.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangeGroup
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.widget.ContainsEmojiEditText
import org.greenrobot.eventbus.EventBus

class EditPlayInfoActivity : AActivity() {
    /**
     * Defaults to 0 when the intent has no "group_id" extra, and that 0 is then sent unchanged in
     * the modify request.
     */
    var groupId: Long = 0
    var groupName: String = ""
    var groupInfo: String = ""
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_edit_play_info)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        groupId=intent.getLongExtra("group_id",0)
        groupName=intent.getStringExtra("group_name")?:""
        groupInfo=intent.getStringExtra("group_info")?:""

        // An empty extra leaves the field as the layout defines it rather than writing an empty
        // string into it.
        if (groupName.isNotEmpty()) findViewById<ContainsEmojiEditText>(R.id.et_group_name).setText(groupName)
        if (groupInfo.isNotEmpty()) findViewById<ContainsEmojiEditText>(R.id.et_group_info).setText(groupInfo)


        // The listeners are attached after the fields are filled, so confirm always reads what is
        // currently on screen.
        whenClick()
    }

    private fun whenClick() {
        findViewById<FrameLayout>(R.id.fl_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val name = findViewById<ContainsEmojiEditText>(R.id.et_group_name).text.toString()
                val info = findViewById<ContainsEmojiEditText>(R.id.et_group_info).text.toString()
                // Only length is checked, so a name made only of spaces passes. The info field may
                // be empty and is sent as is.
                if (name.isEmpty()) {
                    ToastUtil.show("分组名称不能为空")
                }else{
                    Request.request(HttpUtil.res().collectGroupModify(groupId,name,info,""),"编辑分组"
                        , object : Result<HttpResponse>(){
                            override fun get(response: HttpResponse?) {
                                ToastUtil.show("修改成功")
                                // finish only schedules the close, so the EventBus post on the
                                // next line still runs.
                                finish()
                                EventBus.getDefault().post(ChangeGroup())
                            }

                            // Left empty, so nothing extra happens when the request ends, whether
                            // it succeeded or failed.
                            override fun over(success: Boolean) {
                            }

                        })
                }
            }
        })
    }
}
