/*
 * Runs the registration screen. It collects a phone number, a verification code and a password,
 * and keeps the register button disabled until all three fields have acceptable lengths. Register
 * and send-code requests go to a RegistPresenter that the screen adds as a fragment. The presenter
 * reads the inputs through the RegistView getters and answers through registSuccess,
 * sendMessageSuccess, phoneExist and the loading callbacks. After a code is sent, a pool thread
 * counts down sixty seconds and posts each label text to a main-thread Handler, while the volatile
 * mCountingDown flag blocks new send requests until the countdown ends.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvivel.thread.GeekThreadPools;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.presenter.RegistPresenter;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.view.RegistView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistActivity extends AActivity implements RegistView, TextWatcher {

    @BindView(R.id.iv_phone_icon)
    ImageView mIvPhoneIcon;
    @BindView(R.id.iv_phone_pw)
    ImageView mIvPhonePw;
    @BindView(R.id.iv_phone_vlidatcode)
    ImageView   mIvPhoneVlidatcode;
    @BindView(R.id.et_phone)
    EditText    mEtPhone;
    @BindView(R.id.tv_resend_message)
    TextView    mTvResendMessage;
    @BindView(R.id.et_vilidate_code)
    EditText    mEtVilidateCode;
    @BindView(R.id.et_password)
    EditText    mEtPassword;
    @BindView(R.id.btn_regist)
    Button      mBtnRegist;

    /**
     * Created and attached in initView; every register and send-code request goes through it.
     */
    RegistPresenter mrRegistPresenter;

    public static Intent initIntent(Context context) {
        return new Intent(context, RegistActivity.class);
    }

    @Override
    protected void initView() {
        // ButterKnife.bind must come after setContentView, because it looks up the @BindView ids
        // in the layout just set; the listeners and setEnabled below then rely on the bound
        // fields.
        setContentView(R.layout.activity_regist);
        setStatuBarColor();
        ButterKnife.bind(this);
        mrRegistPresenter = RegistPresenter.newInstance(this);
        // Adding the presenter as a tagged fragment ties it to this activity's lifecycle; commit
        // is asynchronous, so the fragment may not be attached yet when initView returns.
        getSupportFragmentManager().beginTransaction().add(mrRegistPresenter, "RegistPresenter").commit();
        // One watcher serves all three fields, so any edit re-checks the whole form in
        // afterTextChanged.
        mEtPassword.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtVilidateCode.addTextChangedListener(this);
        // Starts disabled; only afterTextChanged turns it on.
        mBtnRegist.setEnabled(false);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }


    @Override
    public String getUsername() {
        return mEtPhone.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public String getVilidateCode() {
        return mEtVilidateCode.getText().toString();
    }

    @Override
    public void registSuccess() {
        showTip(getString(R.string.regist_success), true);
        finish();
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    /**
     * Message code that handleMessage reads as "set the resend label to msg.obj".
     */
    private static final int HANDLER_SETBTN_CODE    = 123122;
    /**
     * Static, so every instance of this activity shares it; it holds the label text shown when the
     * countdown ends, and onViewClicked and afterTextChanged switch it between two texts.
     */
    private static       String  msgTips            = "重新发送验证码";
    /**
     * True while the countdown runs, so the resend label does not request another code.
     */
    private volatile     boolean mCountingDown      = false;

    @Override
    public void sendMessageSuccess(final String tips) {

        //耗时线程执行 倒计时刷新验证码按钮文字
        final RegistActivity activity = this;
        // Set before the task is queued, so a tap that arrives before the worker starts is already
        // blocked.
        mCountingDown = true;
        GeekThreadPools.executeWithGeekThreadPool(() -> {

            // Counts from 60 down to 1, posting "60s" through "1s" about one second apart; the
            // label cannot be set from this thread, so each text goes through the handler.
            for (int i = 60; i > 0; i--) {
                // Stops early once the activity is destroyed, which skips the final label and
                // leaves mCountingDown set.
                if (activity.isDestroyed()) return;
                Message msg = new Message();
                msg.what = HANDLER_SETBTN_CODE;
                msg.obj = i + "s";
                activity.handler.sendMessage(msg);//线程交互
                try {
                    // An interrupt only prints the trace, and the loop goes on to the next step.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            //完毕
            Message msg = new Message();
            msg.what = HANDLER_SETBTN_CODE;
            msg.obj = msgTips;
            activity.handler.sendMessage(msg);//线程交互
            // Cleared from the worker thread; volatile makes the new value visible to the click
            // handler on the main thread.
            activity.mCountingDown = false;
        });

    }

    @OnClick({R.id.btn_regist, R.id.tv_resend_message, R.id.tv_to_login})
    public void onViewClicked(View view) {
        // AntiShake decides by view id whether this click follows too soon after an earlier one;
        // if it does, the click is ignored.
        if (AntiShake.instance().check(view.getId())) return;

        switch (view.getId()) {
            case R.id.btn_regist:
                mrRegistPresenter.regist();
                break;
            case R.id.tv_resend_message:
                // While the countdown runs, taps on the resend label do nothing.
                if (mCountingDown) return;
                // The number is checked with RegularTools.isMobile before any request; an invalid
                // number shows a tip and sends nothing.
                if (!RegularTools.isMobile(mEtPhone.getText().toString())) {
                    showTip("请输入正确的手机号", false);
                    return;
                }
                mrRegistPresenter.sendMessage();
                // Sets the text the label will show when the next countdown ends.
                msgTips = "重新发送验证码";
                break;
            case R.id.tv_to_login:
                finish();
                break;
        }
    }

    @Override
    public void phoneExist(String obj) {
        // Two items: position 0 opens the login screen and position 1 opens password recovery, and
        // both close this screen.
        List<String> list = new ArrayList();
        list.add("登录");
        list.add("找回密码");
        ConfigBean configBean = StyledDialog.buildBottomItemDialog(list, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(RegistActivity.this, ForgatePWActivity.class));
                        finish();
                        break;
                }
            }
        });
        // Maps item positions to color resources, which setListItemColor receives along with a
        // default color.
        HashMap<Integer, Integer> itemColor = new HashMap<>(2);
        itemColor.put(0, R.color.my_blue);
        itemColor.put(1, R.color.my_blue);
        itemColor.put(2, R.color.orange);
        configBean.setListItemColor(R.color.my_blue, itemColor);
        configBean.setTitleColor(R.color.tv_stress_common);
        configBean.setTitleSize(12);
        // The text passed in by the presenter becomes the dialog title.
        configBean.title = obj;
        configBean.show();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each icon is selected while its field is non-empty.
        mIvPhonePw.setSelected(!TextUtils.isEmpty(getPassword()));
        mIvPhoneIcon.setSelected(!TextUtils.isEmpty(getUsername()));
        mIvPhoneVlidatcode.setSelected(!TextUtils.isEmpty(getVilidateCode()));
        // s is the edited text; it equals the phone number when the phone field changed, or when
        // another field holds the same text, and the end-of-countdown label then goes back to the
        // first-send text.
        if (s.toString().equals(getUsername())) {
            msgTips = "发送验证码";
        }

        // Enabled only when the password has at least 6 characters, the phone exactly 11 and the
        // code exactly 6; for example an 11-character phone, a 6-character code and a 5-character
        // password leave the button off.
        if (!TextUtils.isEmpty(getPassword()) && getPassword().length() >= 6 && !TextUtils.isEmpty(getUsername()) && getUsername().length() == 11 && !TextUtils.isEmpty(getVilidateCode()) && getVilidateCode().length() == 6) {
            mBtnRegist.setEnabled(true);
        } else {
            mBtnRegist.setEnabled(false);
        }
    }

    /**
     * Overload without a view, bound to the terms link; it opens the user terms page in
     * DetailWebActivity with the user_terms string as its title.
     */
    @OnClick(R.id.term_user)
    public void onViewClicked() {
        startActivity(DetailWebActivity.initIntent(this, URLHelper.USER_TERMS, getString(R.string.user_terms)));
    }

    /**
     * Created along with the activity on the main thread, so its messages run there and may touch
     * the label view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_SETBTN_CODE) {
                // msg.obj is a String here, as only the countdown posts this code.
                mTvResendMessage.setText((String) msg.obj);
            }
        }
    };
}
