/*
 * Builds the app's pop-up dialogs as extension functions on Context: resource, channel and comment
 * menus, pickers for collection groups, teachers and topics, a group-name box, a single-line input
 * box and a topic menu. Each function inflates a layout or builds views in code and puts them in a
 * Dialog with the dialogTransparent style. It then wires item clicks to callbacks, network
 * requests or activity starts, sizes the window, shows the dialog and returns it. Most items
 * dismiss the dialog themselves, while the request-backed ones dismiss it from their result
 * callback. cancelCollect and moveGroup post ChangeGroup and RefreshPlaylistDetail on the default
 * EventBus after a successful change.
 */
package com.branevia.heard.extension

import com.branevia.heard.widget.menu.setLabel
import com.branevia.heard.widget.menu.setIcon
import com.branevia.heard.widget.menu.setShowArrow
import com.branevia.heard.widget.menu.setMenuBackgournd
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.activity.PushToAudioActivity
import com.branevia.heard.activity.RecordTopicInfoActivity
import com.branevia.heard.activity.SaveJiaobenResActivity
import com.branevia.heard.activity.SaveRecordActivity
import com.branevia.heard.adapter.MyGroupListAdapter
import com.branevia.heard.adapter.MyTeacherAdapter
import com.branevia.heard.adapter.RecordTopicListAdapter
import com.branevia.heard.eventbus.ChangeGroup
import com.branevia.heard.eventbus.RefreshPlaylistDetail
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CollGroupList
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse
import com.branevia.heard.utils.rxjava.util.collChannel
import com.branevia.heard.utils.rxjava.util.collRes
import com.branevia.heard.utils.rxjava.util.collect
import com.branevia.heard.utils.rxjava.util.moveColl
import com.branevia.heard.utils.rxjava.util.share
import com.branevia.heard.utils.rxjava.util.submitRes
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.RecordViewModel
import com.branevia.heard.widget.ContainsEmojiEditText
import com.branevia.heard.widget.menu.SettingGroup
import com.branevia.heard.widget.menu.SettingItem
import java.util.ArrayList
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

@JvmOverloads
fun Context.showResMoreMenu(
    res: BaseRes,
    play: () -> Unit = {}, toDetail: () -> Unit = {},
    isFreeOrBuy: Boolean = true, inCollPage: Boolean = false,
    inRecord: Boolean = false, isJbRes: Boolean = false, classifyId: String = "",
    isMyJiaobenRes: Boolean = false,
    deleteSuccess: () -> Unit = {},
    teacherId: String = ""
): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_res_more_menu, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // The same collect item serves both pages, and only its icon, label and click branch change.
    // These settings must stay in step with the inCollPage branch in its click listener.
    if (inCollPage) {
        mRootView.findViewById<SettingItem>(R.id.si_menu_move_coll).setVisibility(View.VISIBLE)
        mRootView.findViewById<SettingItem>(R.id.si_menu_add_collection).icon = mRootView.resources.getDrawable(R.drawable.more_icon_qxsc)
        mRootView.findViewById<SettingItem>(R.id.si_menu_add_collection).label = "取消收藏"
    } else {
        mRootView.findViewById<SettingItem>(R.id.si_menu_move_coll).visibility = View.GONE
        mRootView.findViewById<SettingItem>(R.id.si_menu_add_collection).icon = mRootView.resources.getDrawable(R.drawable.more_icon_sc)
        mRootView.findViewById<SettingItem>(R.id.si_menu_add_collection).label = "添加到收藏"
    }
    if (inRecord) {
        mRootView.findViewById<SettingItem>(R.id.si_menu_edit_res).setVisibility(View.VISIBLE)
        mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).setVisibility(View.VISIBLE)
        // Submitting is offered to family users and to users without an organization (-1)
        val submitVisibility = if (!User.isFamily() && User.orgId() != -1L)
            View.GONE
        else View.VISIBLE
        mRootView.findViewById<SettingItem>(R.id.si_menu_submit_res).setVisibility(submitVisibility)
    } else {
        mRootView.findViewById<SettingItem>(R.id.si_menu_edit_res).setVisibility(View.GONE)
        mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).setVisibility(View.GONE)
        mRootView.findViewById<SettingItem>(R.id.si_menu_submit_res).setVisibility(View.GONE)
    }
    // Runs after the inRecord block, so isJbRes can show edit even when inRecord hid it. It never
    // hides anything.
    if (isJbRes) {
        mRootView.findViewById<SettingItem>(R.id.si_menu_edit_res).setVisibility(View.VISIBLE)
    }
    // Pushing, collecting and sharing are blocked for resources that are neither free nor bought.
    // In that case a warning toast shows and the dialog stays open.
    mRootView.findViewById<SettingItem>(R.id.si_menu_push_speaker).setOnClickListener {
        if (isFreeOrBuy) {
            startActivity(PushToAudioActivity.initIntent(this, res.id))
            mDialog.dismiss()
        } else {
            ToastUtil.warn("该资源暂不开放，敬请期待!")
        }
    }
    mRootView.findViewById<SettingItem>(R.id.si_menu_play).setOnClickListener {
        play()
        mDialog.dismiss()
    }

    mRootView.findViewById<SettingItem>(R.id.si_menu_add_collection).setOnClickListener {

        // In the collection page the item cancels by the resource's collect id. cancelCollect's
        // own toast reports the result after this dialog has already closed.
        if (inCollPage) {
            cancelCollect(res.collInfo.collId)
            mDialog.dismiss()
        } else {
            if (isFreeOrBuy) {
                collect(res)
                mDialog.dismiss()
            } else {
                ToastUtil.warn("该资源暂不开放，敬请期待!")
            }
        }
    }
    mRootView.findViewById<SettingItem>(R.id.si_menu_submit_res).setOnClickListener {
        submitRes(res)
        mDialog.dismiss()
    }
    mRootView.findViewById<SettingItem>(R.id.si_menu_info).setOnClickListener {
        toDetail()
        mDialog.dismiss()
    }

    // Moves this single resource and passes its current group as the source group.
    mRootView.findViewById<SettingItem>(R.id.si_menu_move_coll).setOnClickListener {
        moveColl(arrayOf(res), res.collInfo.groupId)
        mDialog.dismiss()
    }
    // isJbRes picks the script editor, which also gets classifyId under group_id. Other resources
    // open the record editor with only the resource.
    mRootView.findViewById<SettingItem>(R.id.si_menu_edit_res).setOnClickListener {
        if (isJbRes) {
            startActivity<SaveJiaobenResActivity>(
                "record" to res,
                "group_id" to classifyId
            )
        } else {
            startActivity<SaveRecordActivity>("record" to res)
        }
        mDialog.dismiss()
    }
    mRootView.findViewById<SettingItem>(R.id.si_menu_share_res).setOnClickListener {

        if (isFreeOrBuy) {
            share(res)
            mDialog.dismiss()
        } else {
            ToastUtil.warn("该资源暂不开放，敬请期待!")
        }
    }
    // Deletes by resource id and channel id. This listener stays in place only when isMyJiaobenRes
    // is false.
    mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).setOnClickListener {
        RecordViewModel.deleteRecord(res.id, res.channel.channelId)
        mDialog.dismiss()
    }
    // Setting a second listener on the delete item replaces the deleteRecord listener set above.
    // Own script resources are deleted as script resources; deleteSuccess follows a success.
    if (isMyJiaobenRes) {
        mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).vis()
        mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).setOnClickListener(
            ResMoreDeleteClickListener(this, inCollPage, inRecord, isJbRes, isFreeOrBuy, res, mDialog,
                play, toDetail, classifyId, isMyJiaobenRes, deleteSuccess, teacherId))
    }
    // Runs after the isMyJiaobenRes block, so with a teacherId the delete item is hidden even when
    // it was just made visible.
    if (teacherId.isNotEmpty()) {
        mRootView.findViewById<SettingItem>(R.id.si_menu_del_res).gone()
        mRootView.findViewById<SettingItem>(R.id.si_menu_edit_res).gone()
    }
    // The window is pinned to the bottom and stretched to the full screen width, giving a bottom
    // sheet. The same block recurs in the other bottom menus.
    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = DeviceUtils.getScreenWidthInt(this@showResMoreMenu)

        }
    }
    mDialog.show()
    return mDialog
}

/**
 * Shows a channel's bottom menu. allow and edit run and then close the dialog, but delete receives
 * the dialog itself, so closing it is left to the caller.
 */
@JvmOverloads
fun Context.showChannelMore(
    id: String,
    allow: () -> Unit = {},
    edit: () -> Unit = {},
    delete: (Dialog) -> Unit = {}
): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_channel_more_menu, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    mRootView.findViewById<SettingItem>(R.id.si_allow_watch_group).setOnClickListener {
        allow()
        mDialog.dismiss()
    }
    // id must be numeric text, since toLong() throws on anything else. The dialog closes only when
    // collChannel calls its success block.
    mRootView.find<SettingItem>(R.id.si_channel_collect).setOnClickListener {
        collChannel(id.toLong()) {
            ToastUtil.show("添加到收藏成功")
            mDialog.dismiss()
        }
    }
    mRootView.find<SettingItem>(R.id.si_edit).setOnClickListener {
        edit()
        mDialog.dismiss()
    }
    mRootView.find<SettingItem>(R.id.si_delete).setOnClickListener {
        delete(mDialog)
    }

    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = DeviceUtils.getScreenWidthInt(this@showChannelMore)

        }
    }
    mDialog.show()
    return mDialog
}

/**
 * 优质评论的底部弹框
 */
fun Context.showCommentMore(res: BaseRes): Dialog {
    // Unlike showResMoreMenu, push and collect here are not gated by a free-or-bought flag.
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_more_menu, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // Adds the resource to a school folder that the user picks.
    mRootView.find<SettingItem>(R.id.si_menu_school_res_add)
        .setOnClickListener(CommentMoreClickListener(this, res, mDialog))
    mRootView.find<SettingItem>(R.id.si_menu_comment_push_speaker).setOnClickListener {
        startActivity(PushToAudioActivity.initIntent(this, res.id))
        mDialog.dismiss()
    }
    mRootView.find<SettingItem>(R.id.si_menu_comment_add_collection).setOnClickListener {
        collect(res)
        mDialog.dismiss()
    }

    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = DeviceUtils.getScreenWidthInt(this@showCommentMore)

        }
    }
    mDialog.show()
    return mDialog
}

/**
 * Lets the user pick a teacher and submits the first given resource to that teacher. res must hold
 * at least one item: only res[0] is read, and an empty vararg throws on click.
 */
fun Context.showTeachersDialog(
    teacherList: ArrayList<MyTeacherResponse.DataBean.TeacherListBean>,
    vararg res: BaseRes
): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_coll_group, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // Reuses the collection-group layout, replacing the title and hiding the add-group entry.
    mRootView.find<TextView>(R.id.tv_dialog_coll_group_title).text = "提交作品给老师"
    mRootView.find<TextView>(R.id.tv_dialog_coll_group_add).visibility = View.GONE
    mRootView.find<RecyclerView>(R.id.rv_dialog_coll_group_list).run {
        layoutManager = LinearLayoutManager(this@showTeachersDialog)
        val adapter = MyTeacherAdapter(R.layout.adapter_jiaoben_school_item, teacherList, false)
        // The click position indexes teacherList directly, so the adapter must be given this same
        // list.
        adapter.setOnItemClickListener { _, _, position ->
            Request.request(
                HttpUtil.user().submitWorks(
                    teacherList[position].org_id,
                    teacherList[position].teacher_id,
                    res[0].id
                ), "", object : Result<ResultBean<String>>() {
                    override fun get(response: ResultBean<String>?) {
                        if (response != null && response.ret) {
                            ToastUtil.show("提交成功")
                        }
                    }

                    // The dialog closes in over, which receives the outcome flag, so it closes on
                    // failure too. Only a response with ret true shows the success toast.
                    override fun over(success: Boolean) {
                        mDialog.dismiss()
                    }
                })
        }
        this.adapter = adapter
    }
    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            // The height is half the screen height after rounding, using integer division: a
            // height of 1920.5 rounds to 1921 and halves to 960.
            attributes.height = DeviceUtils.getScreenHeight(this@showTeachersDialog).roundToInt() / 2
            attributes.width = DeviceUtils.getScreenWidthInt(this@showTeachersDialog)
        }
    }
    mDialog.show()
    return mDialog
}

/**
 * Picks a collection group, either to add res to it (moveColl false) or to move already-collected
 * res there (moveColl true). The header entry creates a new group by name, and list rows target an
 * existing group.
 */
fun Context.showCollGroupDialog(
    groupList: CollGroupList,
    moveColl: Boolean = false, vararg res: BaseRes
): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_coll_group, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // Curried callback: given a group name, it returns the result handler that shows a toast and
    // closes the dialog. For example, moveColl true, group "A" and result false show "移动到A失败".
    val addCollResult: (String) -> (Boolean) -> Unit = { groupName ->
        { result ->
            ToastUtil.tip(
                "${if (moveColl) "移动" else "添加"}到$groupName${if (result) "成功" else "失败"}",
                R.drawable.icon_success
            )
            mDialog.dismiss()
            Unit
        }
    }
    mRootView.find<TextView>(R.id.tv_dialog_coll_group_title).text =
        if (moveColl) "移动到分组" else "添加到收藏"
    mRootView.find<TextView>(R.id.tv_dialog_coll_group_add).setOnClickListener {
        // createCollGroup's callback only gets the name, so the request itself carries the new
        // name. That means moveGroup with newGroupName and its default "-1" group ids, or collRes
        // with groupId 0.
        createCollGroup { groupName: String ->
            if (moveColl) {
                // Several resources are sent as one comma-joined string of collect ids; for
                // example, ids "7" and "9" become "7,9".
                moveGroup(
                    res.joinToString(",") { it.collInfo.collId },
                    groupName, cancelResult = addCollResult(groupName)
                )
            } else {
                collRes(
                    groupId = 0,
                    groupName = groupName,
                    result = addCollResult(groupName),
                    res = *res
                )
            }
        }
    }
    mRootView.find<RecyclerView>(R.id.rv_dialog_coll_group_list).run {
        layoutManager = LinearLayoutManager(this@showCollGroupDialog)
        val adapter = MyGroupListAdapter(
            data = groupList.groupList,
            showMore = false
        ).also {
            // Rows come from groupList.groupList. A row with a null group_name shows "分组" in the
            // result toast.
            it.click(item = {
                if (it.status == 1) {
                    ToastUtil.tip("资源已在${it.group_name}分组", R.drawable.icon_existed)
                } else {
                    if (moveColl) {
                        // The source group comes from res[0] alone, and that one id is sent along
                        // with every joined collect id.
                        moveGroup(
                            res.joinToString(",") { item -> item.collInfo.collId },
                            fromGroupId = res[0].collInfo.groupId,
                            toGroupId = it.group_id.toString(),
                            cancelResult = addCollResult(it.group_name ?: "分组")
                        )
                    } else collRes(
                        groupId = it.group_id,
                        groupName = null,
                        result = addCollResult(it.group_name ?: "分组"),
                        res = *res
                    )
                }
            })
        }
        this.adapter = adapter
    }
    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.height = DeviceUtils.getScreenHeight(this@showCollGroupDialog).roundToInt() / 2
            attributes.width = DeviceUtils.getScreenWidthInt(this@showCollGroupDialog)
        }
    }
    mDialog.show()
    return mDialog
}

/**
 * Asks for a new group name of at most 10 characters. On confirm, group runs with the text and
 * then the dialog closes.
 */
@SuppressLint("SetTextI18n")
fun Context.createCollGroup(group: (String) -> Unit = {}): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_create_group, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // The counter shows the current and maximum length as the user types, for example 3/10.
    mRootView.find<ContainsEmojiEditText>(R.id.et_group_name).setMaxLength(
        10, onLengthChange = { currentCount, maxCount ->
            mRootView.find<TextView>(R.id.tv_count_tip).text =
                "$currentCount/$maxCount"
        })


    mRootView.find<TextView>(R.id.tv_ensure).setOnClickListener {
        // Only an empty field is rejected; a warning shows and the dialog stays open.
        if (mRootView.find<ContainsEmojiEditText>(R.id.et_group_name).text.isNullOrEmpty()) {
            ToastUtil.warn("请填写分组名称", 0)
        } else {
            group(mRootView.find<ContainsEmojiEditText>(R.id.et_group_name).text.toString())
            mDialog.dismiss()
        }
    }

    mRootView.find<TextView>(R.id.tv_cancel).setOnClickListener {
        mDialog.dismiss()
    }
    // Clears the field but leaves the dialog open.
    mRootView.find<FrameLayout>(R.id.fl_delete).setOnClickListener {
        mRootView.find<ContainsEmojiEditText>(R.id.et_group_name).setText("")
    }
    // The layout also holds DialogUtil.dialogCreateGroup's field and buttons
    listOf(R.id.et_input_content, R.id.tv_delete, R.id.tv_close).forEach { mRootView.find<View>(it).visibility = View.GONE }

    mDialog.show()
    return mDialog
}

/**
 * 取消收藏
 */
private fun cancelCollect(
    collectId: String,
    cancelResult: (Boolean) -> Unit = {}
) {
    // Removes one collect entry by id, with all handling done in over. cancelResult gets the
    // success flag first. A toast follows, and on success ChangeGroup and RefreshPlaylistDetail
    // events are posted.
    Request.request(HttpUtil.resource().removeCollect(collectId), "取消收藏",
        object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>) {
            }

            override fun over(success: Boolean) {
                cancelResult(success)
                if (success) {
                    ToastUtil.show("取消收藏成功")
                    EventBus.getDefault().post(RefreshPlaylistDetail())
                    EventBus.getDefault().post(ChangeGroup())
                } else {
                    ToastUtil.show("取消收藏失败")
                }
            }
        })
}

/**
 * 移动分组
 */
private fun moveGroup(
    collId: String,
    newGroupName: String? = null,
    fromGroupId: String = "-1",
    toGroupId: String = "-1",
    cancelResult: (Boolean) -> Unit = {}
) {
    // Moves collected items identified by the comma-separated collId. Callers give either
    // newGroupName and keep the "-1" ids, or fromGroupId and toGroupId and leave the name null.
    Request.request(
        HttpUtil.res().collectMove(
            "R", collId,
            newGroupName,
            fromGroupId, toGroupId
        ), "移动分组",
        object : Result<HttpResponse>() {
            // The result is handled in get rather than over, and over does nothing. Events are
            // posted only when ret is true, and cancelResult receives ret either way.
            override fun get(response: HttpResponse) {
                if (response.ret) {
                    EventBus.getDefault().post(ChangeGroup())
                    EventBus.getDefault().post(RefreshPlaylistDetail())
                }
                cancelResult(response.ret)
            }

            override fun over(success: Boolean) {
            }
        })
}

/**
 * 单行输入框弹框
 */
@SuppressLint("SetTextI18n")
fun Context.singleInputDialog(
    title: String, initialText: String = "",
    maxLength: Int, onFinish: (String) -> Unit
): Dialog {
    // Shows a one-line input box titled with title. onFinish gets the field's text, which may be
    // empty, when the sure button is pressed.
    val dialogRootView = LayoutInflater.from(this).inflate(R.layout.dialog_single_input, null)
    val dialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(dialogRootView)
    }
    dialogRootView.find<TextView>(R.id.tv_single_input_label).text = title
    // Starts at 0/maxLength, and the length callback updates it as the field changes.
    dialogRootView.find<TextView>(R.id.tv_single_input_indicator).text = "0/$maxLength"
    dialogRootView.find<EditText>(R.id.et_single_input)
        .apply {
            setMaxLength(maxLength, SingleInputWarnCallback) { currentCount, maxCount ->
                dialogRootView.find<TextView>(R.id.tv_single_input_indicator)
                    .text = "$currentCount/$maxCount"
            }
            filterEmoji()
            hint = title
            setText(initialText)
            // Selected after setText so that typing replaces the whole initial text.
            selectAll()
        }
    dialogRootView.find<TextView>(R.id.btn_single_input_cancel).setOnClickListener {
        // Uses cancel() rather than dismiss(), so a cancel listener the caller sets on the
        // returned dialog also runs.
        dialog.cancel()
    }
    dialogRootView.find<TextView>(R.id.btn_single_input_sure).setOnClickListener {
        onFinish(dialogRootView.find<EditText>(R.id.et_single_input).text.toString())
        dialog.dismiss()
    }
    dialogRootView.find<ImageView>(R.id.iv_single_clear_input).setOnClickListener {
        dialogRootView.find<EditText>(R.id.et_single_input).setText("")
    }

    dialog.window?.apply {
        // Integer math gives four fifths of the screen width, for example 1080 * 4 / 5 = 864
        // pixels.
        attributes.width = DeviceUtils.getScreenWidthInt(this@singleInputDialog) * 4 / 5
    }
    dialog.show()
    return dialog
}

/**
 * Lists topics to choose from. A tap passes the topic to onSelect and closes the dialog.
 */
fun Context.showTopicGroupDialog(
    topicList: List<RecordTopic>, isRecord: Boolean = true,
    onSelect: (RecordTopic) -> Unit
): Dialog {
    val mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_record_topic_group, null)
    val mDialog = Dialog(this, R.style.dialogTransparent).apply {
        setContentView(mRootView)
    }
    // The add item opens the page that creates a new topic (isRecord) or folder.
    mRootView.find<TextView>(R.id.tv_dialog_topic_group_add)
        .setOnClickListener(TopicGroupClickListener(this, isRecord, mDialog, topicList, onSelect))

    mRootView.find<RecyclerView>(R.id.rv_dialog_topic_group_list).run {
        layoutManager = LinearLayoutManager(this@showTopicGroupDialog)
        val adapter = RecordTopicListAdapter(topicList, false)
        adapter.onClick(onItemClick = { t: RecordTopic ->
            onSelect(t)
            mDialog.dismiss()
        })
        this.adapter = adapter
    }
    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.height = DeviceUtils.getScreenHeight(this@showTopicGroupDialog).roundToInt() / 2
            attributes.width = DeviceUtils.getScreenWidthInt(this@showTopicGroupDialog)
        }
    }
    mDialog.show()
    return mDialog
}

/**
 * Builds a topic menu in code rather than from a layout. It holds an optional school item plus
 * edit and delete, all in a SettingGroup that becomes the content view.
 */
fun Context.recordTopicMenu(
    topic: RecordTopic,
    canAddToSchool: Boolean = false,
    onChange: () -> Unit = {}
): Dialog {
    val mDialog = Dialog(this, R.style.dialogTransparent)
    val addToSchool = SettingItem(this).apply {
        // atSchool 1 marks a topic already in school resources, so the icon, label and click all
        // switch to removing it. Any other value means adding.
        icon = if (topic.atSchool == 1L) resources.getDrawable(R.drawable.school_icon_quxiao) else resources.getDrawable(R.drawable.school_icon_tj)
        // The top background goes to whichever item comes first: addToSchool when it is added,
        // otherwise edit.
        if (canAddToSchool) {
            menuBackgournd = resources.getDrawable(R.drawable.bottom_menu_top)
        }
        label = if (topic.atSchool == 1L) "取消添加到校本资源" else "添加到校本资源"
        showArrow = false
    }
    val edit = SettingItem(this).apply {
        icon = resources.getDrawable(R.drawable.more_icon_bj)
        if (!canAddToSchool)
            menuBackgournd = resources.getDrawable(R.drawable.bottom_menu_top)
        label = "编辑"
        showArrow = false
    }
    val delete = SettingItem(this).apply {
        icon = resources.getDrawable(R.drawable.more_icon_del)
        label = "删除"
        showArrow = false
    }
    val group = SettingGroup(this).apply {
        showDivider = true
        hideTitle = true
        showWhenNoItem = false
        if (canAddToSchool) {
            addView(addToSchool)
        }
        addView(edit)
        addView(delete)
    }

    // Both branches close the menu in over, whatever the outcome. onChange runs only when the
    // response has ret true.
    addToSchool.setOnClickListener {
        if (topic.atSchool == 1L) {
            Request.request(HttpUtil.record().removeFromSchool(topic.id.toString()), "", object :
                Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>?) {
                    if (response != null && response.ret) {
                        ToastUtil.show("取消成功")
                        onChange()
                    }
                }

                override fun over(success: Boolean) {
                    mDialog.dismiss()
                }
            })
        } else {
            Request.request(HttpUtil.record().addToSchool(topic.id.toString()), "", object :
                Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>?) {
                    if (response != null && response.ret) {
                        ToastUtil.show("添加成功")
                        onChange()
                    }
                }

                override fun over(success: Boolean) {
                    mDialog.dismiss()
                }
            })
        }
    }

    edit.setOnClickListener {
        // Opens the topic editor with the topic under the "topic" key.
        startActivity<RecordTopicInfoActivity>("topic" to topic)
        mDialog.dismiss()
    }
    delete.setOnClickListener {
        // The menu closes at once; the toast follows once the delete succeeds.
        RecordViewModel.deleteTopic(topic.id.toString(), RecordTopicDeleteToast)
        mDialog.dismiss()
    }
    // Set as the content view only after all items and listeners are in place.
    mDialog.setContentView(group)
    if (null != mDialog.window) {
        mDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = DeviceUtils.getScreenWidthInt(this@recordTopicMenu)
        }
    }
    mDialog.show()
    return mDialog
}
