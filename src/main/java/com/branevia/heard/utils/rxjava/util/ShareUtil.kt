/*
 * Builds the share and collect actions for resources: bottom dialogs, ShareSDK platform shares,
 * clipboard copies and collect-group requests. For resource ids, a dialog click goes to shareQQ,
 * shareWeChat or shareFriends, then to sharePlatform, then to getShareBean, which asks the server
 * for a ShareBean. Only after that reply does toParam turn the bean into ShareSDK params. A
 * ShareBean the caller already holds goes through shareBean instead, with no request. Success,
 * failure and cancel callbacks are set on the platform's listener, so they run later from ShareSDK
 * rather than inside the calling method.
 */
package com.branevia.heard.utils.rxjava.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.R
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.setMaxLength
import com.branevia.heard.extension.showCollGroupDialog
import com.branevia.heard.extension.showTeachersDialog
import com.branevia.heard.model.bean.IdCollectBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.ShareBean
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.utils.DeviceUtils
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CollGroupList
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse

import java.util.ArrayList

import kotlin.jvm.JvmOverloads

/*******以下为分享*********/

@SuppressLint("SetTextI18n")
fun Context.share(vararg res: BaseRes): Dialog {
    // res must hold at least one item, because reduce and res[0] throw on an empty array; the
    // dialog cannot be dismissed by back or by an outside tap, only by its own buttons.
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
    val dialog = Dialog(this, R.style.dialogTransparent)
    dialog.setContentView(view)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)

    var platformName: String? = null

    // Sums the durations of all resources, for example 120 and 95 give 215, which secToTime
    // formats for the duration label.
    val duration = res.map { it.duration }.reduce { a, b -> a + b }
    // These ids are passed on as a vararg and joined with commas into a single share-URL request,
    // so every resource gets one shared link.
    val resIds = res.map { it.id }.toTypedArray()

    // Each helper builds the callback for one platform; only the failure toast adds the platform
    // name, so a failed QQ share shows "分享失败！QQ".
    fun shareSuccessFor(platformName: String): () -> Unit {
        return { ToastUtil.succeed("分享成功！") }
    }

    fun shareFailFor(platformName: String): () -> Unit {
        val s = "分享失败！"
        return { ToastUtil.error(s + platformName) }
    }

    fun shareCancelFor(platformName: String): () -> Unit {
        return { ToastUtil.show("分享取消！") }
    }

    view.findViewById<ImageButton>(R.id.ib_share_cancel).setOnClickListener {
        dialog.dismiss()
    }

    view.findViewById<ImageView>(R.id.iv_share_res_poster).loadRoundIcon(res[0].poster)

    // The title is the first resource's name, then a marker if there is more than one, then the
    // count, for example "A等2首资源" for two resources whose first is named A.
    view.findViewById<TextView>(R.id.tv_share_res_title).text = "${res[0].name}${if (res.size > 1) "等" else ""}${res.size}首资源"

    view.findViewById<TextView>(R.id.tv_share_res_duration).text = "时长：${TimeUtils.secToTime(duration)}"

    val content = view.findViewById<EditText>(R.id.et_share_res_recommend)
    // The counter label is rewritten on each edit and shows the current length over the
    // 50-character cap.
    content.setMaxLength(50) { length, remainLength ->
        view.findViewById<TextView>(R.id.tv_share_res_max_length).text = "$length/50"
    }

    // Reads the same EditText as content, so recommend and demand carry the same text.
    fun getDemand() = view.findViewById<EditText>(R.id.et_share_res_recommend).text.toString()

    // Each platform button records its name, starts the share and dismisses at once; the result
    // comes back later through the callbacks, after the dialog is gone.
    view.findViewById<TextView>(R.id.tv_share_res_to_wechat).setOnClickListener {
        platformName = "微信"
        val recommend = content.text.toString()
        shareWeChat(*resIds, recommend = recommend, demand = getDemand(), shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_comments).setOnClickListener {
        platformName = "朋友圈"
        val recommend = content.text.toString()
        shareFriends(*resIds, recommend = recommend, demand = getDemand(), shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_qq).setOnClickListener {
        platformName = "QQ"
        val recommend = content.text.toString()
        shareQQ(*resIds, recommend = recommend, demand = getDemand(), shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    // The toast is shown right away, but the copy happens only when the share-URL request returns
    // data, so it can appear even if nothing ends up copied.
    view.findViewById<TextView>(R.id.tv_share_res_to_clip_broad).setOnClickListener {
        val recommend = content.text.toString()
        shareClipBoard(*resIds, recommend = recommend, demand = getDemand())
        ToastUtil.show("已复制到粘贴板！")
        dialog.dismiss()
    }

    // Bottom gravity and a width equal to the screen width make the dialog sit as a full-width
    // sheet along the bottom edge.
    dialog.window?.apply {
        setGravity(Gravity.BOTTOM)
        attributes.width = DeviceUtils.getScreenWidthInt(this@share)
    }
    dialog.show()
    return dialog
}

/**
 * Same dialog for a ShareBean that is already in hand, with no poster, title or recommend inputs;
 * shares go through shareBean, so no request is made and the clipboard copy is immediate.
 */
fun Context.share(shareBean: ShareBean): Dialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_share_without_content, null)
    val dialog = Dialog(this, R.style.dialogTransparent)
    dialog.setContentView(view)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)

    fun shareSuccessFor(platformName: String): () -> Unit {
        return { ToastUtil.succeed("分享成功！") }
    }

    fun shareFailFor(platformName: String): () -> Unit {
        val s = "分享失败！"
        return { ToastUtil.error(s + platformName) }
    }

    fun shareCancelFor(platformName: String): () -> Unit {
        return { ToastUtil.show("分享取消！") }
    }

    var platformName: String? = null

    view.findViewById<ImageButton>(R.id.ib_share_cancel).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_wechat).setOnClickListener {
        platformName = "微信"
        shareWeChat(shareBean, shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_comments).setOnClickListener {
        platformName = "朋友圈"
        shareFriends(shareBean, shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_qq).setOnClickListener {
        platformName = "QQ"
        shareQQ(shareBean, shareSuccess = shareSuccessFor(platformName!!), shareFail = shareFailFor(platformName!!), shareCancel = shareCancelFor(platformName!!))
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.tv_share_res_to_clip_broad).setOnClickListener {
        shareClipBoard(shareBean)
        ToastUtil.show("已复制到粘贴板！")
        dialog.dismiss()
    }

    dialog.window?.apply {
        setGravity(Gravity.BOTTOM)
        attributes.width = DeviceUtils.getScreenWidthInt(this@share)
    }
    dialog.show()
    return dialog
}

/**
 * Opens the OnekeyShare panel with an extra copy-link entry that puts url on the clipboard as
 * plain text with no label.
 */
fun Context.showShare(url: String, title: String, des: String, img: String?) {

    val bm = BitmapFactory.decodeResource(resources, R.mipmap.icon_share)
    val oks = OnekeyShare()
    oks.setCustomerLogo(bm, "复制链接") {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.primaryClip = ClipData.newPlainText(null, url)
        ToastUtil.show("已复制到粘贴板！")
    }
    with(oks) {
        disableSSOWhenAuthorize()
        setTitle(title)
        titleUrl = url // 标题的超链接
        text = des
        setUrl(url)
        // When there is no image, an empty image array is set instead of an image URL.
        if (img != null) {
            setImageUrl(img)
        } else {
            imageArray = arrayOf<String>()
        }
        show(this@showShare)
    }

}

/**
 * Unlike the WeChat and Moments overloads, the three callbacks have no defaults, so each caller
 * must pass them.
 */
fun shareQQ(
    vararg resId: String,
    recommend: String = "",
    demand: String = "",
    shareSuccess: () -> Unit,
    shareFail: () -> Unit,
    shareCancel: () -> Unit
) = sharePlatform(QQ.NAME, recommend, demand, shareSuccess, shareFail, shareCancel, *resId)

/**
 * Shares an existing bean to QQ; toParam gets false, so the share is always a webpage.
 */
fun shareQQ(
    shareBean: ShareBean,
    shareSuccess: () -> Unit,
    shareFail: () -> Unit,
    shareCancel: () -> Unit
) = shareBean(shareBean, QQ.NAME, shareSuccess, shareFail, shareCancel)

/**
 * WeChat is the only platform for which toParam may build a mini program share, since only
 * Wechat.NAME makes its flag true.
 */
fun shareWeChat(
    vararg resId: String,
    recommend: String = "",
    demand: String = "",
    shareSuccess: () -> Unit = { ToastUtil.succeed("分享成功！") },
    shareFail: () -> Unit = { ToastUtil.error("分享失败！") },
    shareCancel: () -> Unit = { ToastUtil.show("分享取消！") }
) = sharePlatform(Wechat.NAME, recommend, demand, shareSuccess, shareFail, shareCancel, *resId)

fun shareWeChat(
    shareBean: ShareBean,
    shareSuccess: () -> Unit,
    shareFail: () -> Unit,
    shareCancel: () -> Unit
) = shareBean(shareBean, Wechat.NAME, shareSuccess, shareFail, shareCancel)

/**
 * Moments shares always go out as webpages, because WechatMoments.NAME never matches Wechat.NAME
 * in toParam.
 */
fun shareFriends(
    vararg resId: String,
    recommend: String = "",
    demand: String = "",
    shareSuccess: () -> Unit = { ToastUtil.succeed("分享成功！") },
    shareFail: () -> Unit = { ToastUtil.error("分享失败！") },
    shareCancel: () -> Unit = { ToastUtil.show("分享取消！") }
) = sharePlatform(WechatMoments.NAME, recommend, demand, shareSuccess, shareFail, shareCancel, *resId)

fun shareFriends(
    shareBean: ShareBean,
    shareSuccess: () -> Unit,
    shareFail: () -> Unit,
    shareCancel: () -> Unit
) = shareBean(shareBean, WechatMoments.NAME, shareSuccess, shareFail, shareCancel)

/**
 * Copies only after the server returns a ShareBean, using shareTitle as the clip label and url as
 * its text; if the reply has no data, nothing is copied.
 */
fun Context.shareClipBoard(vararg resId: String, recommend: String = "", demand: String = "") = getShareBean(*resId, recommend = recommend, demand = demand) { bean ->
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.primaryClip = ClipData.newPlainText(bean.shareTitle, bean.url)
}

/**
 * Copies at once from the given bean, with no request.
 */
fun Context.shareClipBoard(shareBean: ShareBean) {
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.primaryClip = ClipData.newPlainText(shareBean.shareTitle, shareBean.url)
}

/**
 * resId comes last as a vararg, so callers pass the name, texts and callbacks by position before
 * spreading the ids. The listener is set before share, so results from that share reach these
 * callbacks.
 */
fun sharePlatform(
    platformName: String,
    recommend: String = "",
    demand: String = "",
    shareSuccess: () -> Unit = { ToastUtil.succeed("分享成功！") },
    shareFail: () -> Unit = { ToastUtil.error("分享失败！") },
    shareCancel: () -> Unit = { ToastUtil.show("分享取消！") },
    vararg resId: String
) = getShareBean(*resId, recommend = recommend, demand = demand) { shareBean ->
    val platform = ShareSDK.getPlatform(platformName)
    platform.platformActionListener = object : PlatformActionListener {
        override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
            shareSuccess()
        }

        override fun onCancel(p0: Platform?, p1: Int) {
            shareCancel()
        }

        // Logs the platform name, the action code and the throwable under the "share" tag before
        // the failure callback runs.
        override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
            EasyLog.t("share").error("""
                    {
                        "平台:${p0?.name}",
                        "p1":${p1},
                        "异常":${p2}
                    }
                """.trimIndent())
            shareFail()
        }

    }
    // Only the WeChat platform name passes true, which lets an "mp" bean become a mini program
    // share.
    val params = shareBean.toParam(platformName == Wechat.NAME)
    // Appends the recommend text and the comma-joined ids to the mini program path, for example
    // key k, recommend "hi" and ids a, b give "pages/play?key=k&recommend=hi&resId=a,b".
    params.wxPath = "${params.wxPath}&recommend=$recommend&resId=${resId.joinToString(",")}"
    platform.share(params)
}

/**
 * Same listener setup as sharePlatform, but for a bean the caller supplies: no server request and
 * no extra path parameters, and by default each callback does nothing.
 */
fun shareBean(
    shareBean: ShareBean,
    platformName: String,
    shareSuccess: () -> Unit = {},
    shareFail: () -> Unit = {},
    shareCancel: () -> Unit = {}
) {
    val platform = ShareSDK.getPlatform(platformName)
    platform.platformActionListener = object : PlatformActionListener {
        override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
            shareSuccess()
        }

        override fun onCancel(p0: Platform?, p1: Int) {
            shareCancel()
        }

        override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
            EasyLog.t("share").error("""
                    {
                        "平台:${p0?.name}",
                        "p1":${p1},
                        "异常":${p2}
                    }
                """.trimIndent())
            shareFail()
        }

    }
    platform.share(shareBean.toParam(platformName == Wechat.NAME))
}

/**
 * The bean's url serves as both the title link and the content link, and poster serves as the
 * image.
 */
private fun ShareBean.toParam(canToMiniProgram: Boolean = false) = Platform.ShareParams().apply {
    title = shareTitle
    titleUrl = this@toParam.url
    text = shareText
    url = this@toParam.url
    imageUrl = poster
    // A mini program share needs both type "mp" and the flag, so an "mp" bean shared to QQ still
    // falls to the webpage branch.
    if ("mp" == this@toParam.type && canToMiniProgram) {
        shareType = Platform.SHARE_WXMINIPROGRAM
        wxUserName = "YOUR_WX_MINI_PROGRAM_ID"
        wxPath = "pages/play?key=$shareKey"
        wxMiniProgramType = 0
    } else {
        shareType = Platform.SHARE_WEBPAGE
    }
}

/**
 * Requests the share URL with the ids joined by commas; onResult runs only when the reply's data
 * is non-null, and over ignores the success flag.
 */
private fun getShareBean(vararg resId: String, recommend: String = "", demand: String = "", onResult: (ShareBean) -> Unit = {}) {
    Request.request(HttpUtil.resource().getShareUrl(shareDataId = resId.joinToString(","), recommend = recommend, demand = demand), "获取分享URL", object : Result<ResultBean<ShareBean>>() {
        override fun get(response: ResultBean<ShareBean>) {
            response.data?.apply(onResult)
        }

        override fun over(success: Boolean) {

        }
    })
}

/*******以上为分享*********/
/*******以下为收藏*********/

/**
 * 多选
 */
@JvmOverloads
fun Context.collect(vararg res: BaseRes, move: Boolean = false) {
    // The group list is asked for with the resource id only when exactly one resource is selected,
    // and with null for several; move is passed through to the dialog.
    val resId = if (res.size == 1) res[0].id else null
    Request.request(HttpUtil.res().collectGroupList(resId), "获取收藏分组列表", object : Result<ResultBean<CollGroupList>>() {
        override fun get(response: ResultBean<CollGroupList>) {
            val data = response.data
            this@collect.showCollGroupDialog(data, move, *res)
        }

        override fun over(success: Boolean) {

        }
    })
}

/**
 * Asks for the followed teachers with the argument "1"; the teacher dialog opens only when the
 * list has at least one entry. A null response or a false ret shows nothing.
 */
fun Context.submitRes(res: BaseRes) {
    Request.request(HttpUtil.user().myTeachers("1"),"",object : Result<MyTeacherResponse>() {
        override fun get(response: MyTeacherResponse?) {
            if (response != null && response.ret){
                val data = response.data
                if (data != null){
                    // Copies teacher_list into an ArrayList for showTeachersDialog; an empty list
                    // or null data gives the same warning.
                    val teacherList = ArrayList<MyTeacherResponse.DataBean.TeacherListBean>()
                    teacherList.addAll(data.teacher_list)
                    if (teacherList.size > 0){
                        this@submitRes.showTeachersDialog(teacherList, res)
                    }else{
                        ToastUtil.warn("暂时还未关注任何老师，快去关注吧！")
                    }
                }else {
                    ToastUtil.warn("暂时还未关注任何老师，快去关注吧！")
                }

            }
        }

        override fun over(success: Boolean) {

        }
    })
}

/**
 * Works like collect, but always opens the dialog in move mode and drops the group the resources
 * are in now from the choices.
 */
fun Context.moveColl(res: Array<BaseRes>, currGroupId: String) {
    val resId = if (res.size == 1) res[0].id else null
    Request.request(HttpUtil.res().collectGroupList(resId), "获取收藏分组列表", object : Result<ResultBean<CollGroupList>>() {
        override fun get(response: ResultBean<CollGroupList>) {
            val data = response.data
            // 移动时不显示当前所在的分组
            val indexOfFirst = data.groupList?.indexOfFirst { it.group_id.toString() == currGroupId }
            if (indexOfFirst in 0..(data.groupList?.size ?: 0)) {
                data.groupList?.removeAt(indexOfFirst!!)
            }
            this@moveColl.showCollGroupDialog(data, true, *res)
        }

        override fun over(success: Boolean) {

        }
    })
}

/**
 * 多个（单选部分时），需要传入父级groupId
 */
@JvmOverloads
fun collRes(groupId: Long = 0L,groupName:String? = null,
            result: (Boolean) -> Unit = { if (it) ToastUtil.succeed("收藏成功！") },
            vararg res: BaseRes){
    // Saves with type "R"; ids, gengerate values and media types are each joined with commas in
    // the same order, so two resources give "id1,id2" beside matching lists. result is called only
    // from get, and always with true.
    Request.request(HttpUtil.res().collectSave("R", res.joinToString(",") { it.id }, res.joinToString(",") { it.gengerate }, res.joinToString(","){it.mediaType}, groupId,groupName), "收藏资源", object : Result<ResultBean<IdCollectBean>>() {
        override fun get(response: ResultBean<IdCollectBean>) {
            val data = response.data
            result(true)
        }

        override fun over(success: Boolean) {
        }
    })
}

@JvmOverloads
fun collChannel(groupId: Long = 0L,result: (Boolean) -> Unit = {
    if (it) {
        ToastUtil.succeed("收藏成功！")
    }
}
) {
    Request.request(HttpUtil.res().collectSave("C", "", "", "", groupId,""), "收藏资源", object : Result<ResultBean<IdCollectBean>>() {
        override fun get(response: ResultBean<IdCollectBean>) {
            val data = response.data
            result(true)
        }

        override fun over(success: Boolean) {

        }
    })
}

/*******以上为收藏*********/

fun Context.shar(bean: ShareBean){

}
