/*
 * Builds a new organisation and loads the lookup data its creation screen needs: industries,
 * areas, tags and topics. When the chosen icon is a local path starting with "/", createOrg first
 * fetches a storage bucket. It then uploads the file to OSS and calls createOrg again on the UI
 * thread, and the organisation is created with the icon's address. On success the new organisation
 * id is saved to the stored user data. syncArea copies changed area records into the local
 * database and stores the returned version, which is sent on the next sync. Each server call shows
 * the loading view and hides it in over.
 */
package com.branevia.heard.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.AreaSyncBean;
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.DictsBean;
import com.branevia.heard.model.bean.IdBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.utils.OSSUtils;
import com.branevia.heard.utils.database.AreaDBUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgCreateView;

import java.io.IOException;
import java.util.List;

public class OrgCreatePresenter extends APresenter<OrgCreateView> {

    public static OrgCreatePresenter newInstance(@NonNull OrgCreateView mView) {
        OrgCreatePresenter presenter = new OrgCreatePresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * A path starting with "/" is taken as a local file that must be uploaded first. The second
     * call, made after the upload, reaches the create request only if getIconPath no longer starts
     * with "/"; otherwise it starts another upload.
     */
    public void createOrg() {
        if (!TextUtils.isEmpty(mView.getIconPath()) && mView.getIconPath().startsWith("/")) {
            getBuckets();
            return;
        }
        Long uid = User.uid();
        // Fails with no request and no loading view when the stored uid is 0.
        if (uid == 0l) {
            mView.createOrgFail(getString(R.string.user_error));
            return;
        }
        String userMobile = User.phone();
        String iconUrl = "";
        if (!TextUtils.isEmpty(mView.getIconPath())) {
            iconUrl = mView.getIconPath().replace("http://", "");
        }
        mView.showLoadView();
        // Area id and name come from the view's chosen area, the type is the fixed string
        // "famliy", the uid is sent as text and the last argument is empty.
        Request.request(HttpUtil.org().createOrg(mView.getOrgName(), mView.getArea().getArea_id(), mView.getArea().getArea_name(), "famliy",
                uid + "", iconUrl, mView.getAddress(), userMobile, ""),
                "", new Result<ResultBean<IdBean>>() {
                    @Override
                    public void get(ResultBean<IdBean> bean) {
                        if (bean != null && bean.getRet()) {
                            IdBean data = bean.getData();
                            // Stores the new organisation id before telling the view, so later
                            // calls that read User.orgId() use this organisation.
                            User.editOrgId(data.getId());
                            mView.createOrgSuccess(data.getId());
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    public void getIndustry() {
        mView.showLoadView();
        // Asks for the dictionary named "industrys" and passes the returned list to the view
        // unchanged.
        Request.request(HttpUtil.org().getDicts("industrys"), "", new Result<ResultBean<List<DictsBean>>>() {
            @Override
            public void get(ResultBean<List<DictsBean>> bean) {
                if (bean != null && bean.getRet()) {
                    List<DictsBean> data = bean.getData();
                    mView.getIndustrySuccess(data);

                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    public void getArea(String area_id) {
        mView.showLoadView();
        // Requests the areas for the given area id and hands the list to the view.
        Request.request(HttpUtil.org().getAreaList(area_id), "", new Result<ResultBean<List<AreaBean>>>() {
            @Override
            public void get(ResultBean<List<AreaBean>> bean) {
                if (bean != null && bean.getRet()) {
                    List<AreaBean> items = bean.getData();
                    mView.getAreaSuccess(items);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    public void syncArea() {
        mView.showLoadView();
        // Sends the stored area version so the server can return the changes since then.
        Request.request(HttpUtil.org().areaSync(User.areaVer()), "", new Result<ResultBean<AreaSyncBean>>() {
            @Override
            public void get(ResultBean<AreaSyncBean> bean) {
                if (bean != null && bean.getRet()) {
                    AreaSyncBean data = bean.getData();
                    AreaDBUtils areaDBUtils = new AreaDBUtils(mContext);
                    // The items are inserted before the version is saved. If the insert throws,
                    // the old version is kept and the next sync asks for the same changes again.
                    areaDBUtils.insert(data.getItems());
                    User.editAreaVer(data.getVer());
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    public void getBuckets() {
        mView.showLoadView();
        // Asks for the "img" buckets and uploads to the first one in the reply. An empty list
        // makes get(0) throw, and then no upload starts.
        Request.request(HttpUtil.org().getOSSBukect("img"), "", new Result<ResultBean<List<BucketBean>>>() {
            @Override
            public void get(ResultBean<List<BucketBean>> bean) {
                if (bean != null && bean.getRet()) {
                    BucketBean bucketBean = bean.getData().get(0);
                    uploadImg(bucketBean.getBucket_name(), bucketBean.getEndpoint(), bucketBean.getAccess_domain());
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    public void uploadImg(String bucketName, String endpoint, String accessDomain) {
        // The object key is made once and used for the upload, the log lines and the value passed
        // to upLoadIconSuccess.
        String objectKey = OSSUtils.ossOrgImgObjectKey();
        Log.e("servercallback", accessDomain + "/" + objectKey);
        OSS oss = new OSSClient(mContext, endpoint, OSSUtils.getCredtiaProvider());
        PutObjectRequest put = new PutObjectRequest(bucketName,
                objectKey,
                mView.getIconPath());
        ObjectMetadata metadata = new ObjectMetadata();
        // The file is sent as generic binary, with a Base64 MD5 of the local file so the server
        // can check what it receives.
        metadata.setContentType("application/octet-stream");
        try {
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(mView.getIconPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        put.setMetadata(metadata);
        // Progress is only logged; the view is not updated while the upload runs.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                result.getServerCallbackReturnBody();
                Log.e("servercallback", accessDomain + "/" + objectKey);
                // The view gets the object key, not the full address, before createOrg runs again.
                // mContext must be an Activity for the cast that posts createOrg to the UI thread.
                mView.upLoadIconSuccess(objectKey);
                ((Activity)mContext).runOnUiThread(() -> createOrg());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null, so each one is checked before it is logged; the
                // view is told of the failure in every case.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                mView.upLoadIconFail(getString(R.string.error_icon_upfail));
            }
        });
    }

    /**
     * Calls the getUserAllTags endpoint with a null argument and passes the result to
     * getUserTagsListSuccess.
     */
    public void getUserAllTags() {
        mView.showLoadView();
        Request.request(HttpUtil.org().getUserAllTags(null), "", new Result<ResultBean<List<ResTopicBean>>>() {
            @Override
            public void get(ResultBean<List<ResTopicBean>> bean) {
                if (bean != null && bean.getRet()) {
                    List<ResTopicBean> topicBeans = bean.getData();
                    mView.getUserTagsListSuccess(topicBeans);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }

    /**
     * Like getUserAllTags, but calls the getUserTags endpoint and reports through
     * getTagsListSuccess.
     */
    public void getTopics() {
        mView.showLoadView();
        Request.request(HttpUtil.org().getUserTags(null), "", new Result<ResultBean<List<ResTopicBean>>>() {
            @Override
            public void get(ResultBean<List<ResTopicBean>> bean) {
                if (bean != null && bean.getRet()) {
                    List<ResTopicBean> topicBeans = bean.getData();
                    mView.getTagsListSuccess(topicBeans);
                }
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }
}
