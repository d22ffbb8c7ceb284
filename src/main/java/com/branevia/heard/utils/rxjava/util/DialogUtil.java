/*
 * Static helpers that build, size and show the app's dialogs and one dropdown popup, then return
 * them so callers can dismiss them later. Each method inflates a layout, wires its buttons to a
 * caller callback, a new activity, a BLE write, a network request or a stored host setting. Some
 * dialogs lead into others: song detail opens the group list, which opens create-and-move, and the
 * close-timer list opens the hour/minute wheel. Network results are reported by toasts and by
 * EventBus events such as ChangeGroup and RefreshPlaylistDetail, so other screens reload. Two
 * pairs of static fields hold wheel selections between a wheel's listener and its confirm button.
 */
package com.branevia.heard.utils.rxjava.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.activity.AudioSearchActivity;
import com.branevia.heard.activity.BindPhoneActivity;
import com.branevia.heard.activity.ManageDeviceActivity;
import com.branevia.heard.activity.ManagerManageDeviceActivity;
import com.branevia.heard.activity.MyGroupListActivity;
import com.branevia.heard.activity.TemplateSwitchActivity;
import com.branevia.heard.adapter.CurrentUsersAdapter;
import com.branevia.heard.adapter.DialogGroupListAdapter;
import com.branevia.heard.adapter.SimpleAdapter;
import com.branevia.heard.adapter.TimeListItemAdapter;
import com.branevia.heard.ble.BleUtil;
import com.branevia.heard.ble.WifiItem;
import com.branevia.heard.eventbus.ChangeGroup;
import com.branevia.heard.eventbus.RefreshPlaylistDetail;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.listner.ChoosePayTypeOver;
import com.branevia.heard.listner.ChoosedSex;
import com.branevia.heard.listner.CloseOnTime;
import com.branevia.heard.listner.CreateStudentGroup;
import com.branevia.heard.listner.DeleteStudent;
import com.branevia.heard.listner.GetChoosedTimes;
import com.branevia.heard.listner.GetHourAndMinute;
import com.branevia.heard.listner.MyStudentItemMore;
import com.branevia.heard.listner.OnAudioModeChanged;
import com.branevia.heard.listner.OnHomePopupClick;
import com.branevia.heard.listner.StudentMore;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.CollGroupList;
import com.branevia.heard.utils.rxjava.response.ManagerManageResponse;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.utils.zxing.activity.CaptureActivity;
import com.branevia.heard.viewmodel.OrgThemeViewModel;
import com.branevia.heard.widget.dialog.ChangeOrgDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

import org.greenrobot.eventbus.EventBus;

/**
 * No instances are used, as every member is static. The InflateParams lint check flags inflate
 * calls with a null parent, and every inflate here passes null because the view becomes a dialog's
 * or popup's content.
 */
@SuppressLint("InflateParams")
public class DialogUtil {
    /**
     * 微信或支付宝支付
     *
     * @param activity 上下文对象
     * @param payType  支付方式回调
     * @return 弹窗
     */
    public static Dialog dialogPayType(Context activity, ChoosePayTypeOver payType) {
        // The dialog uses the platform's default style, unlike the bottom sheets below, which use
        // dialogTransparent.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_type, null);
        Dialog dialog = new Dialog(activity);
        ImageView ivChooseWechat = view.findViewById(R.id.iv_choose_wechat_pay);
        ImageView ivChooseAlipay = view.findViewById(R.id.iv_choose_alipay);
        // Each row marks its own check icon, hands the caller a fixed payment code string and
        // closes, so the icon change shows only for that moment.
        view.findViewById(R.id.ll_wechat_pay).setOnClickListener(v -> {
            ivChooseWechat.setImageResource(R.mipmap.choose);
            ivChooseAlipay.setImageResource(R.mipmap.unchoose);
            payType.over("wxpay");
            dialog.dismiss();
        });
        view.findViewById(R.id.ll_alipay).setOnClickListener(v -> {
            ivChooseAlipay.setImageResource(R.mipmap.choose);
            ivChooseWechat.setImageResource(R.mipmap.unchoose);
            payType.over("alipay");
            dialog.dismiss();
        });
        // Cancelling closes without calling payType, so the caller gets no result.
        view.findViewById(R.id.btn_buy_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 4/5 of the screen width in integer arithmetic, so 1080 px gives 4320 / 5 =
        // 864 px. The height wraps the content, and setAttributes applies both values to the
        // window.
        layoutParams.width = (int) (DeviceUtils.getScreenWidthInt(activity) * 4 / 5);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * 输入wifi密码的对话框
     *
     * @param context 上下文
     * @param wifi    wifi扫描结果
     * @return 弹窗
     */
    public static Dialog inputWifiSecret(Context context, WifiItem wifi) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_wifi_secret, null);
        Dialog dialog = new Dialog(context);
        TextView tvTip = view.findViewById(R.id.tv_wifi_name);
        EditText etSecret = view.findViewById(R.id.et_input_wifi_secret);
        // A password format of "NONE" marks an open network. The title then becomes the plain tip,
        // the password field is hidden and the open-network hint is shown. Any other format asks
        // for the SSID's password.
        tvTip.setText(("NONE".equals(wifi.getPasswordFormat()) ? "提示" : "输入" + wifi.getSsid() + "的密码"));
        view.findViewById(R.id.et_input_wifi_secret).setVisibility(
                ("NONE".equals(wifi.getPasswordFormat()) ? View.GONE : View.VISIBLE)
        );
        view.findViewById(R.id.tv_open_wifi_tip).setVisibility(
                ("NONE".equals(wifi.getPasswordFormat()) ? View.VISIBLE : View.GONE)
        );
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (!"NONE".equals(wifi.getPasswordFormat())) { //非免密wifi
                // For a secured network, an empty password or one shorter than 8 or longer than 63
                // characters toasts a warning and returns, leaving the dialog open. A 7-character
                // entry is refused and an 8-character one is sent.
                if (etSecret.getText().toString().isEmpty()) {
                    ToastUtil.warn("密码不能为空");
                    return;
                } else if (etSecret.getText().toString().length() < 8 || etSecret.getText().toString().length() > 63) {
                    ToastUtil.warn("WiFi密码在8~63位之间");
                    return;
                }
                // The command carries the SSID as converted by strTo16, followed by the password
                // as typed, and ends with CR LF. It is written through the shared BleUtil
                // instance.
                BleUtil.INSTANCE.write("$,CALL,ADD_WIFI,3,"   //通过蓝牙写入设备
                        + BleUtil.INSTANCE.strTo16(wifi.getSsid()) + ",ENC," + etSecret.getText().toString() + "\r\n");
            } else {   //免密wifi
                // The open-network command carries the SSID unconverted and no password.
                BleUtil.INSTANCE.write("$,CALL,ADD_WIFI,2,"   //通过蓝牙写入设备
                        + wifi.getSsid() + ",NONE" + "\r\n");
            }
            // The dialog is dismissed only after a command has been written. Failed checks return
            // above and keep the dialog up.
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // 4/5 of the screen width, as the other centred dialogs take
        window.getAttributes().width = DeviceUtils.getScreenWidthInt(context) * 4 / 5;
        dialog.show();
        return dialog;
    }

    /**
     * 选择定时关闭时间的弹窗
     *
     * @param context     上下文
     * @param timeItems   时间列表
     * @param cloTime     当前定时关闭类型
     * @param lastLength  当前定时的分钟数
     * @param closeOnTime 关闭回调
     * @return 弹窗
     */
    public static Dialog dialogCloseOnTime(Context context, int[] timeItems, int cloTime, int lastLength, CloseOnTime closeOnTime) {
        // The rows are 0 (off), then the caller's minute values in order, then -2 (custom) and -3
        // (stop after the current audio). For example, timeItems {15, 30} gives [0, 15, 30, -2,
        // -3].
        List<Integer> timeList = new ArrayList<>();
        timeList.add(0);
        for (int time : timeItems) {
            timeList.add(time);
        }
        timeList.add(-2);
        timeList.add(-3);
        // This picks the row to mark. For type 1 it is the current minute count. Otherwise it is
        // the negated type, so type 0 marks 0, type 2 marks -2 and type 3 marks -3.
        int choosePos = cloTime == 1 ? lastLength : -cloTime;
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        SimpleAdapter<Integer> adapter = new SimpleAdapter<>(R.layout.adapter_choose_close_time, timeList,
                time -> {
                    // Each value is mapped to its label under the key "shown", and the label is
                    // bound to tv_time_of_close.
                    Map<String,String> map = new HashMap<>(2);
                    if (time == 0){
                        map.put("shown","不开启");
                    } else if (time == -3){
                        map.put("shown","播完当前音频再关闭");
                    } else if (time == -2){
                        map.put("shown","自定义");
                    } else {
                        map.put("shown",time + "分钟");
                    }
                    return map;
                },
                new String[]{"shown"}, new int[]{R.id.tv_time_of_close},
                (position, view) -> {
                    int time = timeList.get(position);
                    // A minute row sends type 1 with the time in seconds, so 30 sends setTime(1,
                    // 1800).
                    if (time > 0) {  //某分钟后关闭
                        closeOnTime.setTime(1, time * 60);
                    } else if (time == -2) { //自定义时间关闭，回调获取时分
                        // Custom opens the hour/minute wheel. setHour stores the hours as seconds,
                        // and setMinute adds the minutes and reports type 2, so this relies on the
                        // wheel calling setHour first. Picking 2 h 30 min gives 7200 + 1800 =
                        // 9000, which sends setTime(2, 9000).
                        dialogChooseHourAndMinute(context, new GetHourAndMinute() {
                            @Override
                            public void setHour(int hour) {
                                m = hour * 60 * 60;
                            }

                            @Override
                            public void setMinute(int minute) {
                                m += minute * 60;
                                closeOnTime.setTime(2, m);
                            }

                            int m = 0;
                        });
                    } else { //不开启，或播完当前音频后关闭
                        // Negating the value gives setTime(0, 0) for the off row and setTime(3, 0)
                        // for the play-through row. These are the types that choosePos turns back
                        // into rows.
                        closeOnTime.setTime(-time, 0);
                    }
                    // This list closes on every pick, including custom, where the wheel dialog
                    // opened above stays up on its own.
                    dialog.dismiss();
                    return Unit.INSTANCE;
                });
        rv.setAdapter(adapter);
        // indexOf gives -1 when the value is not in the list, for instance when lastLength is not
        // one of timeItems, and that -1 is passed to setChoose.
        adapter.setChoose(timeList.indexOf(choosePos), R.id.iv_time_choose);
        rv.setBackgroundColor(Color.WHITE);
        // The list is anchored to the bottom of the screen and stretched to the full screen width
        // below.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(rv);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtils.getScreenWidthInt(context);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 创建分组的弹窗
     *
     * @param context  上下文
     * @param context2 未使用
     * @return 弹窗
     */
    public static Dialog dialogCreateGroup(Context context, String context2) {
        // The dialog uses the platform's default style and keeps its layout size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_group, null);
        Dialog dialog = new Dialog(context);
        EditText etContent = view.findViewById(R.id.et_input_content);
        TextView tvCountTip = view.findViewById(R.id.tv_count_tip);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 10 after each edit, for example
                // "4/10".
                tvCountTip.setText(s.length() + "/10");
            }
        });
        // An empty name toasts and keeps the dialog open. Otherwise the save request is sent and
        // the dialog closes at once, without waiting for the reply.
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (etContent.getText().toString().length() == 0) {
                Toast.makeText(context, "请填写分组名称", Toast.LENGTH_SHORT).show();
                return;
            }
            createGroup(etContent.getText().toString()); //创建分组
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        // Clearing the field also resets the counter, through the watcher above.
        view.findViewById(R.id.iv_delete).setOnClickListener(v -> etContent.setText(""));
        // The layout also holds createCollGroup's field and buttons
        for (int id : new int[]{R.id.et_group_name, R.id.tv_ensure, R.id.tv_cancel}) view.findViewById(id).setVisibility(View.GONE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 首页更多弹窗
     *
     * @param context       上下文
     * @param orgThemeModel 组织模板切换逻辑
     * @param view          弹窗位置
     */
    public static void homeMore(Context context, OrgThemeViewModel orgThemeModel, View view) {
        // The menu items are shown or hidden from User's current role and organisation data each
        // time the popup is built.
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_home_more, null);
        // The last argument makes the popup focusable, so it takes input while it is shown.
        PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.findViewById(R.id.fl_search).setOnClickListener(v -> {
            context.startActivity(AudioSearchActivity.initIntent(context));
            pop.dismiss();
        });
        popView.findViewById(R.id.fl_switch_version).setOnClickListener(v -> {
            context.startActivity(new Intent(context, TemplateSwitchActivity.class));
            pop.dismiss();
        });
        // Template switching is hidden when the user has an organisation (orgId not -1) that is
        // not a family, or when there are at most one template. It shows only for a family or
        // no-org user with two or more templates.
        popView.findViewById(R.id.fl_switch_version).setVisibility(
                (User.orgId() != -1 && !User.isFamily()) || User.templateSize() <= 1 ? View.GONE
                        : View.VISIBLE);
        popView.findViewById(R.id.fl_scan).setOnClickListener(v -> {
            //扫描二维码
            startScan(context);
            pop.dismiss();
        });
        popView.findViewById(R.id.fl_choose_device).setOnClickListener(v -> {
            context.startActivity(new Intent(context, ManageDeviceActivity.class));
            pop.dismiss();
        });
        // Device choice shows only for a school user with authSelf set.
        popView.findViewById(R.id.fl_choose_device).setVisibility(
                !User.isSchool() || !User.authSelf() ? View.GONE
                        : View.VISIBLE);
        popView.findViewById(R.id.fl_manage_device).setOnClickListener(v -> {
            context.startActivity(new Intent(context, ManagerManageDeviceActivity.class));
            pop.dismiss();
        });
        // Device management shows only for an admin who is a school or party user.
        popView.findViewById(R.id.fl_manage_device).setVisibility(
                (!User.isSchool() && !User.isParty()) || !User.isAdmin() ? View.GONE
                        : View.VISIBLE);
        // After a completed organisation change, the theme model reloads the theme if one was
        // passed. The lambda returns null as the value of the Kotlin function type onChange
        // expects.
        popView.findViewById(R.id.fl_switch_org).setOnClickListener(v -> {
            ChangeOrgDialog changeOrgDialog = new ChangeOrgDialog(context, false);
            changeOrgDialog.onChange(() -> {
                if (orgThemeModel != null) {
                    orgThemeModel.changeOrgTheme();
                }
                return null;
            });
            changeOrgDialog.show();
            pop.dismiss();
        });
        // Switching organisations is offered only when the user has more than one.
        popView.findViewById(R.id.fl_switch_org).setVisibility(
                User.numOfOrgs() <= 1 ? View.GONE
                        : View.VISIBLE);
        pop.setContentView(popView);
        // A transparent background, together with outside touches enabled, lets a tap outside the
        // popup close it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // The popup drops down directly under the anchor view, with no offset.
        pop.showAsDropDown(view, 0, 0);
    }

    /**
     * 点击打开扫描扫描二维码页面
     */
    private static void startScan(Context context) {
        try {
            // The camera permission is requested through RxPermissions, and the flow goes on only
            // when it is granted. A user with no bound phone number is sent to bind one instead of
            // to the scanner. Any exception thrown while requesting is printed, and the tap then
            // does nothing more.
            PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            if (User.phone().isEmpty()) {
                                ToastUtil.show("实名制要求，请先绑定手机号");
                                context.startActivity(new Intent(context, BindPhoneActivity.class));
                            } else {
                                context.startActivity(new Intent(context, CaptureActivity.class));
                            }
                        }

                        @Override
                        public void onRequestPermissionFailure() {
                            Toast.makeText(context, "请确认已打开摄像头权限！", Toast.LENGTH_SHORT).show();
                        }
                    },
                    RxPermissions.getInstance(context),
                    PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建分组
     *
     * @param name 分组名称
     */
    private static void createGroup(String name) {
        // Only the name is sent, with two empty strings. Success toasts through the application
        // context and posts ChangeGroup so group lists can reload. over does nothing with the
        // outcome.
        Request.request(HttpUtil.res().collectGroupSave(name, "", ""), "创建分组", new Result<HttpResponse>() {
            @Override
            public void over(boolean success) {
            }

            @Override
            public void get(HttpResponse r) {
                Toast.makeText(AApplication.getContext(), "创建分组成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ChangeGroup());
            }
        });
    }

    /**
     * 弹窗 创建分组并移动资源
     *
     * @param context          上下文
     * @param resId            资源id
     * @param listDialog       分组列表弹窗
     * @param songDetailDialog 详情弹窗
     * @return 弹窗
     */
    public static Dialog dialogMoveGroup(Context context, String resId, Dialog listDialog, Dialog songDetailDialog) {
        // This uses the same layout and name checks as dialogCreateGroup, but confirming creates
        // the group and moves the resource into it in one request.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_group, null);
        Dialog dialog = new Dialog(context);
        EditText etContent = view.findViewById(R.id.et_input_content);
        TextView tvCountTip = view.findViewById(R.id.tv_count_tip);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCountTip.setText(s.length() + "/10");
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (etContent.getText().toString().length() == 0) {
                Toast.makeText(context, "请填写分组名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // This dialog and the group-list dialog close right away. On success, moveGroup closes
            // the detail dialog and dismisses this dialog again, which has no effect once it is
            // gone.
            moveGroup(etContent.getText().toString(), resId, dialog, songDetailDialog);  //创建并移动
            dialog.dismiss();
            listDialog.dismiss();
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.iv_delete).setOnClickListener(v -> etContent.setText(""));
        // The layout also holds createCollGroup's field and buttons
        for (int id : new int[]{R.id.et_group_name, R.id.tv_ensure, R.id.tv_cancel}) view.findViewById(id).setVisibility(View.GONE);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 删除确认的弹窗
     *
     * @param context       上下文
     * @param deleteStudent 删除回调
     * @return 弹窗
     */
    public static Dialog dialogDeleteStudent(Context context, DeleteStudent deleteStudent) {
        // The callback runs before the dialog closes. The close button only dismisses and does not
        // call the callback.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_student, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            deleteStudent.delete();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 创建和分组命名的弹窗
     *
     * @param context            上下文
     * @param isCreate           是否为创建
     * @param createStudentGroup 创建和分组命名时，输入框的回调
     * @return 弹窗
     */
    public static Dialog dialogCreateStudentGroup(Context context, boolean isCreate, CreateStudentGroup createStudentGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_student_group, null);
        Dialog dialog = new Dialog(context);
        EditText edt = view.findViewById(R.id.et_input_content);
        TextView tvTile = view.findViewById(R.id.create_group);
        // The title stays as laid out for creation, and only renaming replaces it.
        if (!isCreate) {
            tvTile.setText("分组重命名");
        }
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // Only an empty string is refused. The text is not trimmed, so a name made of spaces
            // passes. isCreate then decides whether the callback's create or rename gets the name.
            if (edt.getText().toString().isEmpty()) {
                ToastUtil.warn("分组名称不能为空");
                return;
            }
            if (isCreate)
                createStudentGroup.create(edt.getText().toString());
            else
                createStudentGroup.rename(edt.getText().toString());
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 弹窗， 当前登录人
     *
     * @param context   上下文
     * @param userInfos 当前登录人列表
     * @return 弹窗
     */
    public static Dialog currentUsers(Context context, List<ManagerManageResponse.DataBean.ItemsBean.UserinfosBean> userInfos) {
        // The list is read-only: CurrentUsersAdapter builds the rows, and no click is wired here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_current_users, null);
        Dialog dialog = new Dialog(context);
        RecyclerView rv = view.findViewById(R.id.rv);
        RvUtil.initRvLinear(rv, context);
        rv.setAdapter(new CurrentUsersAdapter(R.layout.adapter_current_user_item, userInfos));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * 弹窗  多种音频播放方式的选择
     *
     * @param context     上下文
     * @param onModeChgLs 播放方式回调
     * @param mode        当前播放方式
     * @return 弹窗
     */
    public static Dialog audioMode(Context context, OnAudioModeChanged onModeChgLs, String mode) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_mode, null);
        Dialog dialog = new Dialog(context);
        TextView tvLocal = view.findViewById(R.id.tv_local);
        TextView tvBt = view.findViewById(R.id.tv_bt);
        TextView tvJack = view.findViewById(R.id.tv_jack);
        // The row matching the current mode is shown in blue. Any other value leaves every row in
        // its default colour, and a null mode throws in the string switch.
        switch (mode) {
            case "LOCAL":
                tvLocal.setTextColor(context.getResources().getColor(R.color.my_blue));
                break;
            case "BT":
                tvBt.setTextColor(context.getResources().getColor(R.color.my_blue));
                break;
            case "JACK":
                tvJack.setTextColor(context.getResources().getColor(R.color.my_blue));
        }
        // Each row reports its fixed mode name and closes, even when it equals the current mode.
        tvLocal.setOnClickListener(v -> {
            onModeChgLs.getMode("LOCAL");
            dialog.dismiss();
        });
        tvBt.setOnClickListener(v -> {
            onModeChgLs.getMode("BT");
            dialog.dismiss();
        });
        tvJack.setOnClickListener(v -> {
            onModeChgLs.getMode("JACK");
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * 弹窗  等待对方同意
     *
     * @param context  上下文
     * @param listener 点击监听
     * @return 弹窗
     */
    public static Dialog waitAgree(Context context, View.OnClickListener listener) {
        // The yes button gets only the caller's listener. Nothing here dismisses on that click, so
        // the caller closes the returned dialog itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait_agree, null);
        Dialog dialog = new Dialog(context);
        view.findViewById(R.id.tv_yes).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }


    /**
     * 选择性别的弹窗
     *
     * @param context 上下文
     * @param sex     性别选择回调
     * @return 弹窗
     */
    public static Dialog chooseSex(Context context, ChoosedSex sex) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_sex, null);
        Dialog dialog = new Dialog(context);
        ((RadioGroup) view.findViewById(R.id.rg_sex)).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_man:  //选中男
                    sex.sex("男");
                    dialog.dismiss();
                    break;
                case R.id.rb_woman: //选中女
                    sex.sex("女");
                    dialog.dismiss();
                    break;
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * 对话框 我的学生 点击更多弹出的底部对话框
     *
     * @param context     上下文
     * @param studentMore 我的学生操作列表
     * @return 弹窗
     */
    public static Dialog studentMore(Context context, StudentMore studentMore) {
        // This is a bottom sheet whose two actions each call the caller's handler and then close.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_student_more, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        view.findViewById(R.id.si_move_to_group).setOnClickListener(v -> {   //移动到其他分组
            studentMore.move2Group();
            dialog.dismiss();
        });
        view.findViewById(R.id.si_delete).setOnClickListener(v -> {  // 删除
            studentMore.delete();
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        // The width is applied after show, by reading the window attributes and writing them back
        // with the full screen width.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth(context));
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 对话框 我的学生 点击更多弹出的底部对话框
     *
     * @param status         加入班级状态
     * @param context        上下文
     * @param myStudentMore 我的班级更多详情
     * @return 弹窗
     */
    public static Dialog myStudentBottom(String status, Context context, MyStudentItemMore myStudentMore) {
        // This is a bottom sheet like studentMore, with three actions, each of which calls its
        // handler and closes.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_smy_student_bottom, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        view.findViewById(R.id.si_allow_student).setOnClickListener(v -> {  //允许加入班级
            myStudentMore.allow();
            dialog.dismiss();
        });
        view.findViewById(R.id.si_rename).setOnClickListener(v -> {      //分组重命名
            myStudentMore.rename();
            dialog.dismiss();
        });
        view.findViewById(R.id.si_delete).setOnClickListener(v -> {     //删除班级
            myStudentMore.delete();
            dialog.dismiss();
        });
        // Status "0" leaves only the allow action. Any other status, null included, shows all
        // three actions.
        if ("0".equals(status)) {
            view.findViewById(R.id.si_rename).setVisibility(View.GONE);
            view.findViewById(R.id.si_delete).setVisibility(View.GONE);
        }

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth(context));
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * 对话框 ，单首资源详情
     *
     * @param context      上下文
     * @param clickSongRes 资源数据
     * @return 弹窗
     */
    public static Dialog dialogSongDetail(Context context, ResBean.ItemsBean clickSongRes) {
        // The detail sheet offers play-next, collect, share and cancel-collect for one resource.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_detail, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        TextView tvTeacher = view.findViewById(R.id.tv_teacher);
        TextView tvResName = view.findViewById(R.id.tv_res_name);
        tvResName.setText("资源:" + clickSongRes.getName());
        // An empty description shows the placeholder. getDescr must not return null, because
        // isEmpty is called on it.
        tvTeacher.setText(clickSongRes.getDescr().isEmpty() ? "暂无" : clickSongRes.getDescr());
        TextView teName = view.findViewById(R.id.tv_channel_name);
        // The channel label is a fixed text here and does not come from the resource.
        teName.setText("所属专题？");
        view.findViewById(R.id.fl_next_play).setOnClickListener(v -> {  //下一首播放
            // The resource is queued to play next through PlayManager, then a toast confirms it
            // and the sheet closes.
            PlayManager.getInstance(context).addSongNext(clickSongRes);
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        view.findViewById(R.id.fl_collect).setOnClickListener(v -> {  //收藏
            // This sheet is passed on so that the group list, and later a move, can close it. It
            // stays open meanwhile.
            dialogAddToAnotherList(context, clickSongRes.getCollectId(), clickSongRes.getGroup_id(), dialog);
        });
        view.findViewById(R.id.fl_share).setOnClickListener(v -> {  //分享
            ShareUtilKt.share(context, BeanExtensionsKt.asBaseRes(clickSongRes));
        });
        view.findViewById(R.id.fl_cancel).setOnClickListener(v -> {  //取消收藏
            // This sheet closes only if the removal request succeeds.
            cancelCollect(clickSongRes.getCollectId(), context, dialog);
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getScreenWidth(context));
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * 对话框 创建一个详情（开机时间等）
     *
     * @param context  上下文
     * @param timeList 显示的时间列表
     * @return 弹窗
     */
    public static Dialog dialogTimeList(Context context, List<List<String>> timeList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_list, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        // The rows are the cross product of the first two lists. For example,
        // [["Mon","Tue"],["08:00","20:00"]] gives four rows: "Mon  08:00", "Mon  20:00", "Tue
        // 08:00" and "Tue  20:00". A non-empty timeList needs at least two entries, and an empty
        // one gives no rows.
        List<String> item000 = new ArrayList<>();
        if (!timeList.isEmpty()) {
            for (String it : timeList.get(0)) {
                for (String it2 : timeList.get(1)) {
                    item000.add(it + "  " + it2);
                }
            }
        }

        RecyclerView rv = view.findViewById(R.id.rv);
        RvUtil.initRvLinear(rv, context);
        rv.setAdapter(new TimeListItemAdapter(R.layout.adapter_time_list_item, item000));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Past six rows, the sheet is fixed at half the screen height and the list scrolls inside
        // it. Six rows or fewer wrap their content. The width is the full screen either way.
        if (item000.size() > 6) {
            layoutParams.width = (int) DeviceUtils.getScreenWidth(context);
            layoutParams.height = (int) (DeviceUtils.getScreenHeight(context) / 2.0f);
        } else {
            layoutParams.width = (int) DeviceUtils.getScreenWidth(context);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * These fields are shared by every hour/minute wheel. They are reset when the dialog opens and
     * set on confirm.
     */
    private static int hour = 0;
    private static int minute = 0;
    /**
     * 选择时、分的滚轮弹窗
     *
     * @param context          上下文
     * @param getHourAndMinute 接口回调 点击确定的时候，告诉调用者选中的时、分
     * @return 弹窗
     */
    public static Dialog dialogChooseHourAndMinute(Context context, GetHourAndMinute getHourAndMinute) {
        // The fields are static and outlive each dialog, so the last wheel's values would
        // otherwise still be there.
        hour = 0; //重置
        minute = 0;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_hour_and_minute, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        List<String> hour = new ArrayList<>();
        List<String> minute0 = new ArrayList<>();
        List<String> minute1 = new ArrayList<>();
        // Hours run 0 to 5 and minutes 0 to 59, and the labels start at 0, so each wheel's
        // selected index equals its value.
        for (int i = 0; i < 6; i++) {
            hour.add(i + "小时");
        }
        for (int i = 0; i < 60; i++) {
            minute1.add(i + "分钟");
        }
        for (int i = 0; i < 60; i++) {
            minute0.add(i + "分钟");
        }
        LoopView lvHour = view.findViewById(R.id.lv_hour);
        lvHour.setTextSize(15f);
        LoopView lvMinute = view.findViewById(R.id.lv_minute);
        lvMinute.setTextSize(15f);
        lvHour.setItems(hour);
        lvMinute.setItems(minute0);
        lvHour.setInitPosition(0);
        lvMinute.setInitPosition(0);
        lvHour.setListener(index -> {
            if (DialogUtil.hour == 0) {
                lvMinute.setItems(minute0);
            } else {
                lvMinute.setItems(minute1);
            }
        });
        lvMinute.setListener(index -> {
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {   //确定选择时间
            // Confirm reads both wheel indexes as values, so indexes 2 and 30 mean 2 h 30 min. It
            // calls setHour before setMinute, and dialogCloseOnTime relies on that order.
            DialogUtil.hour = lvHour.getSelectedItem();   //得到选择的时和分
            if (DialogUtil.hour == 0) {
                minute = lvMinute.getSelectedItem();
            } else {
                minute = lvMinute.getSelectedItem();
            }
            getHourAndMinute.setHour(DialogUtil.hour); //告诉调用者选择了多少小时
            getHourAndMinute.setMinute(minute); //告诉调用者选择了多少分钟
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtils.getScreenWidthInt(context);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * These fields hold the wheel's current count and label between the listener and confirm. They
     * are static, so each call sets them first.
     */
    private static int times;
    private static String timesStr;

    /**
     * 选择循环播放次数的滚轮弹窗
     *
     * @param context    上下文
     * @param choosedPos 当前选中的次数
     * @param getTimes   接口回调 点击确定的时候，告诉调用者选中的次数
     * @return 弹窗
     */
    public static Dialog dialogChooseTimes(Context context, int choosedPos, GetChoosedTimes getTimes) {
        // The caller's value is mapped as follows. 0 means one pass. 1 means unlimited, stored as
        // 11 with the label "无限". Any other value is the pass count itself, so 4 gives times 4 and
        // "4遍".
        if (choosedPos == 0) {
            timesStr = "1遍";
            times = 1;
        } else if (choosedPos == 1) {
            timesStr = "无限";
            times = 11;
        } else {
            times = choosedPos;
            timesStr = times + "遍";
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_choose_times, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        List<String> listTimes = new ArrayList<>();
        // The rows are "1遍" to "10遍" at indexes 0 to 9, then "无限" at index 10. So the index is
        // times - 1, and unlimited's 11 lands on index 10.
        for (int i = 1; i <= 10; i++) {
            listTimes.add(i + "遍");
        }
        listTimes.add("无限");
        LoopView lvTimes = view.findViewById(R.id.lv_times);
        lvTimes.setTextSize(15f);
        lvTimes.setItems(listTimes);
        lvTimes.setInitPosition(times - 1);
        lvTimes.setCurrentPosition(times - 1);
        // Scrolling updates both values from the index, so index 10 gives 11 and "无限".
        lvTimes.setListener(index -> {
            times = index + 1;
            timesStr = listTimes.get(index);
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
        // Confirm reports the current count and label, and a count of 0 closes without reporting.
        // tv_close reports nothing.
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {   //确定选择次数
            if (times == 0) {
                dialog.dismiss();
                return;
            }
            getTimes.getTimes(times, timesStr);
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtils.getScreenWidthInt(context);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 支持切换的host
     * @param context 上下文
     * @return 对话框
     */
    public static Dialog dialogChooseHost(Context context) {
        // The current host is marked if it equals one of the four presets. If none matches, the
        // current host is put in the text field for editing.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_host, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        EditText et = view.findViewById(R.id.et);
        switch (User.host()) {
            case "https://service.sample-host.example/":
                view.findViewById(R.id.tv_api).setSelected(true);
                break;
            case "https://service-dev.sample-host.example/8081/api/":
                view.findViewById(R.id.tv_dev).setSelected(true);
                break;
            case "http://service-test.sample-host.example/":
                view.findViewById(R.id.tv_test).setSelected(true);
                break;
            case "http://kids.sample-host.example:9080/":
                view.findViewById(R.id.tv_youer).setSelected(true);
                break;
            default:
                et.setText(User.host());
                break;
        }
        // The text field is saved as the host exactly as typed, with no check, so an empty field
        // is stored as empty.
        view.findViewById(R.id.bt).setOnClickListener(v -> {
            User.editHost(et.getText().toString());
            dialog.dismiss();
        });
        // Each preset row stores its fixed host and closes.
        view.findViewById(R.id.tv_api).setOnClickListener(v -> {
            User.editHost("https://service.sample-host.example/");
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_dev).setOnClickListener(v -> {
            User.editHost("https://service-dev.sample-host.example/8081/api/");
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_test).setOnClickListener(v -> {
            User.editHost("http://service-test.sample-host.example/");
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_youer).setOnClickListener(v -> {
            User.editHost("http://kids.sample-host.example:9080/");
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceUtils.getScreenWidthInt(context);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 取消收藏
     *
     * @param collectId 收藏id
     * @param context   上下文
     */
    private static void cancelCollect(String collectId, Context context, Dialog songDetailDialog) {
        // The outcome is handled in over, and get does nothing. On success, the detail sheet
        // closes and two events are posted so the playlist detail and the group lists reload. On
        // failure there is only a toast.
        Request.request(HttpUtil.resource().removeCollect(collectId), "取消收藏", new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> r) {

            }

            @Override
            public void over(boolean success) {
                if (success) {
                    songDetailDialog.dismiss();
                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshPlaylistDetail());
                    EventBus.getDefault().post(new ChangeGroup());
                } else {
                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 弹窗 收藏到其他分组
     *
     * @param context  上下文
     * @param id       资源id
     * @param groupId  分组id
     * @param clickDialog  从哪个详情弹窗过来的(是专辑列表弹窗，还是资源详情弹窗)
     */
    private static Dialog dialogAddToAnotherList(Context context, String id, Long groupId, Dialog clickDialog) {
        // The list dialog shows every collection group except the resource's current one.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_to_list, null);
        Dialog listDialog = new Dialog(context, R.style.dialogTransparent);
        // The add button opens the create-and-move dialog and hands it both this list dialog and
        // the calling dialog, so that both can be closed.
        view.findViewById(R.id.iv_add_group).setOnClickListener(v ->
                dialogMoveGroup(context, id, listDialog, clickDialog) //创建分组，并移动到新创建的分组
        );
        RecyclerView rv = view.findViewById(R.id.rv);
        RvUtil.initRvLinear(rv, context);
        // Groups are read from MyGroupListActivity's list, leaving out the one whose id equals
        // groupId. groupId is unboxed here, so it must not be null.
        List<CollGroupList.GroupItem> withoutDefaultList = new ArrayList<>(); //不包括当前分组
        for (CollGroupList.GroupItem g : MyGroupListActivity.Companion.getGroupList()) {
            if (g.getGroup_id() != groupId.longValue()) {
                withoutDefaultList.add(g);
            }
        }
        // The adapter receives the filtered groups, the current group, the resource id and both
        // dialogs.
        DialogGroupListAdapter adapter = new DialogGroupListAdapter(R.layout.dialog_playlist,
                withoutDefaultList, groupId, id, listDialog, clickDialog); //分组列表、收藏分类
        rv.setAdapter(adapter);
        listDialog.getWindow().setGravity(Gravity.CENTER);
        listDialog.setContentView(view);
        listDialog.show();
        WindowManager.LayoutParams layoutParams = listDialog.getWindow().getAttributes();
        // The width is 70% of the screen width, so 1080 px gives 756 px.
        layoutParams.width = (int) (DeviceUtils.getScreenWidth(context) * 0.7);
        listDialog.getWindow().setAttributes(layoutParams);
        return listDialog;
    }

    /**
     * 首页广告弹窗
     *
     * @param context  上下文
     * @param imgUrl   图片地址
     * @param onPopupClick 点击回调
     * @return 弹窗
     */
    public static Dialog dialogHomePopup(Context context, String imgUrl, OnHomePopupClick onPopupClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_popup, null);
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        // The image is loaded from imgUrl into iv_popup. Tapping it runs the caller's callback and
        // then closes, while the close icon only closes.
        ImageLoadUtils.loadImage(context, imgUrl, view.findViewById(R.id.iv_popup));
        view.findViewById(R.id.iv_popup).setOnClickListener(v -> {
            onPopupClick.click();
            dialog.dismiss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 创建分组，并把资源移到新分组
     *
     * @param groupName           分组名称
     * @param resId               资源id
     * @param dialogCreateGroup 创建分组页面关闭
     * @param dialogSongDetail  详情页面关闭
     */
    private static void moveGroup(String groupName, String resId, Dialog dialogCreateGroup,
                                  Dialog dialogSongDetail) {
        // One request creates the named group and moves the resource into it. On get, a toast
        // shows through the application context, both dialogs are dismissed, and ChangeGroup and
        // RefreshPlaylistDetail are posted. over does nothing with the outcome.
        Request.request(HttpUtil.res().collectMove("R", resId, groupName, "-1", "-1"), "创建分组", new Result<HttpResponse>() {
            @Override
            public void over(boolean success) {

            }

            @Override
            public void get(HttpResponse r) {
                Toast.makeText(AApplication.getContext(), "创建并移动成功", Toast.LENGTH_SHORT).show();
                dialogSongDetail.dismiss();
                dialogCreateGroup.dismiss();
                EventBus.getDefault().post(new ChangeGroup());
                EventBus.getDefault().post(new RefreshPlaylistDetail());
            }
        });
    }
}
