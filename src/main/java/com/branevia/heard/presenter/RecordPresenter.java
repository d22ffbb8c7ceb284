/*
 * Sending a recording takes two calls. getBuckets checks the view's path, requests the list of
 * buckets of type BUCKET_TYPE and hands the first bucket to upload. upload then puts the file into
 * storage with the OSS client and reports progress and the object key. The loading view stays up
 * from the bucket request to the end of the upload, so it has to be hidden on each way out.
 * saveRes is a separate call and sends whatever getVodPath returns at that moment, so the view
 * must hold the uploaded object key by then. The view is only touched on the main thread: upload's
 * callbacks reach it through mainHandler.
 */
package com.branevia.heard.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.branevia.heard.AApplication;
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.IdStringBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.OSSUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.RecordView;

import java.io.IOException;
import java.util.List;

/**
 * Presenter for sending a recording: getBuckets uploads the file at the view's path to storage
 * and hands back its object key (upLoadVodSuccess); saveRes then saves the uploaded file as one of
 * the organisation's resources (saveResSuccess with its id).
 */
public class RecordPresenter extends APresenter<RecordView> {

    /**
     * The storage bucket type for recordings.
     */
    static final String BUCKET_TYPE = "vod";
    /**
     * Sent to saveRes as the resource's type, next to RES_LIFE_TYPE.
     */
    static final String RES_TYPE = "audio";
    /**
     * Recordings pushed from the phone are kept as temporary resources.
     */
    static final String RES_LIFE_TYPE = "temp";

    /**
     * Bound to the main looper so that the upload's progress and completion callbacks can post
     * their view updates to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RecordPresenter newInstance(@NonNull RecordView mView) {
        RecordPresenter presenter = new RecordPresenter();
        presenter.mView = mView;
        return presenter;
    }

    public Context getMContext() {
        return mContext;
    }

    /**
     * A context set here is used by upload to build the OSS client; when none is set, upload falls
     * back to AApplication.getContext().
     */
    public void setMContext(Context context) {
        mContext = context;
    }

    /**
     * Fetches the recording bucket and uploads the view's file to it.
     */
    public void getBuckets() {
        // An empty path ends the call before showLoadView, so there is no loading view to hide.
        if (TextUtils.isEmpty(mView.getVodPath())) {
            mView.upLoadVodFail("录音文件不存在");
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.user().getOSSBukect(BUCKET_TYPE), "获取上传信息",
                new Result<ResultBean<List<BucketBean>>>() {
                    @Override
                    public void get(ResultBean<List<BucketBean>> bean) {
                        // On the success path over leaves the loading view up, so this early exit
                        // has to hide it itself.
                        if (bean.getData() == null || bean.getData().isEmpty()) {
                            mView.hideLoadView();
                            mView.upLoadVodFail("上传录音失败");
                            return;
                        }
                        // Only the first bucket in the list is used; any further entries are
                        // ignored.
                        BucketBean bucket = bean.getData().get(0);
                        upload(bucket.getBucket_name(), bucket.getEndpoint());
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.upLoadVodFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        // After a successful bucket request the upload is still running, so the
                        // view is hidden later by onSuccess, onFailure or the empty-list branch.
                        if (!success) {
                            mView.hideLoadView();
                        }
                    }
                });
    }

    private void upload(String bucketName, String endpoint) {
        String path = mView.getVodPath();
        // The key comes from the file path, the user id and the organisation id; onSuccess hands
        // this same key to upLoadVodSuccess.
        String objectKey = OSSUtils.ossResObjectKey(path, User.uid(), User.orgId(), false);
        Context context = mContext != null ? mContext : AApplication.getContext();
        OSS oss = new OSSClient(context, endpoint, OSSUtils.getCredtiaProvider());
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        try {
            // If the file can't be read here, the IOException is only printed and the upload goes
            // ahead without an MD5 in the metadata.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        put.setMetadata(metadata);
        // Each progress update is posted to the main thread, with the SDK's current and total
        // sizes passed on unchanged.
        put.setProgressCallback((request, currentSize, totalSize) ->
                mainHandler.post(() -> mView.uploadProgress(currentSize, totalSize)));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mainHandler.post(() -> {
                    mView.hideLoadView();
                    mView.upLoadVodSuccess(objectKey);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The client exception can be null when the failure comes from the service; either
                // way the view gets the same message.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                mainHandler.post(() -> {
                    mView.hideLoadView();
                    mView.upLoadVodFail("上传录音失败");
                });
            }
        });
    }

    /**
     * Saves the uploaded recording (the view's path is now its object key) as a resource of the
     * current organisation, named after the time it is saved.
     */
    public void saveRes() {
        String path = mView.getVodPath();
        if (TextUtils.isEmpty(path)) {
            mView.saveResFail("录音文件不存在");
            return;
        }
        mView.showLoadView();
        // The resource is named "录音" followed by the current time, so two saves made at different
        // moments get different names.
        Request.request(HttpUtil.resource().saveRes(User.orgId(), 0L,
                "录音" + TimeUtils.getCurrectTime(), path, "", "", "", RES_TYPE, RES_LIFE_TYPE),
                "保存录音", new Result<ResultBean<IdStringBean>>() {
                    @Override
                    public void get(ResultBean<IdStringBean> bean) {
                        mView.saveResSuccess(bean.getData());
                    }

                    @Override
                    public boolean fail(int code, String msg) {
                        mView.saveResFail(msg);
                        return true;
                    }

                    @Override
                    public void over(boolean success) {
                        // Hidden on both outcomes; saveRes shows the loading view only after its
                        // path check passes.
                        mView.hideLoadView();
                    }
                });
    }
}
