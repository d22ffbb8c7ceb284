/*
 * Binds a phone number to the signed-in account: the user enters a phone, asks for an SMS code,
 * types the code and submits. The TextWatcher callback enables the send-code view once the phone
 * has 11 characters, and the submit button once the code also has 6. After a code is sent, a
 * worker started through GeekThreadPools counts down 60 seconds and posts each label to a
 * main-thread Handler. mCounting blocks overlapping countdowns and resend clicks. After a
 * successful bind the phone is saved to User, then the server's need_login flag chooses between
 * logging in again through LoginProxy and opening the main screen directly.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvivel.thread.GeekThreadPools;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.BindPhoneResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class BindPhoneLoginActivity extends AActivity implements
        TextWatcher {

    /**
     * Label shown when a countdown ends. It is static, so every instance shares it.
     * afterTextChanged switches it to the first-send text when the phone field changes, and a
     * resend click sets it back to the resend text.
     */
    private static String msgTips = "重新发送验证码";
    /**
     * Message.what value that marks a countdown label update in the handler below.
     */
    private static final int HANDLER_SETBTN_CODE = 123122;

    /** True while a resend countdown is running. */
    private volatile boolean mCounting = false;

    @BindView(R.id.et_phone_number)
    EditText mEtPhone;
    @BindView(R.id.tv_resend_message)
    TextView mTvResendMessage;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.et_vilidate_code)
    EditText mEtVilidateCode;
    @BindView(R.id.btn_regist)
    Button mBtnRegist;

    @BindView(R.id.iv_phone_icon)
    ImageView mIvPhoneIcon;
    @BindView(R.id.iv_phone_vlidatcode)
    ImageView mIvPhoneVlidatcode;

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity, the main thread. That is what lets the countdown worker update the TextView
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_SETBTN_CODE) {
                mTvResendMessage.setText((String) msg.obj);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_wx);
        setStatuBarColor();
        ButterKnife.bind(this);

        // The stored phone is pre-filled only when RegularTools.isMobile accepts it.
        String phone = User.phone();
        if(RegularTools.isMobile(phone)){
            mEtPhone.setText(phone);
        }
        mEtPhone.addTextChangedListener(this);
        mEtVilidateCode.addTextChangedListener(this);
        // The button stays disabled until afterTextChanged sees an 11-character phone and a
        // 6-character code.
        mBtnRegist.setEnabled(false);

        mTvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvSkip.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 开启线程用来倒计时发送验证码
     */
    private void sendMessageSuccess(final String tip) {
        // mCounting is set before the worker starts, so a second call during a countdown returns
        // at once.
        if (mCounting) {
            return;
        }
        mCounting = true;
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            // Posts "60s", "59s" … "1s", one per second, which is 60 messages, then posts msgTips.
            int nu = 60;
            while (nu > 0) {
                // Stops posting once the activity is destroyed.
                if (isDestroyed()) return;
                Message msg = new Message();
                msg.what = HANDLER_SETBTN_CODE;
                msg.obj = nu + "s";
                handler.sendMessage(msg);
                nu--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message msg = new Message();
            msg.what = HANDLER_SETBTN_CODE;
            msg.obj = msgTips;
            handler.sendMessage(msg);
            // Cleared only after the final label is posted, so resend clicks stay ignored for the
            // whole countdown.
            mCounting = false;
        });
    }

    @OnClick({R.id.btn_regist, R.id.tv_resend_message, R.id.tv_skip})
    public void onViewClicked(View view) {
        // A click that AntiShake flags for this view id is dropped before any action runs.
        if (AntiShake.instance().check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_skip:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_regist:
                bindWX();
                break;
            case R.id.tv_resend_message:
                if (mCounting) {
                    return;
                }
                if (!RegularTools.isMobile(mEtPhone.getText().toString())) {
                    showTip("请输入正确的手机号", false);
                    return;
                }
                // The countdown does not start here; it starts in sendAuthCode's success callback.
                sendAuthCode();
                msgTips = "重新发送验证码";
                break;
        }
    }

    /**
     * Sends the phone, device id and typed code to bindPhone. The phone is given to MobclickAgent
     * and CrashReport before the result is known. If ret is false nothing else happens.
     * requireNonNull throws when data is null.
     */
    private void bindWX() {
        //请求服务器
        String deviceUNID = SecurityUtils.getDeviceUNID(getApplicationContext());
        MobclickAgent.onProfileSignIn(mEtPhone.getText().toString());
        CrashReport.setUserId(mEtPhone.getText().toString());
        Request.request(HttpUtil.user().bindPhone(mEtPhone.getText().toString(),
                deviceUNID, mEtVilidateCode.getText().toString()),
                "绑定手机号", new Result<BindPhoneResponse>() {
                    @Override
                    public void get(BindPhoneResponse response) {
                        if(response.getRet()){
                            User.editPhone(mEtPhone.getText().toString());
                            if("yes".equals(Objects.requireNonNull(response.getData()).getNeed_login())){
                                reLogin();
                            }else{
                                //直接进主页
                                startActivity(MainActivity.initIntent(getApplicationContext()));
                            }

                        }
                    }

                    @Override
                    public void over(boolean success) {

                    }
                });
    }



    private void reLogin(){
        // A stored login type of 1 means WeChat, which maps to login type 3 with openId and
        // wxPass. Any other value maps to type 2 with phone and password. User.phone() is read
        // after bindWX has called User.editPhone.
        boolean weixin = User.loginType() == 1;
        int loginType = weixin ? 3 : 2;

        String name = User.phone();
        String pass = User.password();
        if (weixin){
            name = User.openId();
            pass = User.wxPass();
        }

        // The callback ignores its boolean, so the main screen opens and this one finishes
        // whatever the login result.
        LoginProxy.loginV3(BindPhoneLoginActivity.this,
                loginType,
                name,
                pass,
                (aBoolean) -> {
                    startActivity(MainActivity.initIntent(getApplicationContext()));
                    finish();
                    return null;
                });
    }

    /**
     * Requests an SMS code tagged "bindPhone" for the typed phone. On success it shows a toast and
     * starts the countdown.
     */
    private void sendAuthCode() {
        Request.request(HttpUtil.user().sendMessage(mEtPhone.getText().toString(), SecurityUtils.getDeviceUNID(getApplicationContext()),
                "bindPhone"), "发送验证码", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                Toast.makeText(mContext, "验证码发送成功，注意查收", Toast.LENGTH_SHORT).show();
                sendMessageSuccess(msgTips);
            }

            @Override
            public void over(boolean success) {

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each icon shows as selected while its field is non-empty.
        mIvPhoneIcon.setSelected(!TextUtils.isEmpty(mEtPhone.getText().toString()));
        mIvPhoneVlidatcode.setSelected(!TextUtils.isEmpty(mEtVilidateCode.getText().toString()));

        // Compares by content: when the changed text equals the phone field's text, the
        // post-countdown label becomes the first-send text.
        if (s.toString().equals(mEtPhone.getText().toString())){
            msgTips = "发送验证码";
        }

        // Only the length is checked here; the phone format is checked by RegularTools.isMobile
        // when the view is clicked.
        if (!TextUtils.isEmpty(mEtPhone.getText().toString()) && mEtPhone.getText().toString().length() == 11) {
            mTvResendMessage.setEnabled(true);
        } else {
            mTvResendMessage.setEnabled(false);
        }

        if (!TextUtils.isEmpty(mEtPhone.getText().toString()) && mEtPhone.getText().toString().length() == 11
                && !TextUtils.isEmpty(mEtVilidateCode.getText().toString()) && mEtVilidateCode.getText().toString().length() == 6) {
            mBtnRegist.setEnabled(true);
        } else {
            mBtnRegist.setEnabled(false);
        }
    }
}
