/*
 * Adds members to the current family, User.orgId(), in two ways: by a QR code the server creates,
 * which can be copied as text or saved to the gallery, or directly by mobile number. initView sets
 * the layout, starts the asynchronous createQr request and fills the family header from the
 * locally stored user record. copyUrl links the pieces: it stays empty until createQr succeeds, so
 * the copy button refuses until then. createQr also reveals the save button once the QR bitmap is
 * in place.
 */
package com.branevia.heard.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.RegularTools
import com.branevia.heard.utils.database.UserDBUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.CreateQrResponse
import com.branevia.heard.utils.rxjava.util.QRCodeUtil
import com.branevia.heard.utils.shared.User
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_add_family.*
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

class AddFamilyActivity : AActivity() {

    /**
     * Holds the QR payload text, and an empty string means no QR code has loaded yet.
     */
    private var copyUrl = ""
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_add_family)
        initTitleBar("添加成员")
        // setContentView runs first, so the views that createQr's callback touches already exist
        // when it returns.
        createQr()
        getFamilyInfo()

        tv_save_to_album.setOnClickListener {
            saveQr()
        }
        tv_copy.setOnClickListener {
            if (copyUrl.isNullOrEmpty()) {
                ToastUtil.show("二维码信息错误")
                return@setOnClickListener
            }
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText(null, copyUrl)
            // Overwrites whatever is on the clipboard with the payload as plain text, and no
            // confirmation is shown.
            cm.primaryClip = mClipData
        }
        fl.setOnClickListener {
            // The empty check runs before the format check, so each failure gets its own message.
            if (et_input_phone.text.toString().isNullOrEmpty()) {
                ToastUtil.show("手机号不能为空")
                return@setOnClickListener
            }
            if (!RegularTools.isMobile(et_input_phone.text.toString())) {
                ToastUtil.show("请输入正确的电话号码")
                return@setOnClickListener
            }
            Request.request(HttpUtil.org().joinFamily("addByPhone", User.uid(), User.orgId(), et_input_phone.text.toString()),
                    "通过手机号添加成员", object : Result<HttpResponse>() {
                // The response body is not read, so any success counts as added and the field is
                // cleared for the next number.
                override fun get(d: HttpResponse?) {
                    ToastUtil.show("添加成功")
                    et_input_phone.setText("")
                }

                override fun over(success: Boolean) {}
            })

        }
    }

    private fun getFamilyInfo() {
        // Scans every family of the stored user for the current org id. With no match the header
        // keeps its layout defaults, and if several match the last one wins.
        UserDBUtils(mContext).getById(User.uid()).orglist.forEach {
            if (it.orgId == User.orgId()) {
                tv_name.text = it.orgName
                // The admin name is taken by removing the suffix 的家庭 from the family name, so a
                // family named X的家庭 shows 管理员: X.
                tv_admin.text = "管理员: ${it.orgName.replace("的家庭", "")}"
                val url = it.orgLogo
                // The logo loads only when non-empty; otherwise iv_head keeps its layout image.
                if (url != null && url.isNotEmpty())
                    ImageLoadUtils.loadRoundIcon(this@AddFamilyActivity, it.orgLogo, iv_head)
            }
        }
    }

    private fun createQr() {

        // The key joins uid and org id with a dot, so uid 12 and org 34 send "12.34" with type
        // FAMILY_JOIN.
        Request.request(HttpUtil.user().createFamilyQr("${User.uid()}.${User.orgId()}", "FAMILY_JOIN"),
                "创建家庭", object : Result<CreateQrResponse>() {
            override fun get(d: CreateQrResponse?) {
                // A null response, data or qrcode_data skips the whole block, which leaves copyUrl
                // empty and the save button unchanged.
                d?.data?.qrcode_data?.let { url ->
                    copyUrl = url
                    // The payload is encoded as a 300 by 300 pixel bitmap.
                    iv_qr_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, 300, 300))
                    tv_save_to_album.visibility = View.VISIBLE
                }
            }

            override fun over(success: Boolean) {

            }
        })
    }

    private fun saveQr() {
        // Relies on iv_qr_code holding a bitmap, which createQr sets before it reveals the save
        // button.
        val bitmap: Bitmap = (iv_qr_code.drawable as BitmapDrawable).bitmap
        PermissionUtil.externalStorage(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                // insertImage returns null when the insert fails. The title is the current time in
                // milliseconds plus .jpg, and the description is empty.
                val saved = MediaStore.Images.Media.insertImage(contentResolver,
                        bitmap, System.currentTimeMillis().toString() + ".jpg", "")
                ToastUtil.show(if (saved != null) "保存成功" else "保存失败")
            }

            override fun onRequestPermissionFailure() {
                ToastUtil.show("无法获取存储权限，保存失败")

            }

        }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY))
    }

}
