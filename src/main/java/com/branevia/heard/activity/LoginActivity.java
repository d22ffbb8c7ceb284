/*
 * Phone-and-password login screen, with a WeChat sign-in button and a hidden way to switch the
 * server host. initView sets the layout, binds views, schedules a delayed ActivityManager call,
 * registers with the WeChat API and wires the header-tap stream. initData attaches the text
 * watcher and prefills the phone number. afterTextChanged enables the login button only for input
 * of plausible length. A login click clears cached data, validates the fields and passes them to
 * LoginProxy.loginV3, whose callbacks hide the loading dialog and then either open MainActivity or
 * reset the password field.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.ActivityManager;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DismissFW;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.DataBean;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.CollectListResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.PlayRecords;
import com.branevia.heard.utils.shared.User;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 类描述：登录界面
 */
public class LoginActivity extends AActivity implements TextWatcher {

    /**
     * Static, so every instance shares it: it is raised by each intent factory and by initView,
     * and lowered by whichever instance runs onDestroy.
     */
    public static boolean isCreated;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_phone_icon)
    ImageView mIvPhoneIcon;
    @BindView(R.id.iv_pw_icon)
    ImageView mIvPwIcon;
    @BindView(R.id.iv_header_login)
    ImageView mIvheader;

    /**
     * Assigned in registToWX during initView; wxLogin uses it without a null check, so wxLogin
     * must not run before initView.
     */
    public IWXAPI mWxApi;

    /**
     * 获取即将使用此活动的意图
     */
    public static Intent initIntent(Context context) {
        // The flag is raised here as well as in initView, so it is already true before the
        // activity starts.
        isCreated = true;
        return new Intent(context, LoginActivity.class);
    }

    /**
     * 获取即将使用此活动的意图
     */
    public static Intent initIntent(Context context, boolean needToMain) {
        isCreated = true;
        Intent intent = new Intent(context, LoginActivity.class);
        // The flag travels as a boolean extra under the key needToMain.
        intent.putExtra("needToMain", needToMain);
        return intent;
    }

    public static Intent initIntentSingle(Context context, boolean needToMain) {
        isCreated = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("needToMain", needToMain);
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task and finishes every
        // activity already in that task, so Back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind below, because binding looks the views up
        // in the content view.
        setContentView(R.layout.activity_login);
        EventBus.getDefault().post(new DismissFW());

        finishTopActivity();

        ButterKnife.bind(this);
        setStatuBarTran();
        isCreated = true;
        registToWX();
        // addEgg sets a listener on mIvheader, so it must run after bind has filled that field.
        addEgg();
    }


    /**
     * 关闭栈顶活动
     * */
    private void finishTopActivity() {
        // One second later, this posts a call to ActivityManager.finishAfterActivity with this
        // activity on the current thread's Handler.
        new Handler().postDelayed(() -> ActivityManager.getInstance().finishAfterActivity(LoginActivity.this), 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCreated = false;
        EventBus.clearCaches();
        EventBus.getDefault().unregister(this);

        // mWxApi is null only if initView never reached registToWX.
        if (mWxApi != null) mWxApi.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Both fields share this activity as their watcher, so an edit to either one re-runs
        // afterTextChanged.
        mEtPhone.addTextChangedListener(this);
        mEtPassword.addTextChangedListener(this);

        /*
        * 设置电话
        * */
        String phone = User.phone();
        // Setting the text after the listeners are attached fires afterTextChanged, so the icons
        // and the button state match the prefilled number at once.
        mEtPhone.setText(phone);
    }

    public String getUsername() {
        return mEtPhone.getText().toString();
    }

    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    public void showLoadView() {
        showLoadingDialog("正在登录,请稍后...");
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    /**
     * finish removes the login screen, so Back from the main screen does not return to it.
     */
    public void toMain() {
        startActivity(MainActivity.initIntent(mContext));
        finish();
    }

    @OnClick({R.id.btn_login, R.id.tv_forgetpw, R.id.tv_regist, R.id.bt_wechat_login})
    public void onViewClicked(View view) {
        // When AntiShake.check reports true for this view id, the click is dropped.
        if (AntiShake.instance().check(view.getId())) return;
        switch (view.getId()) {
            case R.id.btn_login:
                // Channel, home, play-record, collection and WeChat data are wiped before
                // validation, so even a login that doLogin rejects has already cleared them.
                clearCache();
                doLogin();
                break;
            case R.id.tv_forgetpw:
                startActivity(ForgatePWActivity.initIntent(mContext));
                break;
            case R.id.tv_regist:
                startActivity(RegistActivity.initIntent(mContext));
                break;
            case R.id.bt_wechat_login:
                wxLogin();
                break;

        }
    }


    /**
     * 连续快速点击头像8次后，按密码框内容切换服务器地址
     */
    private void addEgg() {

        // Each subscription to this Flowable replaces the header's click listener. share() makes
        // the buffer source and the debounce boundary use one upstream subscription, so a single
        // listener feeds both.
        Flowable<Object> share = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                mIvheader.setOnClickListener(v -> emitter.onNext(void.class));
            }
        }, BackpressureStrategy.BUFFER).share();

        // Taps are collected until 300 ms pass with no further tap, and then the burst's size is
        // checked. Eight taps, each under 300 ms apart, give a list of 8 and pass; seven or nine
        // taps are dropped.
        share.buffer(share.debounce(300L, TimeUnit.MILLISECONDS))
                .map(List::size)
                .filter(integer -> integer == 8).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Only three items are requested, so onNext can run at most three times for this
                // subscription.
                s.request(3);
            }

            @Override
            public void onNext(Integer integer) {
                // The password field's text picks the host saved through User.editHost; text that
                // matches no case leaves the host unchanged.
                switch (mEtPassword.getText().toString()) {
                    case "#TJapi*":
                        User.editHost("https://api.listen.example/");
                        break;
                    case "#TJyouer*":
                        User.editHost("http://youer.listen.example:9080/");
                        break;
                    case "#TJtest*":
                        User.editHost("http://api-test.listen.example/");
                        break;
                    case "#TJdev*":
                        User.editHost("https://api-dev.listen.example/8081/api/");
                    default:
                        break;
                }
                // The field is cleared and the current host is shown whether or not a case
                // matched.
                mEtPassword.setText("");
                ToastUtil.show(User.host());

            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        ChannelResData.clear();
        DataBean.deleteAllDataFromDB();
        HomeDataBean.clear();
        ResBean.clear();
        PlayRecords.clear();
        User.editLastCityTime("0");
        User.clearWxOpenId();
        User.clearWxPass();
        CollectListResponse.clear();
    }

    /**
     * 登入命令发起
     */
    private void doLogin() {
        //判断手机号是否为空
        String username = getUsername();
        // Only emptiness is checked here; the 11-character rule is applied in afterTextChanged,
        // which gates the button.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(R.string.empty_username);
            return;
        }
        String password = getPassword();
        // RegularTools.isPassword decides acceptance; on failure no request is sent and no loading
        // dialog appears.
        if (!RegularTools.isPassword(password)) {
            ToastUtil.show("密码错误");
            return;
        }
        showLoadView();


        // The password is passed through SecurityUtils.toConvertPW before it is handed over. The
        // three callbacks are success, a no-argument outcome and an error with a message, and each
        // one hides the loading dialog first.
        LoginProxy.loginV3(this, 2, username, SecurityUtils.toConvertPW(password),

                result -> {
                    hideLoadView();
                    // On success the activity opens MainActivity and finishes itself.
                    toMain();
                    return Unit.INSTANCE;
                },
                () -> {
                    hideLoadView();
                    mBtnLogin.setEnabled(true);
                    mEtPassword.setText("");
                    return Unit.INSTANCE;
                },
                errorMsg -> {
                    hideLoadView();
                    ToastUtil.show(errorMsg);
                    mBtnLogin.setEnabled(true);
                    mEtPassword.setText("");
                    return Unit.INSTANCE;
                }
        );

    }

    // 微信
    private void registToWX() {
        // The false argument turns off the WeChat SDK's signature check; registerApp then
        // registers the same app id.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void wxLogin() {

        // If the WeChat client is not installed, nothing is sent and the user only sees a toast.
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "snsapi_login_lnint";
        // sendReq hands the authorization request to the WeChat client; its answer does not come
        // back through this method.
        mWxApi.sendReq(req);
    }

//微信end


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each icon is selected while its field holds any text.
        mIvPwIcon.setSelected(!TextUtils.isEmpty(getPassword()));
        mIvPhoneIcon.setSelected(!TextUtils.isEmpty(getUsername()));
        // The button is enabled only for a password of at least 6 characters together with a phone
        // value of exactly 11 characters. For example, 11 digits with a 5-character password leave
        // the button disabled.
        if (!TextUtils.isEmpty(getPassword()) && getPassword().length() >= 6) {
            if (!TextUtils.isEmpty(getUsername()) && getUsername().length() == 11) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        } else {
            mBtnLogin.setEnabled(false);
        }
    }
}
