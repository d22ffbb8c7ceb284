/*
 * Configures a device's Wi-Fi by AirKiss-style UDP broadcasts, where each packet's length carries
 * one encoded value from AirKissEncoder. On creation it reads the phone's current Wi-Fi SSID into
 * a locked field and prefills the last saved password. A click validates the input and asks the
 * user to confirm the password; on confirmation the password is saved and sendUDP starts a round
 * of packets on an IO thread. Each completed round schedules the next on sendHandler after five
 * seconds, and sendCount decides when the timeout dialog appears. sendSubscribe and sendHandler
 * are shared between a click and onDestroy so an old round can be stopped.
 */
package com.branevia.heard.airkiss;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.R;
import com.branevia.heard.airkiss.model.AirKissEncoder;
import com.branevia.heard.eventbus.PushToListen;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.NetUtil;
import com.branevia.heard.utils.rxjava.util.SP;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AirKissActivity extends AppCompatActivity {

    private static final String TAG = "AirKissActivity";
    private EditText mSSIDEditText;
    private EditText mPasswordEditText;
    private CheckBox mCbNoNeedPass;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Subscription of the most recent sendUDP round, replaced on every round; a new click and
     * onDestroy cancel it.
     */
    Subscription sendSubscribe;
    AlertDialog tipDialog;
    AlertDialog finishDialog;
    /**
     * One-based number of the current round, reset to 1 on each click; the timeout dialog appears
     * when round 3 completes.
     */
    int sendCount = 1;
    /**
     * Created on the main thread, so the delayed restarts run there, next to the dialog code.
     */
    private final Handler sendHandler = new Handler();
    /**
     * Intent extra; the value "bind_success" changes what the button and back press do.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_kiss);
        // Leaves before binding views when location services are off, so nothing below runs in
        // that case.
        if (!NetUtil.isLocationEnabled(this)) {
            ToastUtil.show("请先打开地理位置");
            finish();
            return;
        }
        ButterKnife.bind(this);
        titleBar.setTitle("听学机无线网络配置");
        titleBar.setLeftImage(R.drawable.btn_black_return);
        titleBar.setLeftClickBack(true);
        from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && "bind_success".equals(from)) {
            findViewById(R.id.button).setOnClickListener(view -> {
                EventBus.getDefault().post(new PushToListen());
                finish();
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build
                .VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT !=
                Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            // Assigning the flags field replaces every other window flag rather than adding one.
            window.getAttributes().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        mSSIDEditText = (EditText) findViewById(R.id.ssidEditText);
        mCbNoNeedPass = (CheckBox) findViewById(R.id.cb_no_need_pass);
        mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);
        mPasswordEditText.setText(SP.getString("air_pass", ""));

        Context mContext = getApplicationContext();
        //获取 ConnectivityManager 对象
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取 NetworkInfo 对象
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //判断 wifi 网络是否已经连接
        if (networkInfo.isConnected()) {
            //获取 WifiManager 对象
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            //获取 WifiInfo 对象
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // On API 17 and above the SSID may come wrapped in double quotes; only a value
                    // quoted at both ends is stripped, e.g. "\"Home\"" becomes Home.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.replaceAll("^\"|\"$", "");
                    }
                }
                mSSIDEditText.setText(ssid);
                // The SSID field is locked only when it was filled from the connection; if
                // WifiInfo is null it stays editable.
                mSSIDEditText.setEnabled(false);
            }

        } else {
            // Without a Wi-Fi connection the input panel is hidden and the disconnected panel
            // shown instead.
            findViewById(R.id.ll_disconnect).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_connect).setVisibility(View.GONE);
        }

    }

    /**
     * 判断是否包含中文
     */
    private boolean isChinese(String str) {
        //定义要使用的正则表达式
        String reg = "[\u4e00-\u9fa5]";
        //创建一个正则表达式的对象
        Pattern pattern = Pattern.compile(reg);
        //利用正则表达式的对象进行模式的匹配
        Matcher matcher = pattern.matcher(str);
        // True if any character falls in the U+4E00 to U+9FA5 range; an empty string gives false.
        return matcher.find();
    }

    public void onConnectBtnClick(View v) {
        // Stops the previous round and its pending restart before starting over, so two rounds
        // never interleave.
        if (sendSubscribe != null) {
            sendSubscribe.cancel();
        }
        sendHandler.removeCallbacksAndMessages(null);
        sendCount = 1;
        final String ssid = mSSIDEditText.getText().toString();
        if (isChinese(ssid)) {
            Toast.makeText(AirKissActivity.this, "不支持中文热点名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spaces are removed anywhere in the password, not just at its ends.
        final String password = mPasswordEditText.getText().toString().replace(" ", "");
        // With the no-password box checked, both an empty SSID and an empty password pass through.
        if (!mCbNoNeedPass.isChecked()) {
            if (ssid.isEmpty() || password.isEmpty()) {
                Toast.makeText(getApplicationContext(), "请输入wifi密码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        new AlertDialog.Builder(this)
                .setTitle("请确认您的密码")
                .setMessage("您的密码为:" + password)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Saved under the key that onCreate reads to prefill the password field.
                    SP.putString("air_pass", password);
                    sendUDP(ssid, password);
                    if (tipDialog == null) {
                        tipDialog = new AlertDialog.Builder(AirKissActivity.this)
                                .setMessage("请在听到听学机播报\"网络配置成功\"后，再点击\"退出\"，关闭此页面")
                                .setPositiveButton("退出", (dialog1, which1) -> {
                                    finish();
                                }).create();
                    }
                    tipDialog.show();
                }).create().show();
    }

    @SuppressLint({"NewApi", "LongLogTag"})
    final void sendUDP(String ssid, String password) {
        Log.e(TAG, "sendUDP: 开始");
        Flowable.create((FlowableOnSubscribe<String>) emitter -> {
            // Never written, so each packet is zeros; only its length varies, and a value larger
            // than 1500 makes DatagramPacket throw, which ends the round through onError.
            byte[] recvData = new byte[1500];
            AirKissEncoder akEncoder = new AirKissEncoder(ssid, password);
            DatagramSocket udpClient = null;
            try {
                udpClient = new DatagramSocket();
                udpClient.setBroadcast(true);  //设置广播
                int[] encodedData = akEncoder.getEncodedData();
                // Expects "host:port"; a value without a colon fails on address[1] and reports an
                // error.
                String[] address = User.airKissAddress().split(":");
                for (int datum : encodedData) {
                    // Negative encoded values are skipped rather than sent.
                    if (datum < 0) {
                        continue;
                    }
                    // 发送的packet，大小为datum，发往设置的地址（默认 255.255.255.255:10000）
                    DatagramPacket sendPacket = new DatagramPacket(recvData, datum,
                            InetAddress.getByName(address[0]), Integer.parseInt(address[1]));
                    udpClient.send(sendPacket);
                    try {
                        Thread.sleep(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An interrupted sleep ends the loop early, but the round is still
                        // reported as complete.
                        break;
                    }
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
                e.printStackTrace();
            } finally {
                if (udpClient != null) {
                    udpClient.close();
                    udpClient.disconnect();
                }
            }

        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Kept only so a later click or onDestroy can cancel this round.
                sendSubscribe = s;
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable t) {
                EasyLog.e("123456", t);
                // No restart is scheduled on error, so sending stops until the user clicks again.
                Toast.makeText(getApplicationContext(), "配置失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // With rounds spaced five seconds after each completion, this fires after the
                // third send, e.g. roughly ten seconds plus send time after the first click.
                if (sendCount == 3) {
                    tipDialog.dismiss();
                    if (finishDialog == null) {
                        finishDialog = new AlertDialog.Builder(AirKissActivity.this).
                                setMessage("配置已超时，如果还没有听到听学机配置成功的提示，请检查网络环境后重试").
                                setPositiveButton("退出", (dialog2, which2) -> {
                                    finish();

                                }).create();
                    }
                    finishDialog.show();
                }
                Log.e(TAG, "发送完成，时间:" + System.currentTimeMillis());
                // A new round starts 5 s after each completion, with no upper bound; the pending
                // callback is removed on a new click and in onDestroy.
                sendHandler.postDelayed(() -> {
                    sendCount++;
                    sendUDP(ssid, password);
                }, 5000);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling the round and removing the pending restart keeps sendUDP from running after
        // the activity is gone.
        if (sendSubscribe != null) {
            sendSubscribe.cancel();
        }
        sendHandler.removeCallbacksAndMessages(null);
        // Dismissed so neither dialog stays attached to the finished activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (finishDialog != null) {
            finishDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In the "bind_success" case back press does not close the page; it assigns the same
        // button handler as onCreate, so leaving goes through that button, which posts
        // PushToListen first.
        if (!TextUtils.isEmpty(from) && "bind_success".equals(from)) {
            findViewById(R.id.button).setOnClickListener(view -> {
                EventBus.getDefault().post(new PushToListen());
                finish();
            });
        } else {
            super.onBackPressed();
        }
    }
}
