/*
 * Edits the user's profile through a UserInfoView and loads it through LoginProxy. submitInfo
 * first checks whether the icon path is a local file path. If it is, it fetches an upload bucket,
 * uploads the image with the OSS SDK, hands the resulting address to the view and calls submitInfo
 * again. Otherwise it validates the name, login, gender and birthday, stores name and sex in User,
 * and sends the profile with an image key taken from the icon URL. Upload callbacks are moved to
 * the main thread before they touch the view.
 */
package com.branevia.heard.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
import com.branevia.heard.model.bean.BucketBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.OSSUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.UserInfoView;

import java.io.IOException;
import java.util.List;

public class UserInfoPresenter extends APresenter<UserInfoView> {

    public static UserInfoPresenter newInstance(@NonNull UserInfoView mView) {
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.mView = mView;
        return presenter;
    }

    public void submitInfo() {
        // A path beginning with "/" is treated as a local file that must be uploaded first. The
        // profile is sent only on a later pass, once getIconPath no longer starts with "/".
        if (!TextUtils.isEmpty(mView.getIconPath()) && mView.getIconPath().startsWith("/")) {
            getBuckets();
            return;
        }

        // Usernames over 5 characters are rejected with a toast before any other check; an empty
        // name passes here and is caught a few lines below.
        if (mView.getUsername().length() > 5) {
            Toast.makeText(mContext, "用户名的长度在5个字符以内", Toast.LENGTH_SHORT).show();
            return;
        }
        final Long userId = User.uid();
        if (userId == 0) {
            mView.showErrorTips(mContext.getString(R.string.user_error));
            return;
        }
        if (TextUtils.isEmpty(mView.getUsername())) {
            mView.showErrorTips("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(mView.getGander())) {
            mView.showErrorTips("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(mView.getBirthday())) {
            mView.showErrorTips("请选择出生年月");
            return;
        }
        String iconPath = "";
        if (!TextUtils.isEmpty(mView.getIconPath())) {
            iconPath = mView.getIconPath().replace("https://images.example", "");
        }
        // "男" maps to "M", and so does "M" itself, the form the portrait brings into User.sex();
        // any other non-empty value maps to "F".
        String gander = "男".endsWith(mView.getGander()) || "M".equals(mView.getGander()) ? "M" : "F";
        // The birthday text from the view is converted by TimeUtils into the form that the request
        // sends.
        String birthday = TimeUtils.getBirthday(mView.getBirthday());
        User.editName(mView.getUsername());
        // The raw gender value from the view is stored, not the M/F code sent to the server.
        User.editSex(mView.getGander());
        // Only the object key derived from the icon URL is sent, not the full address.
        String key = OSSUtils.getKeyFromImgUrl(iconPath);
        Request.request(HttpUtil.user().setUserProtrait(userId, mView.getUsername(), key, gander, birthday)
                , "", new Result<ResultBean<String>>() {
                    @Override
                    public void get(ResultBean<String> bean) {
                        if (null != bean && bean.getRet()) {
                            mView.submitUserInfoSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }


    public void getBuckets() {
        final Long userId = User.uid();
        if (userId == 0) {
            mView.showErrorTips(mContext.getString(R.string.user_error));
            return;
        }
        mView.showLoadView();
        // This asks for buckets of type "img". The first bucket in the list supplies the name,
        // endpoint and access domain that uploadImg uses.
        Request.request(HttpUtil.user().getOSSBukect("img")
                , "", new Result<ResultBean<List<BucketBean>>>() {
                    @Override
                    public void get(ResultBean<List<BucketBean>> bean) {
                        if (null != bean && bean.getRet()) {
                            //获取上传的bucket名
                            final BucketBean bucketBean = bean.getData().get(0);
                            uploadImg(userId, bucketBean.getBucket_name()
                                    , bucketBean.getEndpoint()
                                    , bucketBean.getAccess_domain());
                        }
                    }

                    @Override
                    public void over(boolean finished) {
                        mView.hideLoadView();
                    }
                });
    }

    public void uploadImg(
            Long userId, String bucket_name, String endpoint, String access_domain) {
        Log.e("PutObjectRequest", endpoint);
        // The object key is derived from the user id, and the uploaded image's address is
        // access_domain, then "/", then this key.
        final String ossKey = OSSUtils.ossUserImgObjectKey(userId);
        Log.e("servercallback", access_domain + "/" + ossKey);
        OSS alyOss = new OSSClient(mContext, endpoint, OSSUtils.getCredtiaProvider());
        // The local file at the icon path is uploaded as the object body.
        PutObjectRequest put = new PutObjectRequest(bucket_name, ossKey, mView.getIconPath());

        Log.e("PutObjectRequest", bucket_name + "~~~~~~" + ossKey + "~~~~~~~" + mView.getIconPath());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");        // 设置content-type
        try {
            // The file's MD5 is attached so the storage service can check the upload. If reading
            // the file fails, the upload goes on without it.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(mView.getIconPath()));   // 校验MD5
        } catch (IOException e) {
            e.printStackTrace();
        }
        put.setMetadata(metadata);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        });
        // asyncPutObject returns at once, and its outcome arrives in the callback below.
        alyOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("servercallback", access_domain + "/" + ossKey);
                // View calls are posted to the main looper because the callback may run off the UI
                // thread. submitInfo then runs again with the address the view has just received.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mView.upLoadUserIconSuccess(access_domain + "/" + ossKey);
                    submitInfo();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException
                    clientException, ServiceException
                                          serviceException) {
                if (null != clientException) {
                    clientException.printStackTrace();
                }
                // A failure reports an upload error to the view, and the profile itself is not
                // submitted.
                new Handler(Looper.getMainLooper()).post(() ->
                        mView.submitUserInfoFail(getString(R.string.error_icon_upfail)));
            }
        });
    }

    public void getUserInfo() {
        // A uid of 0 fails early with its own message, without showing the loading view.
        if (User.uid() == 0) {
            mView.getUserInfoFail(mContext.getString(R.string.tv_userid_error));
            return;
        }
        mView.showLoadView();
        // Both the success and the failure callbacks hide the loading view and pass an empty
        // string to the view; returning null satisfies the callbacks' return type.
        LoginProxy.getPortrait(portrait -> {
            mView.hideLoadView();
            mView.getUserInfoSuccess("");
            return null;
        },  () -> {
            mView.hideLoadView();
            mView.getUserInfoFail("");
            return null;
        });
    }

}
