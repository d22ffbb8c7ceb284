/*
 * Lists the organisations of the signed-in user so they can switch between them. Picking one saves
 * that organisation's free-mode flag to User, refreshes DeviceCache, then asks OrgThemeViewModel
 * to change the theme. The observer finishes the screen when non-null data arrives after a pick,
 * and shows a failure toast on null. getData rebuilds the list in initData, after a portrait
 * refresh when online, and again on every onResume. A user with no organisation is sent to
 * CreateOrJoinActivity instead.
 */
package com.branevia.heard.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.UserOrgListAdapter;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.manager.LoginProxy;
import com.branevia.heard.utils.rxjava.NetworkUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.viewmodel.OrgThemeViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ChangeOrgActivity extends AActivity {
    @BindView(R.id.rc_org_list)
    RecyclerView mRcOrgList;

    private UserOrgListAdapter mOrgListAdapter;
    private OrgThemeViewModel orgThemeViewModel;
    /**
     * Set on an item pick and cleared on failure, so the observer finishes only after the user has
     * chosen, not on values that arrive without a pick.
     */
    private boolean isChanged = false;

    private List<OrgsBean> orgs;

    public static Intent initIntent(Context context) {
        Intent intent = new Intent(context, ChangeOrgActivity.class);
        return intent;
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_org);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar("切换组织");
        mTitleBar.setLeftClickBack(true);
        orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel.class);
        orgThemeViewModel.getOrgTheme().observe(this, data -> {
            if (data == null) {
                ToastUtil.show("切换失败");
                isChanged = false;
            } else if (isChanged) {
                finish();
            }
        });

        // When online, the portrait is refreshed first and the list is built in its callback;
        // offline, the list is built at once.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //先刷新用户头像
            LoginProxy.getPortrait((aBoolean) -> {
                getData();
                return Unit.INSTANCE;
            });
        } else {
            getData();
        }

    }


    public void refreshUI() {
        getData();
        mOrgListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        // The same list object is reused across calls and cleared first, so entries never
        // accumulate.
        if (orgs == null) {
            orgs = new ArrayList<>();
        } else {
            orgs.clear();
        }
        // Each call builds a new adapter and layout manager and attaches them, replacing the
        // previous pair.
        mOrgListAdapter = new UserOrgListAdapter(mContext, orgs);
        mRcOrgList.setLayoutManager(new LinearLayoutManager(mContext));
        mRcOrgList.setAdapter(mOrgListAdapter);

        // With no organisation the user goes to create or join, once, and this screen finishes. The
        // rest still runs on an empty list.
        if (User.hasOrg()) {
            // With no organisation, the list stays empty. The guard on isFinishing starts
            // CreateOrJoinActivity only once even if getData runs again.
            orgs.addAll(User.getOrgs());
        } else if (!isFinishing()) {
            //没有机构，去创建或者加入机构
            startActivity(CreateOrJoinActivity.initIntent(mContext));
            finish();
        }

        mOrgListAdapter.setOrgStructureList(orgs);
        mOrgListAdapter.notifyDataSetChanged();

        mOrgListAdapter.onItemClick((pos) -> {
            isChanged = true;
            //保存用户所选机构的自由模式
            User.editTestUser("yes".equals(orgs.get(pos).getFree()) ? "no" : "yes");
            //执行刷新设备缓存
            DeviceCache.refresh((refresh) -> {
                if (orgThemeViewModel != null) {
                    orgThemeViewModel.changeOrgTheme();
                } else {
                    finish();
                }
                return Unit.INSTANCE;
            });
        });

        //滚动到最后一次登录的机构
        skip2LastOrg();
    }

    /**
     * 滚动到最后一次登录的组织
     */
    private void skip2LastOrg() {
        if (orgs.isEmpty()) {
            return;
        }
        // Example: orgs with ids 5, 9 and 12 and a last org id of 9 match at i = 1, so the list
        // scrolls to position 1. The scroll is posted with a 100 ms delay, since the adapter was
        // only just set, and the loop stops at the first match.
        final Long lastOrgId = User.orgId();
        for (int i = 0; i < orgs.size(); i++) {
            if (lastOrgId.compareTo(orgs.get(i).getOrgId()) == 0) {
                final int position = i;
                mRcOrgList.postDelayed(() -> mRcOrgList.smoothScrollToPosition(position), 100);
                break;
            }
        }
    }

    /**
     * These two entries open org creation and the org list without finishing this screen, so
     * onResume rebuilds the list on return.
     */
    @OnClick({R.id.ll_create_org, R.id.ll_join_org})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_create_org:
                startActivity(CreateOrgActivity.initIntent(mContext));
                break;
            case R.id.ll_join_org:
                startActivity(OrgListActivity.initIntent(mContext));
                break;
            default:
                break;
        }
    }
}
