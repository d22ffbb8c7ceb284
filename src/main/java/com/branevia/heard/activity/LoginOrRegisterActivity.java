/*
 * Landing screen that offers login, registration or WeChat sign-in over an animated wave. initView
 * sets the layout, registers with the WeChat API, adjusts the status bar on API 21 and up, builds
 * the WaveHelper and routes three views to onClick. The wave animation starts in onResume and is
 * cancelled in onDestroy. Choosing login or register opens that screen and finishes this one,
 * while WeChat sign-in leaves this screen open.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.widget.waveview.WaveHelper;
import com.branevia.heard.widget.waveview.WaveView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginOrRegisterActivity extends AActivity implements View.OnClickListener {

    private IWXAPI mWxApi;
    /**
     * Created in initView and used by onResume and onDestroy, so both depend on initView having
     * run first.
     */
    private WaveHelper waveHelper;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login_or_register);
        registToWX();
        // setStatuBarColor is marked as needing Lollipop, so the call is guarded at that same
        // level.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatuBarColor();
        }

        ///波浪
        WaveView waveView = findViewById(R.id.wv_weather);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveHelper = new WaveHelper(waveView);


        ///点击事件
        findViewById(R.id.bt_login).setOnClickListener(this);
        // All three views share this activity as their listener; onClick tells them apart by id.
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.iv_wechat_login).setOnClickListener(this);

    }

    // 微信
    private void registToWX() {
        // The API object is created with the application context rather than with this activity.
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void wxLogin() {
        // If the WeChat client is missing, a toast is shown and no request is sent.
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "snsapi_login_lnint";
        mWxApi.sendReq(req);
    }

//微信end

    @Override
    protected void onResume() {
        super.onResume();
        waveHelper.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setStatuBarColor() {
        int api = Build.VERSION.SDK_INT;
        if (api >= 19) {
            // Only API 21 and 22 get an explicit status-bar colour; other levels of 19 and up take
            // the else branch.
            if (Build.VERSION_CODES.LOLLIPOP == api || Build.VERSION_CODES.LOLLIPOP_MR1 == api) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.statubar_color));
            } else {
                // Here FLAG_TRANSLUCENT_STATUS is ORed into the window's current attribute flags
                // instead of a colour being set.
                Window window = this.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                windowParams.flags |= bits;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waveHelper.cancel();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeats on the same id are ignored when AntiShake.check returns true.
        if (AntiShake.instance().check(v.getId())) return;
        switch (v.getId()) {
            case R.id.bt_login: ///登入
                // Login opens LoginV2Activity, not LoginActivity, and this screen finishes so Back
                // skips it.
                Intent intentLogin = new Intent(this, LoginV2Activity.class);
                startActivity(intentLogin);
                finish();
                break;
            case R.id.bt_register: ///注册
                startActivity(RegistActivity.initIntent(getApplicationContext()));
                finish();
                break;
            case R.id.iv_wechat_login: ///微信登录
                // WeChat sign-in keeps this screen open.
                wxLogin();
                break;
        }
    }

}
