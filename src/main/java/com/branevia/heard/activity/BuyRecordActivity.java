/*
 * Shows the user's purchase records. initData fetches them from pay().buyRecord and copies them
 * into mList. The first successful load creates the adapter, and later loads only notify it. The
 * inherited emptyLayout switches between a no-data message, the list, and the no-network state,
 * whose retry callback fetches again.
 */
package com.branevia.heard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.BuyRecordAdapter;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.BuyRecordResponse;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class BuyRecordActivity extends AActivity implements EmptyLayout.EmptyRetry {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Owned by this activity and handed to the adapter. Each load clears and refills it in place,
     * so the adapter sees the new rows without being replaced.
     */
    private List<BuyRecordResponse.DataBean> mList = new ArrayList<>();

    private BuyRecordAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_buy_record);
        ButterKnife.bind(this);
        initTitleBar1();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume calls showNoNet with this activity as the retry target, so retry() below
        // fetches again.
        emptyLayout.showNoNet("暂无网络",this);
    }

    private void getData(){
        Request.request(HttpUtil.pay().buyRecord(),"购买记录", new Result<BuyRecordResponse>() {
            @Override
            public void get(BuyRecordResponse response) {
                if(null != response){
                    // An empty list shows the no-data message and leaves mList and the adapter
                    // untouched.
                    if(response.getData().isEmpty()){
                        emptyLayout.showNoData("暂无购买记录");
                    }else{
                        emptyLayout.show();
                        mList.clear();
                        mList.addAll(response.getData());
                        initRecyclerView();
                    }
                }
            }
            @Override
            public void over(boolean success) {

            }
        });
    }

    private void initRecyclerView() {
        // Only the first load sets the linear layout manager and the adapter; later loads reuse
        // them.
        if (mAdapter == null) {
            mAdapter = new BuyRecordAdapter(R.layout.adapter_buy_record, mList);
            RvUtil.initRvLinear(recyclerView, this);
            recyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置标题
     */
    private void initTitleBar1() {
        titleBar.setTitle("购买记录");
        titleBar.setBackgroundC(R.color.white);
        titleBar.setLeftImage(R.drawable.nav_btn_back_black);
        // The left title view closes the screen.
        titleBar.findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void retry() {
        getData();
    }
}
