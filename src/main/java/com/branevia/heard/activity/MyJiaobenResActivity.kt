/*
 * Lists the child directories of a resource classification. Through an empty teacherId, one class
 * serves two modes. With no teacher it shows the user's own resources and offers an add menu for
 * uploading or creating a directory. With a teacher it shows that teacher's resources read-only.
 * Each resume, and each retry from the empty layout, reloads the list through getMyRes.
 */
package com.branevia.heard.activity

import android.widget.ImageView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyJiaobenResAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.listner.JiaobenRightAdd
import com.branevia.heard.utils.PopUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.ChildrenDirResponse
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_my_jiaoben_res.*
import org.jetbrains.anko.startActivity

class MyJiaobenResActivity : AActivity(), EmptyLayout.EmptyRetry {
    override fun retry() {
        getMyRes()
    }

    /**
     * Missing extras become empty strings. An empty teacherId selects own-resource mode for the
     * title, the add menu, the endpoint and the empty message.
     */
    internal val orgId: String   by lazy { intent.getStringExtra("org_id_pub") ?: "" }
    internal val classifyId:String by lazy { intent.getStringExtra("classify_id") ?: "" }
    internal val teacherId: String by lazy { intent.getStringExtra("teacher_id") ?: "" }
    private val teacherName by lazy { intent.getStringExtra("teacher_name") ?: "" }
    var list = arrayListOf<ChildrenDirResponse.DataBean.ClassifyListBean>()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_jiaoben_res)
        initTitleBar(if (teacherId.isEmpty()) "我的资源" else "$teacherName"+"的资源")
        if (teacherId.isEmpty()) {
            title_bar.setRightImage(R.mipmap.playlist_add)
            title_bar.setRightText("添加")
            whenClickAdd()
        }
    }

    override fun onResume() {
        super.onResume()
        // The no-network state is set before each request, with this activity as the EmptyRetry
        // handler, so retry() runs getMyRes again.
        emptyLayout?.showNoNet("暂无网络",this)
        getMyRes()
    }

    private fun whenClickAdd() {
        title_bar.onClick(rightClick = {
            PopUtil.jiaobenTopRight(this, title_bar.findViewById<ImageView>(R.id.img_title_bar_right), object : JiaobenRightAdd {
                override fun upload() {
                    startActivity<ChooseLocalResActivity>("classify_id" to classifyId, "org_id_pub" to orgId)
                }

                override fun createDir() {
                    startActivity<CreateOrEditJiaobenDirActivity>()
                }

            })
        })
    }

    private fun getMyRes() {
        // Own resources are queried by classifyId alone. A teacher's resources also need orgId and
        // teacherId.
        request(if (teacherId.isEmpty()) HttpUtil.user().queryChildDir(classifyId, null)
        else HttpUtil.user().queryChildrenDir(orgId, classifyId, teacherId), "教师  查询  子目录(点击我的资源)") {
            // The contents are replaced rather than appended, so repeated resumes do not duplicate
            // entries.
            list.clear()
            list.addAll(it?.data?.classify_list ?: arrayListOf())

            emptyLayout?.isEmpty(list, if (teacherId.isNotEmpty()) "这儿还是空的，老师还未上传资源哦~" else "这里还是空的，快去上传资源吧！", R.mipmap.no_record)
            // A new adapter is created on every load and is given orgId and teacherId along with
            // the list.
            recyclerView?.init(this) { r ->
                r.adapter = MyJiaobenResAdapter(R.layout.adapter_my_jiaoben_res_channel_item, list, orgId,teacherId)
            }
        }
    }

}
