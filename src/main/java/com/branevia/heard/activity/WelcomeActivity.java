/*
 * Splash screen that picks the first screen at launch. If a stored uid and login type are both
 * nonzero, it logs in again with the stored credentials and routes on the result. Otherwise it
 * waits about a second on a pool thread and opens AuthCodeLoginActivity. On every launch it also
 * tags crash reports and analytics with the stored user.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.pelvivel.thread.GeekThreadPools;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

public class WelcomeActivity extends AActivity {
	@Override
	protected void initView() {
		getWindow().getDecorView().setBackgroundResource(R.drawable.welecome);
		setContentView(R.layout.activity_welecom);
		TokenShared.setExpiresIn("");
		setStatuBarTran();
		ButterKnife.bind(this);
	}

	@Override
	protected void initData(@Nullable final Bundle savedInstanceState) {
		String phone = User.phone();
		String name = User.name();
		// Both services receive the same "name(phone)" label; for example, name "a" and phone "1"
		// give "a(1)".
		CrashReport.setUserId(name + "(" + phone + ")");
		MobclickAgent.onProfileSignIn(name + "(" + phone + ")");
		/*
		获取登录类型
		 */
		Long uid = User.uid();
		int loginType = User.loginType();
		// Auto login runs only when both a uid and a login type are stored.
		if (uid != 0 && 0 != (loginType)) {
			String account = "";
			String pass = "";
			// Login type 1 selects the wx openId and password; any other nonzero type uses the
			// phone number and stored password.
			boolean wx = loginType ==1;
			if (wx){
				account = User.openId();
				pass = User.wxPass();
			}else {
				account = User.phone();
				pass = User.password();
			}
			// A false result means the credentials were missing and no request was sent, so the
			// user goes straight to the login screen.
			if (!doLogin(wx,account,pass)){
				toLogin();
				finish();
			}
		} else {
			WelcomeActivity activity = WelcomeActivity.this;
			// With no saved session, the splash stays up for the 1000 ms sleep on a pool thread
			// before moving to login.
			GeekThreadPools.executeWithGeekThreadPool(() -> {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.toLogin();
			});
		}
	}

	/**
	 * Returns true once the request has been sent, not when it succeeds. loginV3 gets type 3 for
	 * wx and 2 otherwise. Result 0 opens main, 1 opens nickname input and 2 opens phone binding;
	 * any other value does nothing. Both failure callbacks return to the login screen.
	 */
	public boolean doLogin(boolean wx,String account, String pass) {
		if (TextUtils.isEmpty(account) ){
			return false;
		}
		if ( pass.isEmpty() ){
			return false;
		}

		WelcomeActivity activity = WelcomeActivity.this;
		LoginProxy.loginV3(this, wx? 3:2, account, pass,i -> {
			switch (i){
				case 0:
					activity.toMain();
					break;
				case 1:
					activity.startActivity(new Intent(activity,InputNicknameActivity.class));
					activity.finish();
					break;
				case 2:
					activity.startActivity(new Intent(activity,BindPhoneLoginActivity.class));
					activity.finish();
					break;
			}
			return Unit.INSTANCE;
		},()->{
			activity.toLogin();
			activity.finish();
			return Unit.INSTANCE;
		},msg -> {
			activity.toLogin();
			activity.finish();
			return Unit.INSTANCE;
		});

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public void toMain(){
        startActivity(MainActivity.initIntent(mContext));
        finish();
    }
    /**
     * Finishes the splash so Back from the login screen does not return to it; toMain does the
     * same.
     */
    public void toLogin(){
        startActivity(new Intent(WelcomeActivity.this, AuthCodeLoginActivity.class));
        finish();
    }
}
