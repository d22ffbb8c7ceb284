package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.MemberListAdapter;
import com.branevia.heard.eventbus.MoveMemberSuccess;
import com.branevia.heard.model.bean.DeptUserBean;
import com.branevia.heard.model.bean.MovetoDeptBean;
import com.branevia.heard.model.bean.QuitDeptBean;
import com.branevia.heard.model.bean.databasebean.DeptsStructureBean;
import com.branevia.heard.presenter.MoveMemeberPresenter;
import com.branevia.heard.view.MoveMemberView;
import com.branevia.heard.widget.MenuDialog;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * The members of one group of the organisation (id 0: those in no group). Members are moved to
 * another group, picked in SetGroupActivity, or taken out of the group or the organisation,
 * one at a time from a row's "more" button or several at once in multi-select. Every change is
 * posted as MoveMemberSuccess, upon which OrgManageActivity reloads its counts.
 */
public class MoveMemberActivity extends AActivity implements MoveMemberView,
        RecycleItemMoreListener<DeptUserBean.ItemsBean>, MenuDialog.OnMenuSelectListener {
    private static final int REQUEST_SET_GROUP = 3140;

    private static final int ACTION_MOVE = 1;
    private static final int ACTION_QUIT_DEPT = 2;
    private static final int ACTION_QUIT_ORG = 3;

    @BindView(R.id.rc_member_list)
    RecyclerView mRcMemberList;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    private MoveMemeberPresenter mMoveMemeberPresenter;
    private MemberListAdapter mMemberListAdapter;
    private DeptsStructureBean mDeptsStructureBean;
    /** How many groups the organisation has, the no-group entry not counted. */
    private int mDeptCount;
    /** The members the next move or removal applies to. */
    private List<DeptUserBean.ItemsBean> mPendingMembers = new ArrayList<>();
    /** What each row of the open menu does, in row order. */
    private int[] mMenuActions;

    /**
     * deptsStructureBean is the group whose members are shown; deptCount is the number of
     * groups, which decides whether there is any to move members to.
     */
    public static Intent initIntent(Context context, DeptsStructureBean deptsStructureBean, int deptCount) {
        Intent intent = new Intent(context, MoveMemberActivity.class);
        intent.putExtra("deptsStructureBean", deptsStructureBean);
        intent.putExtra("deptCount", deptCount);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_move_member);
        ButterKnife.bind(this);
        mMoveMemeberPresenter = MoveMemeberPresenter.newInstance(this);
        mMoveMemeberPresenter.setmContext(mContext);
        getSupportFragmentManager().beginTransaction().add(mMoveMemeberPresenter, "MoveMemeberPresenter").commit();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mDeptsStructureBean = (DeptsStructureBean) getIntent().getSerializableExtra("deptsStructureBean");
        if (mDeptsStructureBean == null) {
            mDeptsStructureBean = new DeptsStructureBean();
            mDeptsStructureBean.setId(0L);
        }
        mDeptCount = getIntent().getIntExtra("deptCount", 0);
        initDefaultTitleBar(mDeptsStructureBean.getGroup_name() == null ? "" : mDeptsStructureBean.getGroup_name());
        mTitleBar.setRightText("多选");
        // The right text switches multi-select on and off; the bottom bar acts on the selection.
        mTitleBar.onClick(() -> {
            setMultiSelect(!mMemberListAdapter.isMutiSelect());
            return Unit.INSTANCE;
        });

        mMemberListAdapter = new MemberListAdapter(mContext, new ArrayList<>());
        mMemberListAdapter.setmRecycleItemMoreListener(this);
        mRcMemberList.setLayoutManager(new LinearLayoutManager(mContext));
        mRcMemberList.setAdapter(mMemberListAdapter);
        mLlBottom.setVisibility(View.GONE);

        mMoveMemeberPresenter.getMemberList();
    }

    private void setMultiSelect(boolean multiSelect) {
        mMemberListAdapter.setMutiSelect(multiSelect);
        mTitleBar.setRightText(multiSelect ? "取消" : "多选");
        mLlBottom.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Id 0 is the "no group" entry, whose members are in no group to be taken out of.
     */
    private boolean inGroup() {
        return mDeptsStructureBean.getId() != null && mDeptsStructureBean.getId() != 0L;
    }

    @OnClick({R.id.tv_move_member, R.id.tv_remove_member})
    public void onViewClicked(View view) {
        List<DeptUserBean.ItemsBean> selected = mMemberListAdapter.getSelectItem();
        if (selected.isEmpty()) {
            showTip("请选择成员", false);
            return;
        }
        mPendingMembers = selected;
        switch (view.getId()) {
            case R.id.tv_move_member:
                toSetGroup();
                break;
            case R.id.tv_remove_member:
                confirmRemove(inGroup() ? ACTION_QUIT_DEPT : ACTION_QUIT_ORG);
                break;
            default:
                break;
        }
    }

    /**
     * A row's "more" button: a menu for that one member.
     */
    @Override
    public void OnItemMoreClick(DeptUserBean.ItemsBean itemsBean) {
        mPendingMembers = new ArrayList<>();
        mPendingMembers.add(itemsBean);
        String[] items;
        if (inGroup()) {
            items = new String[]{"移动到其他分组", "移出该分组", "移出组织"};
            mMenuActions = new int[]{ACTION_MOVE, ACTION_QUIT_DEPT, ACTION_QUIT_ORG};
        } else {
            items = new String[]{"移动到分组", "移出组织"};
            mMenuActions = new int[]{ACTION_MOVE, ACTION_QUIT_ORG};
        }
        MenuDialog menuDialog = new MenuDialog(mContext);
        menuDialog.setMenuSelectListener(this);
        menuDialog.setItem(items);
        menuDialog.getWindow().setBackgroundDrawable(null);
        menuDialog.show();
    }

    @Override
    public void onMenu1Select() {
        doMenuAction(0);
    }

    @Override
    public void onMenu2Select() {
        doMenuAction(1);
    }

    @Override
    public void onMenu3Select() {
        doMenuAction(2);
    }

    @Override
    public void onMenuCancelSelect() {

    }

    private void doMenuAction(int row) {
        if (mMenuActions == null || row >= mMenuActions.length) {
            return;
        }
        if (mMenuActions[row] == ACTION_MOVE) {
            toSetGroup();
        } else {
            confirmRemove(mMenuActions[row]);
        }
    }

    /**
     * Picks the group to move mPendingMembers to; onActivityResult does the move. With no group,
     * or only the one they are in, there is nowhere to move them.
     */
    private void toSetGroup() {
        if (mDeptCount < 1 || (inGroup() && mDeptCount < 2)) {
            showTip("没有可以移入的分组，请先添加分组", false);
            return;
        }
        startActivityForResult(SetGroupActivity.initIntent(mContext), REQUEST_SET_GROUP);
    }

    private void confirmRemove(int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.tips);
        builder.setMessage(action == ACTION_QUIT_ORG ? "确定将所选成员移出组织吗?" : "确定将所选成员移出该分组吗?");
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            List<QuitDeptBean> quitDeptBeans = new ArrayList<>();
            for (DeptUserBean.ItemsBean member : mPendingMembers) {
                QuitDeptBean quitDeptBean = new QuitDeptBean();
                quitDeptBean.setUser_id(member.getId());
                quitDeptBeans.add(quitDeptBean);
            }
            if (action == ACTION_QUIT_ORG) {
                mMoveMemeberPresenter.removeFromOrg(quitDeptBeans);
            } else {
                mMoveMemeberPresenter.removeMember(quitDeptBeans);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * SetGroupActivity answers with the picked group's id as "orgId".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SET_GROUP || resultCode != RESULT_OK || data == null) {
            return;
        }
        long deptId = data.getLongExtra("orgId", 0L);
        if (deptId == 0L) {
            return;
        }
        if (mDeptsStructureBean.getId() != null && deptId == mDeptsStructureBean.getId()) {
            showTip("成员已在该分组", false);
            return;
        }
        List<MovetoDeptBean> movetoDeptBeans = new ArrayList<>();
        for (DeptUserBean.ItemsBean member : mPendingMembers) {
            MovetoDeptBean movetoDeptBean = new MovetoDeptBean();
            movetoDeptBean.setUser_id(member.getId());
            movetoDeptBean.setDept_id(deptId);
            movetoDeptBeans.add(movetoDeptBean);
        }
        if (!movetoDeptBeans.isEmpty()) {
            mMoveMemeberPresenter.changeMemeberGroup(movetoDeptBeans);
        }
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    /**
     * The group whose members are listed.
     */
    @Override
    public Long getCurrentOrg() {
        return mDeptsStructureBean.getId();
    }

    @Override
    public void getMemberSuccess(List<DeptUserBean.ItemsBean> list) {
        mMemberListAdapter.setmUserBeanList(list == null ? new ArrayList<>() : list);
        mMemberListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMemberFail(String msg) {
        showTip(msg, false);
    }

    @Override
    public void moveMemberSuccess() {
        showTip("移动成功", true);
        afterChange();
    }

    @Override
    public void removeMemberSuccess() {
        showTip("移除成功", true);
        afterChange();
    }

    /**
     * The members left here are reloaded, and OrgManageActivity hears that its counts changed.
     */
    private void afterChange() {
        mPendingMembers = new ArrayList<>();
        setMultiSelect(false);
        EventBus.getDefault().post(new MoveMemberSuccess());
        mMoveMemeberPresenter.getMemberList();
    }
}
