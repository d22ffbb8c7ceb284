/*
 * Shows the management screen for the user's current organization. It has a header with the logo,
 * name and member total, an optional expiry banner, and a list of departments plus an "ungrouped
 * members" entry. The activity is the view for two presenters attached as fragments:
 * OrgInfoPresenter fills the header and OrgManagePresenter handles departments and the join QR
 * code. Both are queried again on every onResume and after a MoveMemberSuccess event. Creating or
 * deleting a department triggers a fresh department query, and its result replaces the list.
 */
package com.branevia.heard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.OrgListAdapter;
import com.branevia.heard.eventbus.MoveMemberSuccess;
import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.model.bean.databasebean.DeptsStructureBean;
import com.branevia.heard.model.bean.databasebean.OrgStructureBean;
import com.branevia.heard.model.bean.databasebean.UserStructureBean;
import com.branevia.heard.presenter.OrgInfoPresenter;
import com.branevia.heard.presenter.OrgManagePresenter;
import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.image.ImageUtils;
import com.branevia.heard.utils.rxjava.util.GlideBlurformation;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoView;
import com.branevia.heard.view.OrgManageView;
import com.branevia.heard.widget.recycleview.RecycleItemDeleteListener;
import com.branevia.heard.widget.recycleview.RecycleItemListener;
import com.branevia.heard.widget.scrollview.OnChangeScorllView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgManageActivity extends AActivity implements OrgInfoView, OrgManageView, OnChangeScorllView.ScrollListener, RecycleItemListener, RecycleItemDeleteListener {


    @BindView(R.id.rc_org_list)
    RecyclerView mRcOrgList;
    @BindView(R.id.img_school)
    ImageView mImgSchool;
    @BindView(R.id.tv_school_name)
    TextView mTvSchool;
    @BindView(R.id.tv_total_member)
    TextView mTvTotalMember;
    @BindView(R.id.id_tl_tabs)
    LinearLayout mIdTlTabs;
    @BindView(R.id.container)
    LinearLayout mLlContainer;
    @BindView(R.id.img_top_bac)
    ImageView mImgTopBac;
    @BindView(R.id.rl_topic_bac)
    RelativeLayout mRlTopicBac;
    @BindView(R.id.ll_school_manage_expired)
    LinearLayout mExpired;
    @BindView(R.id.tv_school_manage_expire_info)
    TextView mExpiredInfo;
    @BindView(R.id.tv_school_manage_expire_detail)
    TextView mExpiredBtn;
    @BindView(R.id.tv_member)
    TextView mTvMember;
    @BindView(R.id.org_manager)
    TextView mOrgManager;
    private OrgListAdapter mOrgListAdapter;
    private OrgManagePresenter mOrgManagePresenter;
    private OrgInfoPresenter mOrgInfoPresenter;

    /**
     * Static, so every instance shares it. It holds only the real departments from the last query,
     * without the ungrouped entry, and its size is passed to MoveMemberActivity.
     */
    public static List<DeptsStructureBean> mDeptList = new ArrayList<>();
    public static Intent initIntent(Context context) {
        return new Intent(context, OrgManageActivity.class);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_org_manage);
        ButterKnife.bind(this);
        // The activity subscribes to the default EventBus here and unsubscribes in onDestroy, so
        // moveMemberSuccess can only arrive while the activity exists.
        EventBus.getDefault().register(this);
        setStatuBarTran();
        mOrgManagePresenter = OrgManagePresenter.newInstance(this);
        mOrgManagePresenter.setmContext(mContext);
        getSupportFragmentManager().beginTransaction().add(mOrgManagePresenter, "OrgManagePresenter").commit();
        mOrgInfoPresenter = OrgInfoPresenter.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(mOrgInfoPresenter, "OrgInfoPresenter").commit();
        mOrgInfoPresenter.setmContext(this);
        // The expiry banner's detail button opens ExpireInfoActivity.
        mExpiredBtn.setOnClickListener(view -> {
            this.startActivity(new Intent(this.mContext, ExpireInfoActivity.class));
        });
    }

    @Override
    public void onScrollChanges(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title bar fades out over the first fifth of the screen height. With heightPixels
        // 2000 the divisor is 400: scrollY 0 gives alpha 1, 200 gives 0.5 and 400 gives 0.
        float alp = 1.0f - scrollY / (getResources().getDisplayMetrics().heightPixels / 5.0f);
        mTitleBar.setAlpha(alp);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initTransparentTitleBar("");
        mTitleBar.setBackgroundC(R.color.color_clear);
        mTitleBar.setBackgroundResource(R.color.color_clear);
        final Activity activity = this;
        // The first title bar callback does nothing. The second replaces this screen with
        // CreateOrJoinActivity by starting it and then finishing this activity.
        mTitleBar.onClick(() -> Unit.INSTANCE, () -> {
            activity.startActivity(CreateOrJoinActivity.initIntent(mContext));
            activity.finish();
            return Unit.INSTANCE;
        });
        // The adapter starts without data. getDeptListSuccess later gives it the department list.
        mOrgListAdapter = new OrgListAdapter(mContext, null);
        mRcOrgList.setLayoutManager(new LinearLayoutManager(mContext));
        mRcOrgList.setAdapter(mOrgListAdapter);
        // Nested scrolling is turned off so the list scrolls together with the surrounding scroll
        // view, which drives onScrollChanges.
        mRcOrgList.setNestedScrollingEnabled(false);
        mOrgListAdapter.setmRecycleItemListener(this);
        mOrgListAdapter.notifyDataSetChanged();
        mOrgListAdapter.setRecycleItemDeleteListener(this);
        mTitleBar.setAlpha(1);

    }

    @Override
    public void toJoinOrg() {

    }

    @Override
    public void exitOrgSuccess() {

    }

    @Override
    public void exitOrgFail(String msg) {

    }

    @Override
    public void getDetailFail(String msg) {

    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    @OnClick({R.id.tv_org_change, R.id.img_school, R.id.si_audit_msg, R.id.tv_add_org, R.id.si_add_member, R.id.img_back, R.id.tv_total_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_org_change:
                startActivity(ChangeOrgActivity.initIntent(mContext));
                finish();
                break;
            case R.id.img_school:
                startActivity(OrgInfoActivity.initIntent(mContext));
                break;
            case R.id.si_add_member:
                // Only requests the QR code here. The QR screen opens in getQcrSuccess, and a
                // failure shows a tip in getQcrFail.
                mOrgManagePresenter.getOrgQCR();
                break;
            case R.id.si_audit_msg:
                startActivity(MsgListActivity.initIntent(mContext));
                break;
            case R.id.tv_add_org:
                // Asks for a new department name. The "send" action, on the negative button,
                // passes the typed text to createDept, and success then reloads the department
                // list.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.tv_fill_dept_name);

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = inflater.inflate(R.layout.dialog_apply_msg,
                        null);
                final EditText etMsg = mView.findViewById(R.id.et_apply_msg);
                builder.setView(mView);
                builder.setPositiveButton(R.string.cancel, (dialog, id) -> {
                    dialog.cancel();
                });
                builder.setNegativeButton(R.string.tv_send, (dialog, id) -> {
                    mOrgManagePresenter.createDept(etMsg.getText().toString());
                });
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(dialog1 -> {
                    DeviceUtils.showSoftKeyboard(mContext, etMsg);
                });
                dialog.show();
                break;
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void getDetailSuccess(OrgInfoBean orgDetalBean) {
        // The industry is passed to User.editIndustry before the labels are chosen. "school" gets
        // school labels. "party" and "dev_test" share the organization labels. Any other value,
        // including null, falls through to the family labels.
        User.editIndustry(orgDetalBean.getIndustry());
        if ("school".equals(orgDetalBean.getIndustry())) {
            mOrgManager.setText("学校管理");
            mTvMember.setText("学校成员");
        } else if ("party".equals(orgDetalBean.getIndustry())) {
            mOrgManager.setText("组织管理");
            mTvMember.setText("组织成员");
        } else if ("dev_test".equals(orgDetalBean.getIndustry())) {
            mOrgManager.setText("组织管理");
            mTvMember.setText("组织成员");
        } else {
            mOrgManager.setText("家庭管理");
            mTvMember.setText("家庭成员");
        }

        setOrgInfo(orgDetalBean);

        // A null or empty expiry time hides the banner. Otherwise the time is converted from
        // yyyy-MM-dd to the localized pattern and shown with the organization name.
        if (orgDetalBean.getExpireTime() == null || orgDetalBean.getExpireTime().isEmpty() ) {
            mExpired.setVisibility(View.GONE);
        } else {
            String date = TimeUtils.transform(orgDetalBean.getExpireTime(), "yyyy-MM-dd","yyyy年MM月dd号");
            mExpiredInfo.setText("您所在的【" + orgDetalBean.getOrg_name() + "】授权到期时间为" + date);
            mExpired.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDeptListSuccess(OrgStructureBean orgStructureBean) {
        // The static copy is taken before the ungrouped entry is added, so mDeptList counts real
        // departments only.
        mDeptList.clear();
        mDeptList.addAll(orgStructureBean.getItems());
        mTvTotalMember.setText("共" + orgStructureBean.getOrg_user_total() + "人");
        // Adds a pseudo-department with id 0 for members without a group. Its count comes from the
        // response's no-group total, and it is appended last to the list shown.
        DeptsStructureBean deptsStructureBean = new DeptsStructureBean();
        deptsStructureBean.setId(0L);
        deptsStructureBean.setGroup_name("未分组人员");
        deptsStructureBean.setUser_count(orgStructureBean.getNo_groupuser_total());
        orgStructureBean.getItems().add(deptsStructureBean);
        mOrgListAdapter.setOrgStructureList(orgStructureBean.getItems());
        mOrgListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDeptListFail(String msg) {
        showTip(msg, false);

    }

    @Override
    public void getQcrFail(String msg) {
        showTip(msg, false);
    }

    @Override
    public void getQcrSuccess(QCRBean qcrBean) {
        startActivity(OrgQcrActivity.initIntent(mContext, qcrBean));
    }

    @Override
    public void createDeptSuccess() {
        mOrgManagePresenter.getDeptList();
    }

    @Override
    public void createDeptFail(String msg) {
        showTip(msg, false);
    }

    @Override
    public void OnItemClick(Object obj) {
        // Copies the department's user list into a new list set as its users. A null user list
        // becomes an empty one before the department is passed to MoveMemberActivity.
        List<UserStructureBean> items = new ArrayList<>();
        DeptsStructureBean deptsStructureBean = (DeptsStructureBean) obj;
        if (deptsStructureBean.getUserList() != null) {
            for (UserStructureBean userStructureBean : deptsStructureBean.getUserList()) {
                items.add(userStructureBean);
            }
        }
        deptsStructureBean.setUsers(items);
        startActivity(MoveMemberActivity.initIntent(mContext, deptsStructureBean, mDeptList.size()));
    }

    /**
     * Runs on the main thread, after members have been moved elsewhere, and reloads both the
     * header details and the department list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveMemberSuccess(MoveMemberSuccess success) {
        mOrgInfoPresenter.getOrgDetail();
        mOrgManagePresenter.getDeptList();
    }

    @Override
    public void OnItemClick(Object obj, int type) {

    }

    @Override
    public void onDeleteClick(Object obj) {
        // The deleted department object goes straight to the presenter. deleteDeptSuccess then
        // reloads the list.
        mOrgManagePresenter.deleDept((DeptsStructureBean) obj);
    }

    @Override
    public void deleteDeptSuccess() {
        mOrgManagePresenter.getDeptList();
    }

    private void setOrgInfo(OrgInfoBean orgDetalBean) {
        mTvSchool.setText(orgDetalBean.getOrg_name());

        // Without a logo, the header shows a 45dp circle icon built from the first character of
        // the organization name. With a logo, the header loads the logo as a circle and a blurred
        // copy as the top background.
        if (TextUtils.isEmpty(orgDetalBean.getOrg_logo())) {
            mImgSchool.setImageBitmap(ImageUtils.createCircleIcon(mContext,
                    DensityUtils.dp2px(mContext, 45),
                    DensityUtils.dp2px(mContext, 45),
                    orgDetalBean.getOrg_name().substring(0, 1)));
        } else {
            // Glide refuses loads started for a destroyed activity, so the image loads are skipped
            // once the activity is destroyed.
            if (!isDestroyed()) {
                //头像
                ImageLoadUtils.loadCircleIcon(mContext, orgDetalBean.getOrg_logo(), mImgSchool);
                //背景高斯
                Glide.with(this).load(orgDetalBean.getOrg_logo())
                        .apply(RequestOptions.bitmapTransform(new GlideBlurformation(this)))
                        .into(mImgTopBac);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both queries run on every resume, so the header and list are refreshed when returning
        // from the info, message, QR or member screens.
        mOrgInfoPresenter.getOrgDetail();
        mOrgManagePresenter.getDeptList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
