/*
 * Shows an organisation's details and lets admins open editors for them. initView sets the layout,
 * binds the views with ButterKnife and adds OrgInfoPresenter to the fragment manager under a tag
 * with no container. initData then asks that presenter for the details, which come back through
 * the OrgInfoView callbacks getDetailSuccess or getDetailFail. Clicks on editable rows launch
 * OrgInfoSettingActivity with a request code, and a RESULT_OK return for any of those codes
 * triggers a fresh getOrgDetail so the rows show the edit. The exit row asks for confirmation in a
 * dialog before telling the presenter to quit.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.presenter.OrgInfoPresenter;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoView;
import com.branevia.heard.widget.menu.SettingItem;

public class OrgInfoActivity extends AActivity implements OrgInfoView {
    @BindView(R.id.si_org_qc)
    SettingItem siOrgQc;
    @BindView(R.id.si_org_pic)
    SettingItem siOrgPic;
    @BindView(R.id.si_org_name)
    SettingItem siOrgName;
    @BindView(R.id.si_org_area)
    SettingItem siOrgArea;
    @BindView(R.id.si_org_address)
    SettingItem siOrgAddr;
    @BindView(R.id.si_org_admin_name)
    SettingItem siOrgAdminName;
    @BindView(R.id.si_org_admin_phone)
    SettingItem siOrgPhone;
    @BindView(R.id.si_org_admin_email)
    SettingItem siOrgEmail;
    @BindView(R.id.si_org_expire_date)
    SettingItem siOrgExpireDate;
    @BindView(R.id.tv_exit_org)
    TextView mTvExitOrg;

    /**
     * Loads the details and holds the bean that onViewClicked later reads through getmOrgInfoBean.
     * It is created in initView and must exist before initData calls getOrgDetail.
     */
    private OrgInfoPresenter mOrgInfoPresenter;

    /**
     * Builds a plain launch intent with no extras.
     */
    public static Intent initIntent(Context context) {
        return new Intent(context, OrgInfoActivity.class);
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which finds the views it assigns to the
        // @BindView fields.
        setContentView(R.layout.activity_org_info);
        ButterKnife.bind(this);
        mOrgInfoPresenter = OrgInfoPresenter.newInstance(this);
        // The presenter is attached as a fragment with a tag and no container view. commit only
        // schedules the transaction, so the add runs after this method rather than at once.
        getSupportFragmentManager().beginTransaction().add(mOrgInfoPresenter, "OrgInfoPresenter").commit();
        mOrgInfoPresenter.setmContext(this);
        // The expiry row is not in the @OnClick list, so it gets its own listener here. That
        // listener does not go through the AntiShake check in onViewClicked.
        siOrgExpireDate.setOnClickListener(view -> startActivity(new Intent(this, ExpireInfoActivity.class)));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The empty title is a placeholder until getDetailSuccess sets one based on the industry.
        initDefaultTitleBar("");
        mTitleBar.setLeftClickBack(true);
        // Starts the load; the loading dialog and the result arrive through the view callbacks
        // below.
        mOrgInfoPresenter.getOrgDetail();
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    @Override
    public void getDetailSuccess(OrgInfoBean result) {
        // The industry is stored through User before the labels are chosen.
        User.editIndustry(result.getIndustry());
        // The industry picks the wording: "school" gets one label set, "party" and "dev_test"
        // share another, and any other value, including null, falls to the last branch. The equals
        // calls are made on the literals, so a null industry does not throw.
        if ("school".equals(result.getIndustry())) {
            mTitleBar.setTitle("学校信息");
            siOrgQc.setLabel("学校二维码");
            siOrgPic.setLabel("学校头像");
            siOrgName.setLabel("学校名称");
            mTvExitOrg.setText("退出学校");
        } else if ("party".equals(result.getIndustry())) {
            mTitleBar.setTitle("组织信息");
            siOrgQc.setLabel("组织二维码");
            siOrgPic.setLabel("组织头像");
            siOrgName.setLabel("组织名称");
            mTvExitOrg.setText("退出组织");
        } else if ("dev_test".equals(result.getIndustry())) {
            mTitleBar.setTitle("组织信息");
            siOrgQc.setLabel("组织二维码");
            siOrgPic.setLabel("组织头像");
            siOrgName.setLabel("组织名称");
            mTvExitOrg.setText("退出组织");
        } else {
            mTitleBar.setTitle("家庭信息");
            siOrgQc.setLabel("家庭二维码");
            siOrgPic.setLabel("家庭头像");
            siOrgName.setLabel("家庭名称");
            mTvExitOrg.setText("退出家庭");
        }
        // The logo URL goes through PictureQuality.s100 and is passed together with the drawable
        // set_icon_zztx1.
        siOrgPic.setDescIconUrl(PictureQuality.s100(result.getOrg_logo()),
                R.drawable.set_icon_zztx1);
        siOrgEmail.setDesc(result.getEmail());
        siOrgName.setDesc(result.getOrg_name());
        siOrgAddr.setDesc(result.getAddress());
        siOrgArea.setDesc(result.getArea_name());
        siOrgAdminName.setDesc(result.getAdminName());
        siOrgPhone.setDesc(result.getTel());
        // The expiry row is hidden when the time is null or empty. Otherwise the date is converted
        // from the yyyy-MM-dd pattern to yyyy年MM月dd号. VISIBLE is set explicitly because an earlier
        // load may have hidden the row.
        if (result.getExpireTime() == null || result.getExpireTime().isEmpty()) {
            siOrgExpireDate.setVisibility(View.GONE);
        } else {
            String endTime = TimeUtils.transform(result.getExpireTime(), "yyyy-MM-dd", "yyyy年MM月dd号");
            siOrgExpireDate.setDesc(endTime);
            siOrgExpireDate.setVisibility(View.VISIBLE);
        }
        // The arrows are refreshed after every successful load, so a change in User.isAdmin shows
        // up on the next reload.
        setAdminView();
    }

    @Override
    public void getDetailFail(String msg) {
        showTip(msg, false);
    }

    @Override
    public void exitOrgSuccess() {
        // On success the tip is shown and this screen closes.
        showTip(getString(R.string.tv_exit_success), true);
        finish();
    }

    @Override
    public void exitOrgFail(String msg) {
        Log.e("tip", msg);
        showTip(msg, false);
    }

    @Override
    public void toJoinOrg() {
        // Opens CreateOrJoinActivity and closes this screen.
        startActivity(CreateOrJoinActivity.initIntent(mContext));
        finish();
    }

    @OnClick({R.id.si_org_qc, R.id.si_org_pic, R.id.si_org_name, R.id.si_org_area, R.id.si_org_address, R.id.si_org_admin_phone, R.id.si_org_admin_email, R.id.tv_exit_org})
    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this view id, the click is ignored.
        if (AntiShake.instance().check(view.getId())) {
            return;
        }
        // Admin status is read once per click, and a non-admin click on an edit row does nothing.
        // The name row calls User.isAdmin again instead of using this value.
        boolean admin = User.isAdmin();
        switch (view.getId()) {
            case R.id.si_org_qc:
                // Copies the area, QR data, logo and id from the presenter's bean into a QCRBean
                // for OrgQcrActivity. This depends on getOrgDetail having filled that bean.
                QCRBean qcrBean = new QCRBean();
                OrgInfoBean orgInfoBean = mOrgInfoPresenter.getmOrgInfoBean();
                qcrBean.setArea_name(orgInfoBean.getArea_name());
                qcrBean.setQrcode_data(orgInfoBean.getQrcode());
                qcrBean.setOrg_logo(orgInfoBean.getOrg_logo());
                qcrBean.setOrg_id(orgInfoBean.getId());
                startActivity(OrgQcrActivity.initIntent(mContext, qcrBean));
                break;
            case R.id.si_org_pic:
                // Each edit row passes one number both to OrgInfoSettingActivity.initIntent and as
                // the request code, so onActivityResult can match the return. Here the number is
                // 3122 for the picture row.
                if (admin) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3122, mOrgInfoPresenter.getmOrgInfoBean())
                            , 3122);
                }
                break;
            case R.id.si_org_area:
                if (admin) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3120, mOrgInfoPresenter.getmOrgInfoBean())
                            , 3120);
                }
                break;
            case R.id.si_org_address:
                if (admin) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3119, mOrgInfoPresenter.getmOrgInfoBean())
                            , 3119);
                }
                break;
            case R.id.si_org_admin_phone:
                if (admin) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3118, mOrgInfoPresenter.getmOrgInfoBean()),
                            3118);
                }
                break;
            case R.id.si_org_admin_email:
                if (admin) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3117, mOrgInfoPresenter.getmOrgInfoBean())
                            , 3117);
                }
                break;
            case R.id.si_org_name:
                if (User.isAdmin()) {
                    startActivityForResult(OrgInfoSettingActivity.initIntent(mContext,
                            3121, mOrgInfoPresenter.getmOrgInfoBean())
                            , 3121);
                }
                break;
            case R.id.tv_exit_org:
                // The dialog message depends on User.isParty. Only the positive button calls
                // quitOrg, whose outcome arrives through exitOrgSuccess or exitOrgFail.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.tips);
                if (User.isParty()) {
                    builder.setMessage("您确定要退出该组织吗?");
                } else {
                    builder.setMessage("您确定要退出该学校/家庭吗?");
                }
                builder.setPositiveButton(R.string.confirm,
                        (dialog, which) -> mOrgInfoPresenter.quitOrg());
                builder.setNegativeButton(R.string.cancel,
                        (dialog, which) -> dialog.cancel());
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the base class before handling the edit request codes.
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload; a cancelled editor leaves the shown values unchanged.
        // Each of the six edit codes makes the same getOrgDetail call, which refreshes every row
        // at once.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3121:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                case 3119:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                case 3117:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                case 3118:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                case 3120:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                case 3122:
                    mOrgInfoPresenter.getOrgDetail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是管理员的话，能编辑
     */
    private void setAdminView() {
        // Each editable row's arrow follows admin status. The admin name and expiry rows are
        // skipped; neither has an edit branch in onViewClicked.
        siOrgPic.setShowArrow(User.isAdmin());
        siOrgArea.setShowArrow(User.isAdmin());
        siOrgAddr.setShowArrow(User.isAdmin());
        siOrgPhone.setShowArrow(User.isAdmin());
        siOrgEmail.setShowArrow(User.isAdmin());
        siOrgName.setShowArrow(User.isAdmin());
    }
}
