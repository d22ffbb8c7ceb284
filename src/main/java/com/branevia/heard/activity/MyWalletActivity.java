/*
 * Shows the wallet balance and a grid of top-up cards, and runs the purchase of the selected card.
 * initData starts two requests, one for the card list and one for the balance. The balance is
 * saved to User and shown in tvRest. Tapping the pay button checks for a bound phone, opens a
 * pay-type dialog and calls pay. The Alipay path reports back through mHandler, and the wxpay path
 * through a WxPaySuccess EventBus event. Both success paths end in paySuccess, which refreshes the
 * balance. EventBus registration in initData is paired with unregistration in onDestroy.
 */
package com.branevia.heard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.branevia.heard.adapter.WalletUptoAdapter;
import com.branevia.heard.eventbus.ChooseAnotherMoney;
import com.branevia.heard.eventbus.WxPaySuccess;
import com.branevia.heard.extension.ExtensionsKt;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.WXManager;
import com.branevia.heard.utils.rxjava.response.MyWalletResponse;
import com.branevia.heard.utils.rxjava.response.PayResponse;
import com.branevia.heard.utils.rxjava.response.WalletUptoResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.DialogUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends AActivity {

    private static final String TAG = "MyWalletActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The cards shown in the grid. Each load clears and refills this one list in place, and
     * chooseAnotherMoney and pay read its selected flags.
     */
    private List<WalletUptoResponse.DataBean> mList = new ArrayList<>();
    private WalletUptoAdapter mAdapter;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // Registration is needed for the chooseAnotherMoney and paySuccess subscribers to receive
        // events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        initTitleBar1();
        getUptoList();
        getMyMoney();
    }

    private void getUptoList() {
        Request.request(
                HttpUtil.pay().upToQuery("AN"),
                "充值卡查询",
                new Result<WalletUptoResponse>() {
                    @Override
                    public void get(WalletUptoResponse response) {
                        // A null response does nothing. When ret is false, the server's err_msg is
                        // shown as a toast and the grid is left as it was.
                        if (response != null) {
                            if (response.getRet()) {
                                mList.clear();
                                mList.addAll(response.getData());
                                initRecyclerView();
                            } else
                                Toast.makeText(mContext, response.getErr_msg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void over(boolean succeed) {

                    }
                });
    }

    /**
     * The balance is written to User as a string as well as to tvRest. paySuccess calls this
     * method again after a purchase so both show the new amount.
     */
    private void getMyMoney() {
        Request.request(
                HttpUtil.pay().myWallet("AN"),
                "",
                new Result<MyWalletResponse>() {
                    @Override
                    public void get(MyWalletResponse response) {
                        if (response != null)
                            if (response.getRet()) {
                                User.editTingBi(
                                        String.valueOf(response.getData().getBalance()));
                                tvRest.setText(
                                        response.getData().getBalance() + ""); // 存储在共享首选项，并且更新控件数据
                            }
                    }

                    @Override
                    public void over(boolean succeed) {

                    }
                });
    }

    private void initRecyclerView() {
        // Pre-selecting the first card means pay() has a product even if the user never taps one.
        // An empty list leaves nothing selected.
        if (!mList.isEmpty()) {
            mList.get(0).setSelected(true);
        }

        // The adapter and its 3-column grid are built only on the first load. Later loads only
        // notify, because mList is refilled in place rather than replaced.
        if (mAdapter ==  null) {
            mAdapter = new WalletUptoAdapter(R.layout.adapter_choose_upto_money, mList);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // 把自定义布局给加入
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar1() {
        // 初始化标题栏
        titleBar.setTitle("我的钱包");
        titleBar.setRightText("充值记录");
        titleBar.setBackgroundC(R.color.white);
        titleBar.setLeftImage(R.drawable.nav_btn_back_black);
        titleBar.findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        titleBar.findViewById(R.id.tv_right).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), UptoRecordActivity.class)));
    }

    /**
     * Keeps a single card selected. It clears every flag, then sets the one at the event's
     * position. pay() uses the first selected card it finds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseAnotherMoney(ChooseAnotherMoney chooseAnotherMoney) {
        for (WalletUptoResponse.DataBean dataBean : mList) {
            dataBean.setSelected(false);
        }
        mList.get(chooseAnotherMoney.position).setSelected(true);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_ensure_pay)
    public void onViewClicked(View view) {
        // A repeated tap on the same view id that AntiShake reports is dropped before any work
        // starts.
        if (AntiShake.instance().check(view.getId())) return;
        switch (view.getId()) {
            case R.id.bt_ensure_pay:
                // An empty phone number sends the user to BindPhoneActivity and stops, so no
                // payment starts without a bound phone.
                if (User.phone().isEmpty()) {
                    ToastUtil.show("实名制要求，请先绑定手机号");
                    startActivity(new Intent(MyWalletActivity.this, BindPhoneActivity.class));
                    return;
                }
                choosePayType();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(WxPaySuccess wxPaySuccess) {
        paySuccess();
    }

    private void choosePayType() {
        // The dialog passes the chosen pay-type string to pay.
        DialogUtil.dialogPayType(this, this::pay);
    }

    private void pay(String payType) {
        String product_id = "";
        String product_name = "";
        // Takes the id and card name of the first selected card. If none is selected, both stay as
        // the empty strings set above.
        for (WalletUptoResponse.DataBean dataBean : mList) {
            if (dataBean.isSelected()) {
                product_id = String.valueOf(dataBean.getId());
                product_name = dataBean.getCard_name();
                break;
            }
        }
        Request.request(
                HttpUtil.pay().buyTingBi("recharge", product_id, product_name, payType),
                "充值元",
                new Result<PayResponse>() {
                    @Override
                    public void get(PayResponse response) {
                        if (response != null) {
                            if (response.getRet()) {
                                // Only "alipay" and "wxpay" start a payment. Any other payType, a
                                // false ret or a null response ends here with no message to the
                                // user.
                                switch (payType) {
                                    case "alipay":
                                        // 调起支付宝支付
                                        String orderInfo = response.getData().getOrder_sign_data();
                                        // PayTask.payV2 blocks until the user finishes, so it runs
                                        // on a GeekThreadManager thread. Its result map goes back
                                        // to the main thread through mHandler as msg.obj.
                                        Runnable pay = new GeekRunnable(ThreadPriority.HIGH) {
                                            @Override
                                            public void run() {
                                                PayTask alipay =
                                                        new PayTask(MyWalletActivity.this);
                                                //获取到结果
                                                Map<String, String> result =
                                                        alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        GeekThreadManager.getInstance()
                                                .execute(pay, ThreadType.REAL_TIME_THREAD);
                                        break;
                                    case "wxpay":
                                        // The order sign data is parsed as JSON and its fields are
                                        // passed to WXManager. If a field is missing, the
                                        // JSONException is only printed and no payment starts.
                                        // Success for this path arrives later as a WxPaySuccess
                                        // event.
                                        try {
                                            JSONObject jsonObject =
                                                    new JSONObject(
                                                            response.getData().getOrder_sign_data());
                                            WXManager.instance(
                                                    MyWalletActivity.this,
                                                    "YOUR_WX_APP_ID")
                                                    .pay(
                                                            "YOUR_WX_APP_ID",
                                                            jsonObject.getString("partnerid"),
                                                            jsonObject.getString("prepayid"),
                                                            jsonObject.getString("noncestr"),
                                                            jsonObject.getString("timestamp"),
                                                            jsonObject.getString("sign"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void over(boolean succeed) {

                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    // Only status "9000" leads to paySuccess and a toast. The other listed
                    // statuses are only logged, and unlisted ones match no case.
                    switch (resultMap.get("resultStatus")) {
                        case "9000":
                            paySuccess();
                            Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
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
                    }
                    // Every value in the result map is logged one by one and then joined into a
                    // single string.
                    StringBuilder sb = new StringBuilder();
                    for (String key : resultMap.values()) {
                        Log.i("aaa", "handleMessage: " + key);
                        sb.append(key);
                    }
                    Log.i("aaa", "handleMessage: " + sb);
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the EventBus would keep this activity registered and deliver events to it
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void paySuccess() {
        // Shows the payment-success view and, through its callback, reloads the balance. The
        // lambda returns null because the callback is a Kotlin function type.
        ExtensionsKt.showPaySuccess(this, 3, () -> {
            getMyMoney();
            return null;
        });
    }
}
