/*
 * A settings screen. Each row click runs through an AntiShake check and then a switch on the view
 * id that opens another screen or performs an action. Two rows show state: the cache size, read by
 * refresh(), and an on/off play-network toggle kept in mNetFlag and stored through User.playNet.
 * initData sets up the title and returns early when User.uid() is 0, so in that case neither row
 * is filled in.
 */
package com.branevia.heard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.airkiss.AirKissActivity;
import com.branevia.heard.ble.BleDeviceListActivity;
import com.branevia.heard.utils.BoxFactory;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.UriUtil;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.menu.SettingItem;
import com.tbruyelle.rxpermissions.RxPermissions;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class CommonActivity extends AActivity {
    @BindView(R.id.si_clear_cache)
    SettingItem siCacheSize;
    @BindView(R.id.si_set_play_net)
    SettingItem siSetPlayNet;

    /**
     * 0 means off, and any other value shows as on in setNetView. It is loaded from User.playNet
     * in initData and written back on each toggle.
     */
    private int mNetFlag = 0;


    /**
     * Builds the intent other screens use to open this one.
     */
    public static Intent initIntent(Context context) {
        return new Intent(context, CommonActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar("设置");
        mTitleBar.setLeftClickBack(true);
        // With uid 0, the toggle and cache size keep their layout defaults.
        if (User.uid() == 0) return;
        mNetFlag = User.playNet();
        setNetView();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void setNetView() {
        // The icon and the text both derive from the same flag, so they cannot disagree.
        if (mNetFlag == 0) {
            siSetPlayNet.setDescIcon(getResources().getDrawable(R.mipmap.btn_off));
        } else {
            siSetPlayNet.setDescIcon(getResources().getDrawable(R.mipmap.btn_open));
        }
        siSetPlayNet.setDesc(mNetFlag == 0 ? "关" : "开");
    }


    @OnClick({R.id.si_bluetooth, R.id.si_clear_cache, R.id.si_air_kiss, R.id.si_choose_city, R.id.si_set_play_net,R.id.si_change_password})
    public void onViewClicked(View view) {
        // When AntiShake reports true for this view id, the click is dropped before any action
        // runs.
        if (AntiShake.instance().check(view.getId())) return;
        switch (view.getId()) {
            case R.id.si_air_kiss: {
                // AirKissActivity opens only after the fine-location permission is granted. If it
                // is refused, a toast asks the user to turn on location.
                PermissionUtil.fineLocation(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        startActivity(new Intent(getApplicationContext(), AirKissActivity.class));
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        ToastUtil.show("请先打开位置信息!");
                    }
                }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
                break;
            }
            case R.id.si_choose_city: {
                startActivity(new Intent(getApplicationContext(), ChooseCityActivity.class));
                break;
            }
            case R.id.si_clear_cache:
                // Asks for confirmation first. On confirm it clears the UriUtil cache and the
                // current BoxFactory, then writes "0Byte" directly instead of measuring the cache
                // again. The negative button only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle("清理缓存").setMessage("是否要清理缓存\n" +
                        "· 清除图片缓存\n" +
                        "· 清除应用缓存")
                        .setPositiveButton("清理", (dialog, which) -> {
                            UriUtil.clearCache(mContext);
                            BoxFactory.deleteCurrent();
                            siCacheSize.setDesc("0Byte");
                        }).setNegativeButton("取消", (dialog, which) -> {
                }).create().show();
                break;
            case R.id.si_set_play_net:
                // Flips between 0 and 1, so a stored 2 would become 0, not 1. The new value is
                // saved before the row is redrawn.
                if (mNetFlag == 0) {
                    mNetFlag = 1;
                } else {
                    mNetFlag = 0;
                }
                User.editPlayNet(mNetFlag);
                setNetView();
                break;
            case R.id.si_bluetooth:
                startActivity(new Intent(getApplicationContext(), BleDeviceListActivity.class));
                break;
            case R.id.si_change_password:
                startActivity(ChangePasswordActivity.initIntent(mContext));
                break;
        }
    }

    private void refresh() {

        // Reads the current cache size, formatted by UriUtil, into the cache row.
        siCacheSize.setDesc(UriUtil.getCacheSize(mContext));
    }


}
