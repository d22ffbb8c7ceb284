package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.MsgListAdapter;
import com.branevia.heard.model.bean.ApplyBean;
import com.branevia.heard.presenter.MsgListPresenter;
import com.branevia.heard.view.MsgListView;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.EndlessRecyclerOnScrollListener;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecycleItemMoreAndDetialListener;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;

import java.util.List;

/**
 * 审核消息: the organisation's unread requests to join, a page at a time. Each row is passed or
 * ignored; the presenter drops it from the list either way.
 */
public class MsgListActivity extends AActivity implements MsgListView,
        RecycleItemMoreAndDetialListener<ApplyBean.ItemsBean> {

    @BindView(R.id.rc_msg_list)
    RecyclerView mRcMsgList;

    private FooterRecyclerAdapter mFooterRecyclerAdapter;
    private MsgListAdapter mMsgListAdapter;
    private MsgListPresenter mMsgListPresenter;

    /**
     * Takes no extras: the list is that of the user's current organisation.
     */
    public static Intent initIntent(Context context) {
        return new Intent(context, MsgListActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(this);
        mMsgListPresenter = MsgListPresenter.newInstance(this);
        mMsgListPresenter.setmContext(mContext);
        getSupportFragmentManager().beginTransaction().add(mMsgListPresenter, "MsgListPresenter").commit();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar("审核消息");
        mTitleBar.setLeftClickBack(true);

        // Starts with no list; rows arrive through getMessageListSuccess.
        mMsgListAdapter = new MsgListAdapter(mContext, null);
        mMsgListAdapter.setmRecycleItemMoreAndDetialListener(this);
        mRcMsgList.setLayoutManager(new LinearLayoutManager(mContext));
        // The footer wrapper is what the RecyclerView holds, so a loading footer can follow the
        // rows.
        mFooterRecyclerAdapter = new FooterRecyclerAdapter(mMsgListAdapter);
        mRcMsgList.setAdapter(mFooterRecyclerAdapter);
        mRcMsgList.addOnScrollListener(mOnScrollListener);
        mRcMsgList.addItemDecoration(new DiverDecoration(mContext, LinearLayout.VERTICAL));
        RecyclerViewStateUtils.setFooterViewState(mRcMsgList, LoadingFooter.State.Normal);
        mRcMsgList.setItemAnimator(new DefaultItemAnimator());

        mMsgListPresenter.reFreshList();
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
        // Every request ends here, a failed page too, so the footer may ask for it again.
        RecyclerViewStateUtils.setFooterViewState(mRcMsgList, LoadingFooter.State.Normal);
    }

    @Override
    public void getMessageListSuccess(List<ApplyBean.ItemsBean> list) {
        mMsgListAdapter.setmItemList(list);
        // The RecyclerView observes the wrapper, so it is the one notified.
        mFooterRecyclerAdapter.notifyDataSetChanged();
        // The page has arrived, so the footer may ask for the next one again.
        RecyclerViewStateUtils.setFooterViewState(mRcMsgList, LoadingFooter.State.Normal);
    }

    @Override
    public void getMessageListFail(String msg) {
        showTip(msg, false);
        RecyclerViewStateUtils.setFooterViewState(mRcMsgList, LoadingFooter.State.Normal);
    }

    @Override
    public void reviewSuccess(String msg) {
        showTip("已通过", true);
    }

    @Override
    public void reviewFail(String msg) {
        showTip(msg, false);
    }

    /**
     * The row's pass button.
     */
    @Override
    public void OnItemMoreClick(ApplyBean.ItemsBean itemsBean) {
        mMsgListPresenter.reviewApplyMsg(itemsBean);
    }

    /**
     * The row's ignore button.
     */
    @Override
    public void OnItemDetailClick(ApplyBean.ItemsBean itemsBean) {
        mMsgListPresenter.ignoreApplyMsg(itemsBean);
    }

    /**
     * Runs when the list is scrolled to its end. The footer state doubles as the in-flight flag
     * for paging.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (RecyclerViewStateUtils.getFooterViewState(mRcMsgList) == LoadingFooter.State.Loading) {
                return;
            }
            if (mMsgListPresenter.isMoreable()) {
                RecyclerViewStateUtils.setFooterViewState(MsgListActivity.this, mRcMsgList,
                        mMsgListPresenter.getLimit(), LoadingFooter.State.Loading, null);
                mMsgListPresenter.getListMore();
            } else {
                RecyclerViewStateUtils.setFooterViewState(MsgListActivity.this, mRcMsgList,
                        mMsgListPresenter.getLimit(), LoadingFooter.State.TheEnd, null);
            }
        }
    };
}
