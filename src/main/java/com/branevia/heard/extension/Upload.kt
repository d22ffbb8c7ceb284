/*
 * Uploads local image and voice files to OSS storage. Each upload first asks the server, through
 * getBuckets, for a bucket of the matching type. It then builds an object key and a
 * PutObjectRequest with an MD5 header, and sends the request asynchronously with an OSSClient.
 * Progress is passed back on the UI thread, and the caller's success callback gets the object key.
 * A missing user, a refused bucket request or a failed put each end in the fail callback.
 */
package com.branevia.heard.extension

import android.content.Context
import android.os.Handler
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.R
import com.branevia.heard.model.bean.BucketBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.utils.OSSUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import org.jetbrains.anko.runOnUiThread
import java.io.IOException

/**
 * Fetches the bucket settings for the given type and passes the first entry of the returned list
 * to success.
 */
fun Context.getBuckets(type: String,success: (BucketBean)->Unit,fail: ()->Unit){
    val uid = User.uid()
    // A uid of 0 means no signed-in user, so the request is never sent.
    if(uid==0L){
        ToastUtil.warn(getString(R.string.user_error))
        fail()
        return
    }
    Request.request(HttpUtil.user().getOSSBukect(type),"",object : Result<ResultBean<List<BucketBean>>>(){
        override fun get(response: ResultBean<List<BucketBean>>?) {
            // A null response calls neither success nor fail.
            response?.apply {
                if(ret){
                    (data as List<BucketBean>)[0].let {
                        success(it)
                    }
                }else{
                    fail()
                }
            }
        }

        override fun over(isSuccess: Boolean) {

        }
    })
}

/**
 * Uploads one image under a key derived from the current uid, reporting progress as bytes sent
 * over total bytes.
 */
fun Context.uploadImg(imagePath:String,uploadProgress: (currentSize: Long, totalSize: Long)->Unit,success: (url: String)->Unit, fail: ()->Unit){
    getBuckets("img",{

        val objectKey1 = OSSUtils.ossUserImgObjectKey(User.uid())
        val ossClient=OSSClient(this@uploadImg,it.endpoint,OSSUtils.getCredtiaProvider())
        val put=PutObjectRequest(it.bucket_name,objectKey1,imagePath)
        val metadata = ObjectMetadata()
        metadata.contentType = "application/octet-stream"
        try {
            // If reading the file for the hash fails, the upload still goes ahead without a
            // Content-MD5 header.
            metadata.contentMD5 = BinaryUtil.calculateBase64Md5(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        put.metadata = metadata

        put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->
            runOnUiThread {
                uploadProgress(currentSize, totalSize)
            }
            EasyLog.Companion.t("上传").info("上传图片进度","$currentSize/$totalSize")
        }

        ossClient.asyncPutObject(put,object: OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // Callers get the object key, not this joined address.
                var url: String = it.access_domain + "/" + objectKey1
                success(objectKey1)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                ToastUtil.warn("上传图片失败")
                fail()
            }

        })


    },fail)

}


// onStart: 上传任务创建后回调该任务
fun Context.uploadVoice(voicePath: String,
                        onStart: (task: OSSAsyncTask<PutObjectResult>)-> Unit = {},
                        uploadProgress: (currentSize: Long, totalSize: Long)->Unit,success: (url: String)->Unit, fail: ()->Unit){
    // Same flow as uploadImg, but it uses the "vod" bucket and a key built from the path, uid and
    // org id. onStart gets the task once it is created, so a caller can keep it.
    getBuckets("vod",{

        val objectKey=OSSUtils.ossResObjectKey(voicePath,User.uid(),User.orgId(),false)

        Log.d("servercallback",it.access_domain+"/"+objectKey)

        val ossClient=OSSClient(UMSLEnvelopeBuild.mContext,it.endpoint,OSSUtils.getCredtiaProvider())
        val put= PutObjectRequest(it.bucket_name,objectKey,voicePath)
        val metadata = ObjectMetadata()
        metadata.contentType = "application/octet-stream"
        try {
            metadata.contentMD5 = BinaryUtil.calculateBase64Md5(voicePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        put.metadata = metadata

        val handler = Handler()

        // Time of the latest progress callback, shared by the callback and its delayed checks.
        var lastCallbackTime : Long = 0

        put.progressCallback = OSSProgressCallback { request, currentSize, totalSize ->

            runOnUiThread {
                uploadProgress(currentSize, totalSize)
            }
            lastCallbackTime = System.currentTimeMillis()
            // 400ms 后若期间没有新的进度回调，再补发一次当前进度
            handler.postDelayed({
                // Each callback resets lastCallbackTime, so a check re-sends only when no newer
                // progress has arrived in the last 300 ms. Example: with callbacks at 0 and 200
                // ms, the first check runs at 400 ms, sees 200 ms and skips. The second runs at
                // 600 ms, sees 400 ms and re-sends.
                if (System.currentTimeMillis() - lastCallbackTime >= 300) {
                    runOnUiThread {
                        uploadProgress(currentSize, totalSize)
                    }
                }
            }, 400)
            EasyLog.Companion.t("上传").info("上传录音进度","$currentSize/$totalSize")
        }

        val task=ossClient.asyncPutObject(put,object : OSSCompletedCallback<PutObjectRequest,PutObjectResult>{
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                var url= it.access_domain+"/"+objectKey
                EasyLog.Companion.t("上传").info("上传录音返回url",url)
                success(objectKey)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                // fail runs before the toast and the service error log.
                fail.invoke()
                ToastUtil.warn("上传语音失败")
                serviceException?.apply {
                    EasyLog.Companion.t("上传").error("上传录音服务器错误",this)
                }
            }

        })

        // Runs right after the put is queued, possibly before any progress arrives.
        onStart(task)





    },fail)

}
