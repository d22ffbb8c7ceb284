/*
 * Drives a password-reset screen: each action shows the loading view, checks the view's input in a
 * fixed order and stops at the first failure with a toast. Once the checks pass, it sends one
 * request through the shared Request helper. The request's callbacks report success back to the
 * view and always hide the loading view in over. sendMessage requests the verification code that
 * resetPW later sends along with the phone number and the new password.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.Common;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.view.ForgatPWView;

public class ForgatePwPresenter extends APresenter<ForgatPWView> {
	public static ForgatePwPresenter newInstance(@NonNull ForgatPWView mView) {
		ForgatePwPresenter presenter = new ForgatePwPresenter();
		presenter.mView = mView;
		return presenter;
	}

	/**
	 * The loading view is shown before validation, so every early return must hide it again. The
	 * checks run in this order: empty phone, length not 11, empty password, empty code, then the
	 * password rule check.
	 */
	public void resetPW() {
		mView.showLoadView();
		if (TextUtils.isEmpty(mView.getUsername())) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		if (mView.getUsername().length() != 11) {
			Toast.makeText(mContext, "请输入11位手机号", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		if (TextUtils.isEmpty(mView.getPassword())) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		if (TextUtils.isEmpty(mView.getVilidateCode())) {
			Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		// RegularTools.checkPassword returns the literal "success" when the password passes; any
		// other string is treated as the message to show the user.
		String msg = RegularTools.checkPassword(mView.getPassword());
		if (!"success".equals(msg)) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		// The password is converted by SecurityUtils before it is sent, and the device id goes
		// with it. Success is decided in get from bean.getRet(), so a reply that arrives but has
		// ret false only hides the loading view.
		Request.request(HttpUtil.user().resetPW(
				mView.getUsername(), SecurityUtils.toConvertPW(mView.getPassword()), SecurityUtils.getDeviceUNID(getContext()), mView.getVilidateCode()),
				"重置密码", new Result<ResultBean<String>>() {
					@Override
					public void get(ResultBean<String> bean) {
						if (bean != null && bean.getRet()) {
							mView.resetPwSuccess("");
						}
					}

					@Override
					public void over(boolean success) {
						mView.hideLoadView();
					}
				});
	}

	/**
	 * Only the phone number is validated here; the request tags the code with the reset business
	 * type, so the code is issued for password reset.
	 */
	public void sendMessage() {
		mView.showLoadView();
		if (TextUtils.isEmpty(mView.getUsername())) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		if (mView.getUsername().length() != 11) {
			Toast.makeText(mContext, "请输入11位电话号", Toast.LENGTH_SHORT).show();
			mView.hideLoadView();
			return;
		}
		Request.request(HttpUtil.user().sendMessage(mView.getUsername(), SecurityUtils.getDeviceUNID(getContext()), Common.VCODE_BUSSINESS.RESET_BUSS.getValue()),
				"发送验证码", new Result<ResultBean<String>>() {
					// Unlike resetPW, success is taken from the success flag passed to over, and
					// the body of the reply is not read.
					@Override
					public void over(boolean success) {
						if (success) {
							mView.sendMessageSuccess("");
						}
						mView.hideLoadView();
					}

					@Override
					public void get(ResultBean<String> bean) {

					}
				});
	}
}
