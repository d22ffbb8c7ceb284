/*
 * Password-reset screen: the user enters a phone number, a verification code and a new password,
 * and a presenter fragment sends the code and performs the reset. It reports back through
 * sendMessageSuccess and resetPwSuccess. One TextWatcher shared by all three inputs enables the
 * reset button only while every input is valid. After a code is sent, a pool thread counts down 60
 * seconds and posts each label to a main-thread Handler. It shares the volatile flags
 * mCountingDown and mDestroyed with the UI thread, so the countdown runs only once at a time and
 * stops after the activity is destroyed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvivel.thread.GeekThreadPools;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.presenter.ForgatePwPresenter;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.view.ForgatPWView;

public class ForgatePWActivity extends AActivity implements ForgatPWView, TextWatcher {

    /**
     * Created in initView and attached as a headless fragment; it stays null until initView runs.
     */
    ForgatePwPresenter mForgatePwPresenter;
    @BindView(R.id.btn_reset_pw)
    Button mBtnResetPw;
    @BindView(R.id.tv_resend_message)
    TextView mTvResendMessage;
    @BindView(R.id.et_vilidate_code)
    EditText mEtVilidateCode;
    @BindView(R.id.iv_phone_vlidatcode)
    ImageView mIvPhoneVlidatcode;
    @BindView(R.id.iv_phone_pw)
    ImageView mIvPhonePw;
    @BindView(R.id.iv_phone_icon)
    ImageView mIvPhoneIcon;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_phone)
    EditText mEtPhone;

    /**
     * Builds an explicit intent with no extras, so the screen needs no input from the caller.
     */
    public static Intent initIntent(Context context) {
        Intent intent = new Intent(context, ForgatePWActivity.class);
        return intent;
    }

    /**
     * Tags countdown label updates; the only requirement is that the sender and handleMessage use
     * the same value.
     */
    private static final int HANDLER_SETBTN_CODE = 123122;

    /**
     * Volatile because the UI thread reads and sets this flag, and the countdown worker clears it.
     */
    private volatile boolean mCountingDown;

    private volatile boolean mDestroyed;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * safely touch mTvResendMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_SETBTN_CODE) {
                // obj carries the finished label text, for example "42s" or the resend string.
                mTvResendMessage.setText((String) msg.obj);
            }
        }
    };

    @Override protected void initView() {
        setContentView(R.layout.activity_forget_pw);
        setStatuBarTran();
        // Binding has to follow setContentView, or the required views would not exist yet.
        ButterKnife.bind(this);

        initDefaultTitleBar(R.string.titile_find_password);
        mTitleBar.setBackgroundC(R.color.colorPrimary2);
        mTitleBar.setBackgroundResource(R.color.colorPrimary2);
        mTitleBar.setLeftClickBack(true);
        mTitleBar.setTitleTextC(R.color.white);
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);
        mForgatePwPresenter = ForgatePwPresenter.newInstance(this);
        // commit() is asynchronous, so the presenter fragment is attached on a later main-thread
        // pass and not on this line.
        getSupportFragmentManager().beginTransaction().add(mForgatePwPresenter, "ForgatePwPresenter").commit();

        // All three inputs share this watcher, so an edit to any of them re-runs the full
        // validation in afterTextChanged.
        mEtPassword.addTextChangedListener(this);
        mEtVilidateCode.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);

        // The button starts disabled because all three fields start empty.
        mBtnResetPw.setEnabled(false);
    }

    @Override protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override public void showLoadView() {

    }

    @Override public void hideLoadView() {

    }

    @Override public String getUsername() {
        return mEtPhone.getText().toString();
    }

    @Override public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override public String getVilidateCode() {
        return mEtVilidateCode.getText().toString();
    }

    /**
     * The result string is ignored, and an existing countdown makes this return so that only one
     * worker thread updates the label.
     */
    @Override public void sendMessageSuccess(String result) {
        ForgatePWActivity activity = this;
        if (mCountingDown) {
            return;
        }
        mCountingDown = true;
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            // Posts 60s, 59s … 1s, one second apart, and stops early once mDestroyed is set.
            for (int i = 60; i > 0; i--) {
                if (activity.mDestroyed) {
                    return;
                }
                Message message = new Message();
                message.what = HANDLER_SETBTN_CODE;
                message.obj = i + "s";
                activity.handler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop simply goes on to the next tick.
                    e.printStackTrace();
                }
            }
            // Clearing the flag makes the resend label clickable again at onViewClicked.
            activity.mCountingDown = false;
            if (activity.mDestroyed) {
                return;
            }
            Message message = new Message();
            message.what = HANDLER_SETBTN_CODE;
            message.obj = getString(R.string.tv_resend_vilidatecode);
            activity.handler.sendMessage(message);
        });
    }

    @Override public void resetPwSuccess(String result) {
        showTip(getString(R.string.tv_resetpw_success), true);
        finish();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Drops countdown messages that are still queued, so no label update runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({ R.id.btn_reset_pw, R.id.et_phone, R.id.tv_resend_message })
    public void onViewClicked(View view) {
        /**防抖*/
        if (AntiShake.instance().check(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_reset_pw:
                mForgatePwPresenter.resetPW();
                break;
            case R.id.et_phone:
                break;
            case R.id.tv_resend_message:
                // Taps on the resend label are ignored while the countdown label is showing.
                if (mCountingDown) {
                    break;
                }
                mForgatePwPresenter.sendMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each icon appears selected while its own field has text.
        mIvPhonePw.setSelected(TextUtils.isEmpty(getPassword()) ? false : true);
        mIvPhoneIcon.setSelected(TextUtils.isEmpty(getUsername()) ? false : true);
        mIvPhoneVlidatcode.setSelected(TextUtils.isEmpty(getVilidateCode()) ? false : true);

        // Enables reset only if the password passes RegularTools.isPassword, the phone has exactly
        // 11 characters and the code exactly 6; a 10-digit phone keeps the button disabled.
        if (TextUtils.isEmpty(getPassword()) || !RegularTools.isPassword(getPassword()) ||
            TextUtils.isEmpty(getUsername()) || (getUsername().length() != 11) ||
            TextUtils.isEmpty(getVilidateCode()) || (getVilidateCode().length() != 6)) {
            mBtnResetPw.setEnabled(false);
        } else {
            mBtnResetPw.setEnabled(true);
        }
    }
}
