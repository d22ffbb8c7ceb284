/*
 * The activity the WeChat Open SDK calls back into for authorization results, share results and
 * messages launched from WeChat. onCreate creates the API object and passes the launching intent
 * to handleIntent, which dispatches to onReq or onResp. onReq opens an in-app screen chosen by the
 * "type" field of an app-extend message's JSON extInfo. onResp sends an auth code either to an
 * EventBus bind event, chosen by the request state, or to LoginProxy.loginV3 for login, and then
 * navigates and closes. Cancellations and errors show a toast where applicable and finish.
 */
package com.branevia.heard.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.R;
import com.branevia.heard.activity.BindPhoneLoginActivity;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.LoginV2Activity;
import com.branevia.heard.activity.MainActivity;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.activity.SeriseListActivity;
import com.branevia.heard.activity.SeriseListActivityClassify;
import com.branevia.heard.eventbus.BindWx;
import com.branevia.heard.eventbus.UserInfoBindWx;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    public IWXAPI wxapi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // No content view is set, so this window background is the only thing the activity shows.
        getWindow().getDecorView().setBackgroundResource(R.drawable.welecome);
        super.onCreate(savedInstanceState);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; handleIntent is not called here, so no SDK callback is
        // dispatched for the new intent.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before onCreate assigned
        // wxapi.
        if (wxapi != null) {
            wxapi.detach();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        EasyLog.t(TAG).info("{method:onReq,type:" + baseReq.getType() + "}");
        // Only show-message requests are handled; any other request type leaves the activity open.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) baseReq).message;
            // Returns without calling finish() when there is no message or it carries no
            // app-extend object.
            if (wxMsg == null || !(wxMsg.mediaObject instanceof WXAppExtendObject)) {
                return;
            }
            WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
            try {
                // extInfo must be JSON with a "type" key. If the key is missing, a JSONException
                // is thrown and printed, and the activity finishes without navigating. "id" and
                // "name" default to empty strings.
                JSONObject object = new JSONObject(obj.extInfo);
                String type = object.getString("type");
                String id = object.optString("id", "");
                String name = object.optString("name", "");
                if ("channel_all".equals(type)) {
                    startActivity(SeriseListActivity.initIntent(this, name, id, "系列"));
                } else if ("res".equals(type)) {
                    // The detail page URL is URLHelper.RES_DETIAL_PREFIX followed by the id.
                    startActivity(DetailWebActivity.initIntent(this, URLHelper.RES_DETIAL_PREFIX + id, name, id));
                } else if ("channel".equals(type)) {
                    Intent intentThree = new Intent(WXEntryActivity.this, SeriseDetailActivity.class);
                    // An empty or non-numeric id makes parseLong throw. The generic catch handles
                    // that, and the activity then finishes without opening the channel.
                    intentThree.putExtra("channelId", Long.parseLong(id));
                    startActivity(intentThree);
                } else if ("channel_classify".equals(type)) {
                    startActivity(SeriseListActivityClassify.initIntent(this, name, id, name, 0L, null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every outcome of the app-extend branch, including a caught exception.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        EasyLog.t(TAG).info("{method:onResp,errCode:" + resp.errCode + ",type:" + resp.getType() + "}");
        // finish() only asks for the activity to close, so execution continues into the switch
        // below.
        if (resp.errCode == 0 && resp.getType() == 2) {
            finish();
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The state string set on the request selects the flow: "bind_wx" and
                        // "user_info_bind_wx" post the code to whatever subscribes to those
                        // events, and any other state goes on to log in.
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String code = authResp.code;
                        if ("bind_wx".equals(authResp.state)) {
                            BindWx event = new BindWx();
                            event.code = code;
                            EventBus.getDefault().post(event);
                            finish();
                        } else if ("user_info_bind_wx".equals(authResp.state)) {
                            UserInfoBindWx event = new UserInfoBindWx();
                            event.code = code;
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            WXEntryActivity activity = WXEntryActivity.this;
                            // Result nextType 0 opens the main screen, 2 opens phone binding, and
                            // any other value just finishes. The second and third callbacks both
                            // return to the login screen. Each callback returns Unit.INSTANCE to
                            // satisfy the Kotlin function types.
                            LoginProxy.loginV3(WXEntryActivity.this, 4, code, "", nextType -> {
                                switch (nextType) {
                                    case 0:
                                        startActivity(new Intent(activity, MainActivity.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(activity, BindPhoneLoginActivity.class));
                                        break;
                                }
                                activity.finish();
                                return Unit.INSTANCE;
                            }, () -> {
                                startActivity(new Intent(activity, LoginV2Activity.class));
                                activity.finish();
                                return Unit.INSTANCE;
                            }, (error) -> {
                                startActivity(new Intent(activity, LoginV2Activity.class));
                                activity.finish();
                                return Unit.INSTANCE;
                            });
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        // On share success, the result is logged and the activity closes.
                        Log.e(TAG, "微信分享成功 " + resp.getType());
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        // Unlike the other success cases, a payment result here only shows a toast
                        // and does not call finish().
                        ToastUtil.show("微信支付成功");
                        break;
                    default:
                        break;
                }
                break;
            // Cancel, unsupported and auth-denied each show a toast and finish; the last two show
            // the SDK's errStr.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Any other error code closes the activity silently.
            default:
                finish();
                break;
        }
    }
}
