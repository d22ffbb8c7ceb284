/*
 * Receives WeChat Pay results from the Open SDK. onCreate and onNewIntent both pass their intent
 * to handleIntent, which calls back into onReq or onResp. For a payment response, success posts a
 * WxPaySuccess EventBus event, calls LoginProxy.getPortrait and finishes, while cancel and
 * communication errors only finish. Other error codes and non-payment responses leave the activity
 * open.
 */
package com.branevia.heard.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.branevia.heard.R;
import com.branevia.heard.eventbus.WxPaySuccess;
import com.branevia.heard.model.manager.LoginProxy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付页面
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    public IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-dispatches the new intent, so an instance that is reused still receives the payment
        // result.
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged and do not close the activity.
        Log.e(TAG, "onReq: " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Posted before finishing, so subscribers learn of the successful payment.
                    EventBus.getDefault().post(new WxPaySuccess());
                    getUserInfo();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Log.e(TAG, "onResp: ");
                    finish();
                    break;
                // Any other payment error code neither finishes the activity nor notifies anyone.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxapi != null) {
            wxapi.detach();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only delegates to LoginProxy.getPortrait; it is called after a successful payment.
        LoginProxy.getPortrait();
    }
}
