/*
 * Draws the profile from the cached User values and the local user database, then has
 * UserInfoPresenter fetch fresh data and redraws when it succeeds. Edits to sex, birthday or
 * portrait update the row text or the fields mIconPath and mBirthday, then call submitInfo. The
 * presenter reads the values back through getUsername, getGander, getBirthday and getIconPath. On
 * a successful submit the portrait in mIconPath is written to User and shown.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.extension.ActivityExtensionKt;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.branevia.heard.presenter.UserInfoPresenter;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.database.UserDBUtils;
import com.branevia.heard.utils.rxjava.util.DialogUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.UserInfoView;
import com.branevia.heard.widget.menu.SettingGroup;
import com.branevia.heard.widget.menu.SettingItem;
import com.branevia.heard.widget.wheelview.WheelDateSelectDialog;
import com.zhihu.matisse.Matisse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The user's profile: portrait, name, sex and birthday, saved through UserInfoPresenter, with the
 * phone and WeChat bindings and the organisation the user belongs to.
 */
public class UserInfoActivity extends AActivity implements UserInfoView {
    /**
     * Matched in onActivityResult to pick out the portrait chooser's result.
     */
    private static final int REQUEST_ICON = 101;

    @BindView(R.id.si_user_icon)
    SettingItem siUserIcon;
    @BindView(R.id.si_user_name)
    SettingItem siUserName;
    @BindView(R.id.si_bind_phone)
    SettingItem siBindPhone;
    @BindView(R.id.si_user_sex)
    SettingItem siUserSex;
    @BindView(R.id.si_user_birthday)
    SettingItem siUserBirthday;
    @BindView(R.id.si_user_org_info)
    SettingItem siOrgInfo;
    @BindView(R.id.si_user_depart)
    SettingItem siDepart;
    @BindView(R.id.sg_user_org_info)
    SettingGroup sgOrgInfo;
    @BindView(R.id.fl_bind_wx)
    FrameLayout flBindWx;
    @BindView(R.id.bt_bind_wx)
    Button btBindWx;

    private UserInfoPresenter mPresenter;
    /**
     * Holds the remote portrait from User.head, a local path just picked, or the URL passed to
     * upLoadUserIconSuccess; whichever it holds at submit success is stored.
     */
    private String mIconPath = "";
    /**
     * Empty means no birthday; only the user database or the date dialog sets it.
     */
    private String mBirthday = "";

    public static Intent initIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initTitleBar("个人信息");
        btBindWx.setOnClickListener(v -> doWxLogin("bind_wx"));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter = UserInfoPresenter.newInstance(this);
        // commitNow adds the presenter fragment before the next lines call it.
        getSupportFragmentManager().beginTransaction().add(mPresenter, "UserInfoPresenter").commitNow();
        mPresenter.setmContext(this);
        // Cached values appear at once; getUserInfoSuccess draws them again after the refresh.
        showUser();
        mPresenter.getUserInfo();
    }

    private void showUser() {
        mIconPath = User.head();
        siUserIcon.setDescIconUrl(mIconPath, R.mipmap.ic_launcher);
        siUserName.setDesc(User.name());
        // the portrait brings "M"/"F"; the sex dialog writes 男/女
        String sex = User.sex();
        // Any value other than M or F is shown as it is, including one the sex dialog already
        // wrote.
        siUserSex.setDesc("M".equals(sex) ? "男" : "F".equals(sex) ? "女" : sex);
        siBindPhone.setDesc(User.phone());
        PortraitBean stored = new UserDBUtils(this).getById(User.uid());
        // An empty or missing database birthday keeps the current mBirthday, so a date picked
        // earlier survives a redraw.
        if (stored != null && !TextUtils.isEmpty(stored.getBirthday())) mBirthday = stored.getBirthday();
        siUserBirthday.setDesc(mBirthday);
        // The bind-WeChat row is shown only while no WeChat account is bound.
        flBindWx.setVisibility(User.bindWX() ? View.GONE : View.VISIBLE);
        // a user in no organisation has no current one
        OrgsBean org = User.currentOrg();
        String orgName = org == null ? "" : org.getOrgName();
        // A user without an organisation name gets the whole organisation group hidden.
        sgOrgInfo.setVisibility(TextUtils.isEmpty(orgName) ? View.GONE : View.VISIBLE);
        siOrgInfo.setDesc(orgName);
    }

    /**
     * Picks the action by the id of the clicked row; ids not listed are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.si_user_icon:
                // The chooser allows one picture; the result comes back to onActivityResult under
                // REQUEST_ICON.
                ActivityExtensionKt.choosePic(ActivityExtensionKt.initMatisse(this, 1), REQUEST_ICON);
                break;
            case R.id.si_bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.si_user_sex:
                DialogUtil.chooseSex(this, sex -> {
                    siUserSex.setDesc(sex);
                    // getGander returns this row's text, so the label just set is what gets
                    // submitted.
                    mPresenter.submitInfo();
                });
                break;
            case R.id.si_user_birthday:
                Calendar c = Calendar.getInstance();
                ArrayList<String> years = new ArrayList<>(), months = new ArrayList<>(), days = new ArrayList<>();
                // Year labels run from 1917 to the current year, so wheel index 0 is 1917.
                for (int y = 1917; y <= c.get(Calendar.YEAR); y++) years.add(y + "");
                // One loop fills months 1 to 12 and days 1 to 31; the day wheel always offers 31
                // labels.
                for (int i = 1; i <= 31; i++) {
                    if (i <= 12) months.add(i + "");
                    days.add(i + "");
                }
                try {
                    // An empty or malformed mBirthday throws ParseException and leaves the
                    // calendar at today.
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mBirthday));
                } catch (ParseException e) {
                    // no stored birthday: the wheels start at today
                }
                // the wheels' year labels start at 1917, as the dialog reckons February from
                WheelDateSelectDialog dialog = new WheelDateSelectDialog(this).setFirstAndData(c.get(Calendar.YEAR) - 1917,
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1, years, months, days);
                // Wheel indices become a padded date: year index 3 gives 1920, month index 0 gives
                // 01 and day index 8 gives 09.
                dialog.setOnSelectListener((year, month, day) -> {
                    mBirthday = String.format(Locale.CHINA, "%d-%02d-%02d", year + 1917, month + 1, day + 1);
                    siUserBirthday.setDesc(mBirthday);
                    mPresenter.submitInfo();
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without data leaves the portrait unchanged.
        if (requestCode == REQUEST_ICON && resultCode == RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty()) {
                // Only the first chosen path is used, and it is kept until upLoadUserIconSuccess
                // replaces it.
                mIconPath = paths.get(0);
                mPresenter.submitInfo();
            }
        }
    }

    @Override
    public String getUsername() {
        // The name comes from the row's text, as the screen shows it.
        return siUserName.getDesc();
    }

    @Override
    public String getGander() {
        return siUserSex.getDesc();
    }

    @Override
    public String getBirthday() {
        return mBirthday;
    }

    @Override
    public String getIconPath() {
        return mIconPath;
    }

    /**
     * Swaps the picked path for the returned URL, so a later submit success stores the URL.
     */
    public void upLoadUserIconSuccess(String url) {
        mIconPath = url;
    }

    @Override
    public void getUserInfoSuccess(String msg) {
        // Redraws from User and the database rather than from msg.
        showUser();
    }

    @Override
    public void getUserInfoFail(String msg) {
        // An empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void submitUserInfoSuccess(String msg) {
        // The cached portrait is updated only after the server accepts the submit.
        User.editHead(mIconPath);
        siUserIcon.setDescIconUrl(mIconPath, R.mipmap.ic_launcher);
        ToastUtil.show("保存成功");
    }

    @Override
    public void submitUserInfoFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showErrorTips(String msg) {
        ToastUtil.show(msg);
    }
}
