/*
 * Runs Retrofit Observables on a shared three-thread pool and delivers the outcome to a Result
 * callback on the Android main thread. execute passes each item straight to get. request also
 * checks the HttpResponse ret flag and, on a server failure, offers the error code first to the
 * caller's fail, then to captureError, and last to a generic toast. captureError sorts codes into
 * ones that show the server message and three token codes that aboutToken turns into a refresh, a
 * re-login or a forced logout. call blocks the calling thread until the single response arrives.
 */
package com.branevia.heard.utils.rxjava;

import android.content.Intent;

import com.zennetra.utillib.log.EasyLog;
import com.branevia.heard.AApplication;
import com.branevia.heard.ActivityManager;
import com.branevia.heard.activity.LoginV2Activity;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.model.manager.TokenManager;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.utils.SysIntentUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.shared.MqttShared;
import com.branevia.heard.utils.shared.TokenShared;
import com.branevia.heard.utils.shared.User;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 网络请求相关
 */

public class Request {
    /**
     * Shared by execute, request and call, so at most three subscriptions run at once and the rest
     * wait in the executor's queue.
     */
    private static ScheduledExecutorService threadPool = Executors.newScheduledThreadPool(3);

    /**
     * 请求结果回调
     **/
    public static <T> void execute(Observable<T> observable, String msg, Result<T> result) {
        // Checked once before subscribing; with no network the observable is never subscribed and
        // only the warning is shown.
        if (!NetworkUtils.isNetworkAvailable(AApplication.getContext())) {
            ToastUtil.warn("请求失败,请检查网络稍后重试");
            return;
        }
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on the pool.
        // observeOn moves every callback, including result.get and result.over, onto the main
        // thread.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(threadPool))
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        //开始
                    }

                    // Every emitted item goes to get as is; unlike request, no ret flag is checked
                    // here.
                    @Override
                    public void onNext(@NonNull T t) {
                        //回调
                        result.get(t);
                    }

                    // A timeout is only logged, while any other error is also posted to
                    // CrashReport as a caught exception; both paths end with over(false).
                    @Override
                    public void onError(@NonNull Throwable e) {
                        //异常
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.warn("请求超时,请稍后重试");
                            EasyLog.t("HTTP_FAIL").error("请求超时", e);
                            result.over(false);
                        } else {
                            ToastUtil.warn("请求数据失败,请重试");
                            EasyLog.t("HTTP_FAIL").error("本地异常", e);
                            CrashReport.postCatchedException(e);
                            result.over(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        //结束
                        result.over(true);
                    }
                });
    }

    /**
     * Shorthand for request with isShow true, so failures show toasts.
     */
    public static <T extends HttpResponse> void request(Observable<T> observable, String msg, Result<T> result) {

        request(observable, msg, true, result);
    }

    /**
     * Blocks the calling thread until the observable emits. blockingSingle throws when the
     * observable completes with no item or emits more than one, and it rethrows an upstream error,
     * wrapping checked ones in a RuntimeException. No ret check, toast or Result is involved.
     */
    public static <T extends HttpResponse> T call(Observable<T> observable) {

        return observable
                .subscribeOn(Schedulers.from(threadPool))
                .blockingSingle();
    }

    /**
     * 请求结果回调
     **/
    public static <T extends HttpResponse> void request(Observable<T> observable, String msg, boolean isShow, Result<T> result) {
        // Unlike execute, the offline path still calls over(false); isShow only decides whether
        // the toast appears.
        if (!NetworkUtils.isNetworkAvailable(AApplication.getContext())) {
            if (isShow) {
                ToastUtil.warn("请求失败,请检查网络稍后重试");
            }
            result.over(false);
            return;
        }

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(threadPool))
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        //开始
                    }

                    @Override
                    public void onNext(@NonNull T t) {
                        if (t == null) {
                            return;
                        }
                        //回调
                        try {
                            // ret true is the only case that reaches get. A NullPointerException
                            // thrown inside get is caught below and, because ret is true, it is
                            // only printed.
                            if (t.getRet()) {
                                result.get(t);
                            } else {
                                // Order is the caller's fail() first, then captureError(), then
                                // the generic toast with the code. A null or non-numeric err_code
                                // throws NumberFormatException here; the catch below still calls
                                // over(false) and writes the log.
                                if (!result.fail(Integer.parseInt(t.getErr_code()), t.getErr_msg())) {
                                    // Skipped entirely when the caller's fail returned true, so
                                    // token codes then get no aboutToken handling. captureError
                                    // returns false for 40005, 40006 and 40007 after aboutToken
                                    // runs; for example, err_code "40006" with isShow true still
                                    // shows the toast below with the code.
                                    if (!captureError(t.getErr_code(), t.getErr_msg(), isShow)) {
                                        if (isShow) {
                                            // Reached for codes captureError does not list. For
                                            // example, "99999" gives the toast text with 99999
                                            // appended.
                                            ToastUtil.show("请求服务器失败,请稍后重试: " + t.getErr_code());
                                        }
                                    }
                                }
                                result.over(false);
                                EasyLog.t("HTTP_FAIL").error("服务器失败", t.getErr_code() + "\n" + t.getErr_msg());
                            }
                        } catch (NullPointerException | NumberFormatException e) {
                            e.printStackTrace();
                            // For ret true the exception came from get, so it is printed and
                            // nothing else is reported.
                            if (!t.getRet()) {
                                result.over(false);
                                EasyLog.t("HTTP_FAIL").error("服务器失败", t.getErr_code() + "\n" + t.getErr_msg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //异常
                        if (e instanceof SocketTimeoutException) {
                            if (isShow) {
                                ToastUtil.warn("请求超时,请稍后重试");
                            }
                            EasyLog.t("HTTP_FAIL").error("请求超时", e);
                            result.over(false);
                        } else if (e instanceof ConnectException) {
                            if (isShow) {
                                ToastUtil.warn("连接失败,请稍后重试");
                            }
                            EasyLog.t("HTTP_FAIL").error("连接服务器失败", e);
                            result.over(false);
                        } else {
                            if (isShow) {
                                ToastUtil.warn("请求数据失败,请重试");
                            }
                            EasyLog.t("HTTP_FAIL").error("本地异常", e);
                            result.over(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        //结束
                        result.over(true);
                    }
                });
    }

    /**
     * 捕获错误码做统一处理
     *
     * @return true 已处理  false 未处理
     */
    private static boolean captureError(String code, String msg, boolean isShow) {
        // Codes are compared as exact strings, so "040001" or " 40001" match no case and the
        // method returns false.
        boolean haveCapture = false;
        switch (code) {
            // Only these three codes reach aboutToken. haveCapture stays false for them, so the
            // caller still treats them as unhandled.
            case "40005":
            case "40006":
            case "40007":
                aboutToken(code, msg);
                break;
            case "40001": //无权限访问
            case "40002": //商户不存在
            case "40003": //设备不存在
            case "40004": //资源(文件)不存在
            case "40015": //绑定状态不匹配
            case "40016": //已购买过
            case "40008": //账号不在商户白名单内
            case "40009": //对象不存在（广播，专辑等）
            case "40010": //参数不完整
            case "40011": //参数错误
            case "40012": //已存在
            case "40029": //管理员CODE错误
            case "41001": //服务器错误
            case "41002": //服务器错误
            case "41003": //服务器错误
            case "41004": //服务器错误
            case "41005": //服务器错误
            case "41006": //服务器错误
            case "400151": //OSS失败
            case "400022": //激活码已被使用
            case "400019": //手机验证码错误
            case "410026": //积分不足
            case "45002": //收音机通道已满
            case "401011": //没有找到会员商品套餐信息
            case "45001": //没有找到专辑信息
            case "4010169": //微信登录失败
            case "400021": //验证码失效
            case "400018": //用户未登录
            case "4010202": //会员已存在
            case "400012": //用户名已存在
            case "400143": //播放次数不足
            case "4010031": //没有vip专区专辑标识为login
            case "4010032": //没有vip专区资源标识为login
            case "4010041": //名人馆名称未填写
            case "4010042": //名人名称未填写
            case "4010043": //没有该官方专辑，请与管理员联系
            case "4010051": //源周期ID和周期ID未填写
            case "4010052": //没有新年专区的专辑标识
            case "4010053": //没有新年专区的资源标识
            case "4010054": //广播不是新年专区的
            case "4010071": //商品名称未填写
            case "4010072": //商品描述未填写
            case "4010073": //商品图片未填写
            case "40100901": //人工客服异常
            case "40101001": //商品金额小于0
            case "41111": //请先去设置语言模式
            case "410018": //佑智拉取数据
            case "4010201": //OSS拉取数据
            case "50001": //权限不足
            case "5010011": //收音输出默认商户未配置
            case "50101201": //设备列表数据
            case "50101301": //设备通道指令
            case "4010063": //提交成功
            case "4010062": //删除失败
            case "4010061": //没有选择资源
            case "4010161": //误触有礼：未登陆
            case "4010162": //误触有礼：资源不存在
            case "4010163": //误触有礼：专辑ID为空
            case "4010164": //误触有礼：没有推荐语
            case "4010165": //误触有礼：获取图片链接数量错误
            case "4010166": //误触有礼：基础误触链接未获取到，返回默认图片链接数量错误
            case "4010167": //误触有礼：获取图片链接数量错误
            case "4010171": //音频分享：获取音频信息失败
            case "4010191": //获取菜单：没有商户ID
            case "4010192": //获取菜单：获取菜单数据
            case "4010193": //获取菜单：获取菜单子菜单数据
            case "4010194": //获取菜单：获取新年菜单
            case "4010211": //新年伴手礼：推荐语为空
            case "4010212": //新年伴手礼：资源不存在
            case "4010213": //新年伴手礼：专辑ID为空
            case "4010221": //听脑力激荡：内容ID不存在
            case "1400002": //小时龄：孩子没有绑定镜湖账号
            case "4010222": //听脑力激荡：内容ID不存在
            case "4010231": //创意写作：没有授权用户
            case "4010232": //创意写作：草稿库已满
            case "4010233": //创意写作：日志在草稿库中
            case "4010241": //工作分享：没有授权用户
            case "4010242": //工作分享：草稿库已满
            case "4010243": //工作分享：日志在草稿库中
            case "4010251": //作业提交：没有授权用户
            case "4010252": //作业提交：草稿库已满
            case "4010261": //我的设计：没有授权用户
            case "4010262": //我的设计：草稿库已满
            case "4010263": //我的设计：日志在草稿库中
            case "4010271": //兴趣问答：没有授权用户
            case "4010272": //兴趣问答：草稿库已满
            case "4010273": //兴趣问答：日志在草稿库中
            case "4010281": //妈妈花名册：当期没有妈妈花名册日志
            case "4010282": //妈妈花名册：当期妈妈花名册已经开启
            case "4010291": //亲子任务：课程类型不存在
            case "4010321": //家庭优秀作业：课程类型不存在
            case "4010351": //故事设计大赛：没有团队信息
            case "4010352": //故事设计大赛：没有上传故事封面
            case "4010411": //看得见语音：出生日期错误
            case "4010412": //看得见语音：年龄为空
            case "4010413": //看得见语音：该孩子不 是目前使用孩子
            case "4010421": //成测模块：试题信息为空
            case "4010422": //成测模块：题目得分信息为空
            case "4010423": //成测模块：没有该测试记录
            case "4020003": //闹钟：错误ID
            case "4020081": //闲聊天：没有授权用户
            case "4020082": //闲聊天：草稿库已满
            case "4020101": //看世界：没有该问题
            case "4020121": //采蘑菇：没有授权用户
            case "4020141": //收音测试：复制记录中有数据
            case "4020142": //收音测试：听MQTT：复测中
            case "4020161": //画OK：没有绘图权限
            case "4020162": //画OK：没有上传图片
            case "4020163": //画OK：添加授权错误
            case "4020211": //用户查询错误ID
            case "4030011": //开放日宝典问题状态：正在处理
            case "4030012": //开放日宝典问题状态：正在处理
            case "4030013": //开放日宝典问题状态：正在处理
            case "4030021": //开放日宝典历史问题：没有问题
            case "4030071": //微信绑定：微信返回错误
            case "4030072": //微信绑定：微信返回错误
                // For every listed code the server's own msg becomes the toast text, shown only
                // when isShow is true.
                haveCapture = true;
                break;
            // A second group with the same outcome as the list above: the code is marked handled
            // and the server message is shown.
            case "4010011": //需要填写手机号码
            case "4010012": //没有选择套餐类型
            case "4010013": //联系人不能为空
            case "400003": //手机号重复
            case "400011": //登录失败
            case "400013":
            case "4010168": //微信未登录
                haveCapture = true;
                break;
        }
        if (haveCapture && isShow) {
            ToastUtil.show(msg);
        }
        return haveCapture;
    }

    /**
     * Handles the three token codes with increasing force. 40005 tries a silent refresh, 40006
     * forces a new login only for one specific message, and 40007 logs out with no checks.
     */
    private static void aboutToken(String code, String msg) {
        switch (code) {
            case "40005":
                // Skipped when SysIntentUtils has no current activity, so a 40005 that arrives at
                // that moment is ignored.
                if (SysIntentUtils.getActivity() != null) {
                    Observable.create(emitter -> {
                        // updateToken runs synchronously inside the emitter, which is why the
                        // emitter is subscribed on the io scheduler. Only a result of -1 leads to
                        // any action; any other value is dropped.
                        int token = TokenManager.initIntent().updateToken(AApplication.getInstance());
                        emitter.onNext(token);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                if ((int) o == -1) {
                                    //使用无感刷新,登录失效则跳登陆界面
                                    if (!LoginProxy.login(SysIntentUtils.getActivity()))
                                        if (AApplication.getInstance() != null)
                                            if (!(SysIntentUtils.getActivity() instanceof LoginV2Activity)) {
                                                User.clearUid();
                                                Intent intent = new Intent(AApplication.getInstance(), LoginV2Activity.class);
                                                // NEW_TASK is needed to start an activity from the
                                                // application context, and CLEAR_TASK removes the
                                                // existing task so Back does not return to the old
                                                // screens.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                AApplication.getInstance().startActivity(intent);
                                            }
                                    // Logged whenever the refresh returned -1, including when
                                    // LoginProxy.login succeeded.
                                    EasyLog.i("MQTT", "Request 40005 断开连接");
                                }
                            }, Throwable::printStackTrace);
                }
                break;
            case "40006":
                // Acts only on the exact message "token失效", and only while TimeUtils.isExprise
                // reports the stored expiry as not passed. Any other 40006 does nothing here.
                if ("token失效".equals(msg) && !TimeUtils.isExprise(TokenShared.getExpiresIn())) {
                    if (!LoginProxy.login(AApplication.getInstance())) {
                        // When the proxy login fails, the local session is torn down before the
                        // login screen starts: the uid, the open activities, the MQTT client id
                        // and the Speaker connection.
                        User.clearUid();
                        ActivityManager.getInstance().finishAllActivity();
                        MqttShared.clearClientId();

                        Speaker.disConnect();
                        EasyLog.i("MQTT", "Request 40006 断开连接");
                        AApplication.getInstance().startActivity(new Intent(AApplication.getContext(), LoginV2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        ToastUtil.show("长时间未登录或密码已修改请重新登陆！");
                    }
                }
                break;
            case "40007":
                // Unlike 40006, this runs with no checks, clears all stored user data with
                // clearAll rather than only the uid, and shows no toast.
                User.clearAll();
                ActivityManager.getInstance().finishAllActivity();
                MqttShared.clearClientId();
                Speaker.disConnect();
                EasyLog.i("MQTT", "Request 40007 断开连接");
                AApplication.getInstance().startActivity(new Intent(AApplication.getContext(), LoginV2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
