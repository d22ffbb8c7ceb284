/*
 * Refreshes the access token using the stored refresh token and the device id, and saves the new
 * tokens on success. When the server rejects the refresh with code 40007, it forces a fresh login.
 * A single lazily created instance is shared, and both initIntent and updateToken are
 * synchronized, so concurrent refresh attempts on it run one at a time.
 */
package com.branevia.heard.model.manager;

import android.content.Context;
import android.content.Intent;

import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AApplication;
import com.branevia.heard.activity.LoginV2Activity;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.TokenBean;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;

import retrofit2.Response;

public class TokenManager {

    //保存实例
    private static TokenManager instance;


    //获取实例
    public static synchronized TokenManager initIntent() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * 刷新token
     *
     * @return 0 成功，1 需重新登录，-1 失败
     */
    public synchronized int updateToken(Context context) {

        // execute() runs the request synchronously on the calling thread, so callers must be off
        // the Android main thread. Any exception, including one from a null body, ends in -1.
        try {

            //获取用户token信息
            String imcode = SecurityUtils.getDeviceUNID(context);
            String refresh_token = TokenShared.getRefreshToken();
            //刷新token请求
            Response<ResultBean<TokenBean>> reponse = HttpUtil.user().refreshTokenSyn(refresh_token, imcode).execute();
            //请求成功
            if (reponse.isSuccessful()) {
                //获取body
                ResultBean<TokenBean> resultBean = reponse.body();
                //提示
                EasyLog.t("HTTP_TOKEN").info("更新TOKEN结果", resultBean);
                if (resultBean.getRet()) {
                    TokenBean tokenBean = resultBean.getData();
                    saveToken(tokenBean);
                    return 0;
                    //40006错误
                } else if ("40006".equals(resultBean.getErr_code())) {
                    // 40006 returns -1 like any other failure, leaving stored tokens and user data
                    // untouched.
                    return -1;
                    //40007错误，清除当前状态跳回登录界面
                } else if ("40007".equals(resultBean.getErr_code())) {
                    ToastUtil.show(resultBean.getErr_msg());
                    //清除用户信息
                    User.clearAll();
                    //跳转到登陆界面
                    Intent intent = new Intent(AApplication.getContext(), LoginV2Activity.class);
                    // NEW_TASK is required when starting an activity from the application context,
                    // and CLEAR_TASK removes the existing back stack, so the user cannot return to
                    // logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AApplication.getInstance().startActivity(intent);

                    return 1;
                    //其余错误忽略 不做处理
                } else {
                    return -1;
                }
                //错误忽略，不做处理
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 保存token
     *
     * @param tokenBean
     */
    private void saveToken(TokenBean tokenBean) {
        // Overwrites all three stored token values; TokenShared.getAccessToken then returns the
        // new token, e.g. for the signed playback URL.
        TokenShared.setAccessToken(tokenBean.getAccess_token());
        TokenShared.setExpiresIn(tokenBean.getExpires_in());
        TokenShared.setRefreshToken(tokenBean.getRefresh_token());
    }

}
