/*
 * Shows the user's system notification messages in a paged list. initView inflates the layout and
 * attaches a MsgNotifyPresenter as a tagged fragment. initData sets up the title bar and list,
 * then asks the presenter for the first page. The presenter answers through the MsgNotifyView
 * callbacks below. The scroll listener loads further pages and uses the footer state so that two
 * loads never overlap.
 */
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
import com.branevia.heard.adapter.MsgNotifyAdapter;
import com.branevia.heard.model.bean.SysMsgBean;
import com.branevia.heard.presenter.MsgNotifyPresenter;
import com.branevia.heard.view.MsgNotifyView;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.EndlessRecyclerOnScrollListener;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;

import java.util.List;

import kotlin.Unit;

/**
  * 消息通知
  */
public class MsgNotifyActivity extends AActivity implements MsgNotifyView {

    @BindView(R.id.rc_notify_list)
    RecyclerView mRcNotifyList;

    private FooterRecyclerAdapter mFooterRecyclerAdapter;
    private MsgNotifyAdapter msgNotifyAdapter;
    private MsgNotifyPresenter msgNotifyPresenter;


    /**
     * The returned Intent carries no extras, so the caller passes nothing to this screen.
     */
    public static Intent initIntent(Context context){
        return new Intent(context, MsgNotifyActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_msg_notify);
        ButterKnife.bind(this);

        // Adding the presenter through the fragment manager ties it to this activity; initData and
        // the callbacks below reach it through this field.
        msgNotifyPresenter = MsgNotifyPresenter.newInstance(this);
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(msgNotifyPresenter, "MsgNotifyPresenter")
                .commit();

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar(R.string.title_msg_notify);
        mTitleBar.setLeftClickBack(true);
        // The click handler asks the presenter to mark every message read, and a success comes
        // back through setMsgReadSuccess. The lambda returns Unit.INSTANCE because the callback is
        // a Kotlin function type.
        mTitleBar.onClick(() -> {
            msgNotifyPresenter.setMsgAllRade();
            return Unit.INSTANCE;
        });
        mTitleBar.setRightText("全部已读");

        // The adapter starts with no data, and items arrive through getMessageNotifySuccess. The
        // RecyclerView holds the FooterRecyclerAdapter wrapper, not this adapter, so change
        // notifications go to the wrapper.
        msgNotifyAdapter = new MsgNotifyAdapter(mContext, null);
        mRcNotifyList.setLayoutManager(new LinearLayoutManager(mContext));
        mFooterRecyclerAdapter = new FooterRecyclerAdapter(msgNotifyAdapter);
        mRcNotifyList.setAdapter(mFooterRecyclerAdapter);
        mRcNotifyList.addOnScrollListener(mOnScrollListener);
        mRcNotifyList.addItemDecoration(new DiverDecoration(mContext, LinearLayout.VERTICAL));
        RecyclerViewStateUtils.setFooterViewState(mRcNotifyList, LoadingFooter.State.Normal);
        mRcNotifyList.setItemAnimator(new DefaultItemAnimator());

        msgNotifyPresenter.getMsgNotifyList();

    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
        // Every request ends here, a failed page too, so the footer may ask for it again.
        RecyclerViewStateUtils.setFooterViewState(mRcNotifyList, LoadingFooter.State.Normal);
    }

    @Override
    public void getMessageNotifySuccess(List<SysMsgBean.ItemsBean> list) {
        msgNotifyAdapter.setmWifiList(list);
        mFooterRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMsgReadSuccess(String msg) {
        // The list is reloaded after a mark-read succeeds so the read states show; the msg text is
        // unused.
        msgNotifyPresenter.reFreshCollection();
    }


    /**
     * This listener is set when the field is initialised, so it is already non-null when initData
     * adds it to the list.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (RecyclerViewStateUtils.getFooterViewState(mRcNotifyList) == LoadingFooter.State.Loading) {//如果内容正加载数据，轮滑到底部,不需要走下面的加载逻辑
                return;
            }
            // The footer is set to Loading before the request, so a second scroll to the bottom
            // returns early at the check above until hideLoadView resets it. With no more pages,
            // the footer shows TheEnd and nothing is requested.
            if (msgNotifyPresenter.isMoreable()) {
                RecyclerViewStateUtils.setFooterViewState(MsgNotifyActivity.this, mRcNotifyList,
                        msgNotifyPresenter.getLimit(), LoadingFooter.State.Loading, null);
                msgNotifyPresenter.getCollectionMore();
            } else {
                RecyclerViewStateUtils.setFooterViewState(MsgNotifyActivity.this, mRcNotifyList,
                        msgNotifyPresenter.getLimit(), LoadingFooter.State.TheEnd, null);
            }

        }
    };
}
