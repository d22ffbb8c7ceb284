package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.UserIdBean;
import com.branevia.heard.model.http.HttpConstant;
import com.branevia.heard.utils.Common;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.view.RegistView;

/**
 * Presenter for registering with a phone number, an SMS code and a password. It checks the form
 * on the view, then requests a code or the registration; a phone that is already registered is
 * handed back through phoneExist.
 */
public class RegistPresenter extends APresenter<RegistView> {

	/**
	 * The server's code for "already exists".
	 */
	static final int ERR_EXIST = 40012;

	private static final String SOFT_VERSION = "V1.0";

	public static RegistPresenter newInstance(@NonNull RegistView mView) {
		RegistPresenter presenter = new RegistPresenter();
		presenter.mView = mView;
		return presenter;
	}

	/**
	 * The checks run in this order: phone present, phone valid, code present, password rule. The
	 * first one that fails shows its toast and ends the call.
	 */
	public void regist() {
		if (TextUtils.isEmpty(mView.getUsername())) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!RegularTools.isMobile(mView.getUsername())) {
			Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mView.getVilidateCode())) {
			Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		String msg = RegularTools.checkPassword(mView.getPassword());
		if (!"success".equals(msg)) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		mView.showLoadView();
		Request.request(HttpUtil.user().registPhone(mView.getUsername(),
				SecurityUtils.toConvertPW(mView.getPassword()), HttpConstant.VERSION_TYPE,
				SOFT_VERSION, SecurityUtils.getDeviceUNID(getContext()), mView.getVilidateCode()),
				"注册", new Result<ResultBean<UserIdBean>>() {
					@Override
					public void get(ResultBean<UserIdBean> bean) {
						if (bean != null && bean.getRet()) {
							mView.registSuccess();
						}
					}

					@Override
					public boolean fail(int code, String msg) {
						if (code == ERR_EXIST) {
							mView.phoneExist(msg);
							return true;
						}
						return false;
					}

					@Override
					public void over(boolean success) {
						mView.hideLoadView();
					}
				});
	}

	public void sendMessage() {
		if (!RegularTools.isMobile(mView.getUsername())) {
			Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		mView.showLoadView();
		Request.request(HttpUtil.user().sendMessage(mView.getUsername(),
				SecurityUtils.getDeviceUNID(getContext()), Common.VCODE_BUSSINESS.REGIST_BUSS.getValue()),
				"发送验证码", new Result<ResultBean<String>>() {
					@Override
					public void get(ResultBean<String> bean) {
						mView.sendMessageSuccess("");
					}

					@Override
					public boolean fail(int code, String msg) {
						if (code == ERR_EXIST) {
							mView.phoneExist(msg);
							return true;
						}
						return false;
					}

					@Override
					public void over(boolean success) {
						mView.hideLoadView();
					}
				});
	}
}
