/*
 * Changes the account password. The presenter reads the old, new and confirm fields through the
 * view getters and reports back through chageSucess, passwordError and the loading callbacks. The
 * title bar's right-hand action starts the change for the stored uid. A uid of 0 shows a prompt to
 * log in again and sends no request. On success a tip is shown, Speaker.reConnect is called and
 * the screen closes.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.presenter.ChangePasswordPresenter;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.ChangePasswordView;

import kotlin.Unit;

public class ChangePasswordActivity extends AActivity implements ChangePasswordView {
    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;

    private ChangePasswordPresenter mPresenter;

    public static Intent initIntent(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // The presenter is created in initView, before initData registers the title click that
        // uses it.
        mPresenter = ChangePasswordPresenter.newInstance(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar(R.string.tv_change_password);
        mTitleBar.setRightText(R.string.tv_finishl);
        mTitleBar.onClick(() -> {
            Long uid = User.uid();
            if(uid.longValue() == 0){
                showTip("未获取到账号信息，请重新登录",false);
            }else{
                mPresenter.changePassword(uid);
            }
            return Unit.INSTANCE;
        });
        mTitleBar.setLeftClickBack(true);
    }

    @Override
    public void chageSucess(String message) {
        showTip(getString(R.string.tips_pw_change_success), true);
        Speaker.reConnect();
        finish();
    }

    @Override
    public void passwordError(String message) {
        showTip(message, false);
    }

    @Override
    public String getOldPassword() {
        // Values are trimmed, so leading and trailing spaces never reach the presenter.
        return mEtOldPassword.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return mEtNewPassword.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return mEtConfirmPassword.getText().toString().trim();
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    @OnClick(R.id.tv_forget_password)
    public void onViewClicked() {
        // Opens ForgatePWActivity on top of this screen without closing it.
        startActivity(ForgatePWActivity.initIntent(this));
    }
}
