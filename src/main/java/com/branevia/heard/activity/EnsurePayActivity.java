/*
 * Confirms the purchase of one channel series and pays for it by WeChat Pay, Alipay or the in-app
 * balance. initData requires a bound phone number, reads the series from the intent, works out the
 * price due and picks a default method. onResume refreshes the balance, which decides whether
 * balance payment can be chosen. The confirm button sends an order request for the selected
 * method, and toPay hands the signed order to the matching payment SDK or, for balance payment,
 * finishes at once. Each success path posts PaySuccess, clears ResBean and ChannelResData and
 * closes the screen.
 */
package com.branevia.heard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.pelvivel.thread.GeekThreadManager;
import com.pelvivel.thread.ThreadPriority;
import com.pelvivel.thread.ThreadType;
import com.pelvivel.thread.task.GeekRunnable;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.PaySuccess;
import com.branevia.heard.eventbus.WxPaySuccess;
import com.branevia.heard.model.bean.SeriseBean;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.MyWalletResponse;
import com.branevia.heard.utils.rxjava.response.PayResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付
 */
public class EnsurePayActivity extends AActivity {
    private static final String TAG = "EnsurePayActivity";

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_cost_ting)
    TextView tvCostTing;
    @BindView(R.id.iv_choose_wechat_pay)
    ImageView ivChooseWechatPay;
    @BindView(R.id.iv_choose_alipay)
    ImageView ivChooseAlipay;
    @BindView(R.id.iv_choose_ha_pay)
    ImageView ivChooseHaPay;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.bt_ensure_pay)
    Button mBtEnsurePay;
    private SeriseBean mSeriseBean;
    /**
     * Selected payment method: wxpay, alipay or hapay. It is sent with the order and also picks
     * the branch in toPay, so changing it while a request is in flight changes how the response is
     * handled.
     */
    private String mPayType = "hapay";
    /**
     * Price due for this series. It is set in initData and compared with the balance to decide
     * whether balance payment is allowed.
     */
    private double needTingbi = 0.00;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");

            // Only 9000 completes the purchase. The other listed codes are logged and leave the
            // screen open.
            switch (resultStatus) {
                case "9000":// 支付成功 9000
                    EventBus.getDefault().post(new PaySuccess());
                    ResBean.clear();
                    ChannelResData.clear();
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "8000":
                    Log.e(TAG, "handleMessage: 8000");
                    break;

                case "4000":
                    Log.e(TAG, "handleMessage: 4000");
                    break;

                case "5000":
                    Log.e(TAG, "handleMessage: 5000");
                    break;
                case "6001":
                    Log.e(TAG, "handleMessage: 6001");
                    break;
                case "6002":
                    Log.e(TAG, "handleMessage: 6002");
                    break;
                case "6004":
                    Log.e(TAG, "handleMessage: 6004");
                    break;
                default:
                    break;
            }

            // Joins every value of the result map, only for logging.
            String resultInfo = "";
            for (String key : result.values()
                    ) {
                Log.i("aaa", "handleMessage: " + key);
                resultInfo = resultInfo + key;
            }
            Log.i("aaa", "handleMessage: " + resultInfo);
        }
    };
    @BindView(R.id.tv_rest_tingbi)
    TextView tvRestTingbi;
    @BindView(R.id.ll_ha_pay)
    LinearLayout llHaPay;
    @BindView(R.id.tv_upto)
    TextView tvUpto;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered before the phone check, so the unregister in onDestroy has a matching
        // registration even when the screen closes early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ensure_pay);
        // Without a bound phone number, the user is sent to bind one and this screen closes before
        // any view is bound.
        if (User.phone().isEmpty()) {
            ToastUtil.show("实名制要求，请先绑定手机号");
            startActivity(new Intent(this, BindPhoneActivity.class));
            finish();
            return;
        }
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getSerializableExtra("series") instanceof SeriseBean) {
            mSeriseBean = (SeriseBean) getIntent().getSerializableExtra("series");
            // Price rules, where later ones override earlier ones: the base price, then a nonzero
            // discount price, then a positive VIP price for VIP users. For example, price 10,
            // discount 8 and VIP price 6 gives 6 for a VIP user and 8 for anyone else.
            needTingbi = mSeriseBean.getPrice();
            if (mSeriseBean.getDiscount() != null && mSeriseBean.getDiscount().getNew_price()!=0) {
                needTingbi = mSeriseBean.getDiscount().getNew_price();
            }
            // price_vip is a string and is parsed here, so it must hold a number.
            if (User.vip()&& Double.parseDouble(mSeriseBean.getPrice_vip()) > 0) {
                needTingbi = Double.parseDouble(mSeriseBean.getPrice_vip());
            }
            showData();
        }
        initTitleBar1();
        // Defaults to WeChat Pay when the stored balance is below the price, for example balance 5
        // against price 8; otherwise it defaults to balance payment. The stored balance may be
        // stale until getMyMoney returns.
        mPayType = Double.parseDouble(User.restTingBi()) < needTingbi ? "wxpay" : "hapay";
        changePayType(mPayType);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is reloaded after returning from the wallet screen
        // opened through tv_upto.
        getMyMoney();
    }

    private void getMyMoney() {
        Request.request(HttpUtil.pay().myWallet("AN"), "我的钱包", new Result<MyWalletResponse>() {
            @Override
            public void get(MyWalletResponse bean) {
                if (bean != null) {
                    // The balance is read before ret is checked, so getData must be non-null even
                    // on a failed response.
                    String rest = String.valueOf(bean.getData().getBalance());
                    if (bean.getRet()) {
                        // Saved to User, so ifCanBuy, which reads the stored value, sees the new
                        // balance.
                        User.editTingBi(rest);
                        tvRestTingbi.setText(rest);
                        // When the balance is short, the balance row cannot be picked, and
                        // ifCanBuy disables the button if balance payment is still selected.
                        // mPayType itself is not changed here.
                        if (Double.parseDouble(rest) < needTingbi) {
                            tvRestTingbi.append("(余额不足)");
                            tvUpto.setVisibility(View.VISIBLE);
                            ivChooseHaPay.setVisibility(View.GONE);
                            llHaPay.setClickable(false);
                            ifCanBuy();
                        } else {
                            tvRestTingbi.setText(rest);
                            tvUpto.setVisibility(View.GONE);
                            ivChooseHaPay.setVisibility(View.VISIBLE);
                            llHaPay.setClickable(true);
                        }
                    } else {
                        Toast.makeText(mContext, bean.getErr_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void over(boolean next) {
            }

        });
    }


    private void showData() {
        if (mSeriseBean != null) {
            ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(mSeriseBean.getPoster()), ivHead);//频道头像
            tvTitleName.setText(mSeriseBean.getChannel_name());//名称
            tvCostTing.setText(needTingbi + "元");
        }
    }

    private void initTitleBar1() {
        titleBar.setLeftImage(R.drawable.nav_btn_back_black);
        titleBar.setBackgroundC(R.color.white);
        titleBar.findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        titleBar.setTitle("确认支付");
    }

    @OnClick({R.id.bt_ensure_pay, R.id.ll_wechat_pay, R.id.ll_alipay, R.id.ll_ha_pay,R.id.tv_upto})
    public void onViewClicked(View view) {
        // The click is ignored when AntiShake.check returns true for this view id.
        if (AntiShake.instance().check(view.getId())) return;
        switch (view.getId()) {
            case R.id.bt_ensure_pay:
                pay();
                break;
            case R.id.ll_wechat_pay:
                mPayType = "wxpay";
                changePayType(mPayType);
                break;
            case R.id.ll_alipay:
                mPayType = "alipay";
                changePayType(mPayType);
                break;
            case R.id.ll_ha_pay:
                mPayType = "hapay";
                changePayType(mPayType);
                break;
            case R.id.tv_upto:
                Intent intent = new Intent(getApplicationContext(),MyWalletActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * Marks exactly one of the three choice icons as chosen, then re-evaluates the confirm button
     * for the new method.
     */
    private void changePayType(@NonNull String payType) {
        ivChooseWechatPay.setImageResource(payType.equals("wxpay") ? R.mipmap.choose : R.mipmap.unchoose);
        ivChooseAlipay.setImageResource(payType.equals("alipay") ? R.mipmap.choose : R.mipmap.unchoose);
        ivChooseHaPay.setImageResource(payType.equals("hapay") ? R.mipmap.choose : R.mipmap.unchoose);
        ifCanBuy();
    }

    /**
     * WeChat Pay and Alipay are always payable. Balance payment is enabled only when the stored
     * balance covers needTingbi; for example, balance 5 against price 8 disables the button and
     * switches it to the other color.
     */
    private void ifCanBuy() {
        if (!mPayType.equals("hapay")) {
            mBtEnsurePay.setEnabled(true);
            mBtEnsurePay.setBackgroundColor(Color.parseColor("#FFA500"));
            return;
        }
        if (Double.parseDouble(User.restTingBi()) < needTingbi) {
            mBtEnsurePay.setBackgroundColor(Color.parseColor("#BFFFA500"));
            mBtEnsurePay.setEnabled(false);
        } else {
            mBtEnsurePay.setBackgroundColor(Color.parseColor("#FFA500"));
            mBtEnsurePay.setEnabled(true);
        }
    }

    private void pay() {
        ifCanBuy();
        // A discount with a non-null, nonzero activity product id is ordered through the
        // five-argument call that includes that id; any other case uses the four-argument call.
        // Both responses go to toPay.
        if (mSeriseBean.getDiscount() != null && mSeriseBean.getDiscount().getActivity_product_id() != null&&mSeriseBean.getDiscount().getActivity_product_id().compareTo(0L)!=0) {
            Request.request(HttpUtil.pay().buyTingBi("channel",
                    String.valueOf(mSeriseBean.getId()),
                    mSeriseBean.getChannel_name(),
                    mPayType,
                    String.valueOf(mSeriseBean.getDiscount().getActivity_product_id())
            ), "确认支付", new Result<PayResponse>() {
                @Override
                public void get(PayResponse bean) {
                    toPay(bean);
                }

                @Override
                public void over(boolean next) {
                }
            });
            return;
        }
        Request.request(HttpUtil.pay().buyTingBi("channel",
                String.valueOf(mSeriseBean.getId()),
                mSeriseBean.getChannel_name(),
                mPayType
        ), "确认支付", new Result<PayResponse>() {
            @Override
            public void get(PayResponse bean) {
                toPay(bean);
            }

            @Override
            public void over(boolean next) {
            }
        });

    }

    private void toPay(PayResponse payResponse) {
        // A null or unsuccessful response does nothing and leaves the screen open.
        if (payResponse != null && payResponse.getRet()) {

            switch (mPayType) {
                case "alipay":
                    final String orderInfo = payResponse.getData().getOrder_sign_data();   // 订单信息
                    // payV2 blocks until the Alipay flow ends, so it runs on a worker thread, and
                    // its result map is passed to mHandler.
                    Runnable payRunnable = new GeekRunnable(ThreadPriority.HIGH) {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(EnsurePayActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    GeekThreadManager.getInstance().execute(payRunnable, ThreadType.REAL_TIME_THREAD);
                    break;
                case "wxpay":
                    // 注册到微信
                    try {
                        // For WeChat Pay, order_sign_data is parsed as a JSON object; for Alipay
                        // it is passed to payV2 as a string. A malformed JSON payload is only
                        // logged, and the screen stays open.
                        wxPay(new JSONObject(payResponse.getData().getOrder_sign_data()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "hapay":
                    // For balance payment, the successful order response is itself treated as
                    // completion.
                    EventBus.getDefault().post(new PaySuccess());
                    ResBean.clear();
                    ChannelResData.clear();
                    finish();
                    break;
            }
        }
    }

    /**
     * Registers the app with the WeChat API and sends a pay request built from the signed order
     * fields. Each field must be present, or getString throws JSONException, which toPay catches.
     * The payment result does not come back here; it arrives later as a WxPaySuccess event.
     */
    private void wxPay(@NonNull JSONObject orderInfo) throws JSONException {
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        PayReq payReq = new PayReq();
        payReq.appId = orderInfo.getString("appid");
        payReq.partnerId = orderInfo.getString("partnerid");
        payReq.prepayId = orderInfo.getString("prepayid");
        payReq.nonceStr = orderInfo.getString("noncestr");
        payReq.timeStamp = orderInfo.getString("timestamp");
        payReq.packageValue = orderInfo.getString("package");
        payReq.sign = orderInfo.getString("sign");

        iwxapi.sendReq(payReq);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPaySuccess(WxPaySuccess wxPaySuccess) {
        EventBus.getDefault().post(new PaySuccess());
        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
        ResBean.clear();
        ChannelResData.clear();
        finish();
    }

}
