/*
 * Lets the user pick an organization group and return it to the caller. initData sets up the title
 * bar and requests the department list of the logged-in user's organization; the first successful
 * response builds OrgSelectAdapter on the RecyclerView. The confirm button reads the adapter's
 * current selection and finishes with RESULT_OK and an "orgId" extra, or shows a toast when
 * nothing with an id is picked. The row click callbacks are empty, since the pick is read from the
 * adapter.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.OrgSelectAdapter;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.OrgStructureBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.recycleview.RecycleItemListener;

import kotlin.Unit;

/**
 * 设置组织架构（设置分组）
 */

public class SetGroupActivity extends AActivity implements RecycleItemListener {
    public static Intent initIntent(Context context) {
        return new Intent(context, SetGroupActivity.class);
    }

    @BindView(R.id.rc_set_group)
    RecyclerView mRcSetGroup;

    private OrgSelectAdapter mOrgSelectAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_group);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Captured so the title bar lambda refers to this activity explicitly.
        SetGroupActivity activity = this;
        initDefaultTitleBar(R.string.title_set_group);
        mTitleBar.setRightText(R.string.confirm);
        mTitleBar.setLeftClickBack(true);
        // The click action returns Unit.INSTANCE because the title bar takes a Kotlin function.
        // Confirm needs an adapter, a selection and a non-null id; otherwise it shows "请选择分组" and
        // stays open.
        mTitleBar.onClick(()->{
            if(activity.mOrgSelectAdapter==null||activity.mOrgSelectAdapter.getSelect()==null||activity.mOrgSelectAdapter.getSelect().getId()==null){
                Toast.makeText(activity.mContext, "请选择分组", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent();
                intent.putExtra("orgId",activity.mOrgSelectAdapter.getSelect().getId());
                setResult(RESULT_OK,intent);
                activity.finish();
            }
            return Unit.INSTANCE;
        });
        getDeptList();
    }

    /**
     * 获取当前登录用户所关联的机构信息
     */
    public void getDeptList() {
        Long userId = User.uid();
        // A user id of 0 is taken as no valid login: it shows the user error toast and sends no
        // request.
        if (userId == 0) {
            ToastUtil.show(mContext.getString(R.string.user_error));
            return;
        }
        Long orgId = User.orgId();

        Request.request(HttpUtil.org().getDeptList(orgId, null, null,100), "",
                new Result<ResultBean<OrgStructureBean>>() {

                    @Override
                    public void get(ResultBean<OrgStructureBean> result) {
                        // Only a non-null result whose ret is true is used. The adapter is built
                        // once from the first response's items; a later response only calls
                        // notifyDataSetChanged, and its items are not passed to the existing
                        // adapter.
                        if (result != null&&result.getRet()) {
                            OrgStructureBean orgStructureBean = result.getData();
                            if(mOrgSelectAdapter==null){
                                mOrgSelectAdapter = new OrgSelectAdapter(mContext,orgStructureBean.getItems());
                                mRcSetGroup.setLayoutManager(new LinearLayoutManager(mContext));
                                mRcSetGroup.setAdapter(mOrgSelectAdapter);
                                mOrgSelectAdapter.setmRecycleItemListener(SetGroupActivity.this);
                            }
                            mOrgSelectAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void over(boolean hasError) {


                    }

                });
    }

    @Override
    public void OnItemClick(Object o) {

    }

    @Override
    public void OnItemClick(Object o, int i) {

    }
}
