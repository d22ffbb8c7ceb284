/*
 * Lets a user set a nickname and then enter the main screen. On tap, the nickname is checked for
 * emptiness and a 5-character limit, then sent through HttpUtil.user().setUserProtrait with the
 * user's uid and fixed values for the other arguments. On a response it loads the portrait via
 * LoginProxy, sets the stored org id to -1, opens MainActivity and finishes, and a loading dialog
 * covers the request.
 */
package com.branevia.heard.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;

public class InputNicknameActivity extends AActivity implements View.OnClickListener {
    private Activity mContext;
    private EditText etNickName;

    /**
     * The layout is set up here in initData after the base class runs, and no initView override
     * exists.
     */
    @Override protected void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        setContentView(R.layout.activity_input_nickname);
        mContext = this;
        // The guard matches the RequiresApi(21) annotation on setStatuBarColor.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatuBarColor();
        }
        etNickName = findViewById(R.id.et_nickname);
        Button btEnsure = findViewById(R.id.bt_ensure);

        btEnsure.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override public void setStatuBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 21 or 22 only, the status bar is drawn in statubar_color, with the
            // translucent flag cleared so the color shows.
            if (Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT || Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT) {
                Window window = getWindow();
                //改变statubar颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.statubar_color));
            } else {
                // On every other level from 19 up, the translucent-status bit is ORed into the
                // window's layout attributes.
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }
    }

    @Override public void onClick(View v) {
        /**防抖*/
        if (AntiShake.instance().check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_ensure:
                changeNickName();
                break;
        }
    }

    public void changeNickName(){
        // The empty check comes first so a blank name gets its own message.
        if (etNickName.getText().toString().isEmpty()){
            Toast.makeText(mContext,"昵称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // length() counts characters, so a 6-character name is rejected and a 5-character one
        // passes.
        if(etNickName.length()>5){
            Toast.makeText(mContext,"用户名的长度在5个字符以内",Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is hidden in over(), which receives the success flag.
        showLoadingDialog();
        Long uid = User.uid();
        Request.request(
                HttpUtil.user().setUserProtrait(uid,etNickName.getText().toString(),"","M","1971-01-01"),
                "修改用户写真",
                new Result<ResultBean<String>>() {
                    @Override
                    public void get(ResultBean<String> stringResultBean) {
                        // The success path runs only after the portrait reload; the lambda returns
                        // null because the callback type demands a return value.
                        LoginProxy.getPortrait(bean->{
                            User.editOrgId(-1L);
                            toMain();
                            return null;
                        });
                    }

                    @Override
                    public void over(boolean success) {
                        hideLoadingDialog();
                    }
                }
                );

    }

    /**
     * Finishing removes this screen, so pressing back from the main screen does not return here.
     */
    public void toMain(){
        startActivity(MainActivity.initIntent(mContext));
        finish();
    }

}
