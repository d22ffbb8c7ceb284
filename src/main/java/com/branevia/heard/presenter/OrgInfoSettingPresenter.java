package com.branevia.heard.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.AreaSyncBean;
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.utils.OSSUtils;
import com.branevia.heard.utils.database.AreaDBUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoSettingView;

import java.io.IOException;
import java.util.List;

/**
 * Presenter for editing one field of an organisation through user/v1/org/modify. Only the
 * fields passed non-null are sent (Retrofit leaves null fields out), so the others keep their
 * values. A new logo is uploaded to OSS first and saved by its object key, as CreateOrg does.
 */
public class OrgInfoSettingPresenter extends APresenter<OrgInfoSettingView> {

    public static OrgInfoSettingPresenter newInstance(@NonNull OrgInfoSettingView mView) {
        OrgInfoSettingPresenter presenter = new OrgInfoSettingPresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * Saves the given fields of organisation orgId. area may be null; when set, its id and name
     * are sent together.
     */
    public void modifyOrgInfo(Long orgId, String orgName, String orgLogo, AreaBean area,
                              String address, String tel, String email) {
        if (orgId == null || orgId == 0L) {
            mView.modifyOrgFail(getString(R.string.user_error));
            return;
        }
        String areaId = area == null ? null : area.getArea_id();
        String areaName = area == null ? null : area.getArea_name();
        mView.showLoadView();
        Request.request(HttpUtil.org().modifyOrgInfo(orgId, orgName, orgLogo, areaId, areaName,
                address, null, tel, email), "编辑组织信息", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                if (bean != null && bean.getRet()) {
                    mView.modifyOrgSuccess();
                }
            }

            @Override
            public boolean fail(int code, String msg) {
                mView.modifyOrgFail(msg);
                return true;
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Brings the local area table up to the server's version, so the area wheel has entries.
     */
    public void syncArea() {
        mView.showLoadView();
        Request.request(HttpUtil.org().areaSync(User.areaVer()), "", new Result<ResultBean<AreaSyncBean>>() {
            @Override
            public void get(ResultBean<AreaSyncBean> bean) {
                if (bean != null && bean.getRet()) {
                    AreaSyncBean data = bean.getData();
                    new AreaDBUtils(mContext).insert(data.getItems());
                    User.editAreaVer(data.getVer());
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Uploads the local image at path to the first image bucket. The view hears of the object key,
     * or of the failure, on the main thread.
     */
    public void uploadLogo(String path) {
        mView.showLoadView();
        Request.request(HttpUtil.org().getOSSBukect("img"), "", new Result<ResultBean<List<BucketBean>>>() {
            private BucketBean mBucket;

            @Override
            public void get(ResultBean<List<BucketBean>> bean) {
                if (bean != null && bean.getRet() && bean.getData() != null && !bean.getData().isEmpty()) {
                    // Only the first bucket is used.
                    mBucket = bean.getData().get(0);
                }
            }

            @Override
            public void over(boolean success) {
                // The upload starts after the request's own loading state is cleared, so that it
                // shows one of its own.
                mView.hideLoadView();
                if (mBucket != null) {
                    uploadImg(path, mBucket.getBucket_name(), mBucket.getEndpoint());
                } else {
                    mView.upLoadIconFail(getString(R.string.error_icon_upfail));
                }
            }
        });
    }

    private void uploadImg(String path, String bucketName, String endpoint) {
        String objectKey = OSSUtils.ossOrgImgObjectKey();
        OSS oss = new OSSClient(mContext, endpoint, OSSUtils.getCredtiaProvider());
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        try {
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        put.setMetadata(metadata);
        mView.showLoadView();
        // OSS calls back off the main thread, so both outcomes are posted back to it. mContext
        // must be the activity.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ((Activity) mContext).runOnUiThread(() -> {
                    mView.hideLoadView();
                    mView.upLoadIconSuccess(objectKey);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ((Activity) mContext).runOnUiThread(() -> {
                    mView.hideLoadView();
                    mView.upLoadIconFail(getString(R.string.error_icon_upfail));
                });
            }
        });
    }
}
