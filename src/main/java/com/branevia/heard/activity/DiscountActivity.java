/*
 * Shows a list of discounted channels fetched from the pay service and opens the detail screen for
 * a tapped item. initData binds the views, sets up the title bar and starts the request. The
 * response replaces the contents of mList, and initRecyclerView then either builds the adapter on
 * the first load or refreshes it. The adapter and the click handler share mList, so an adapter
 * position maps straight to a list entry.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.DiscountAdapter;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.DiscountResponse;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends AActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DiscountAdapter mAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place, so the adapter
     * sees new data without being recreated.
     */
    private List<DiscountResponse.DataBean> mList = new ArrayList<>();

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_discount);
        ButterKnife.bind(this);
        initTitleBar1();
        getData();
    }

    private void getData() {
        Request.request(HttpUtil.pay().discount(), "优惠专区", new Result<DiscountResponse>() {
            @Override
            public void get(DiscountResponse bean) {
                // A null response leaves the previous list and screen unchanged.
                if (bean != null) {
                    mList.clear();
                    mList.addAll(bean.getData());
                    initRecyclerView();
                }
            }

            @Override
            public void over(boolean next) {
            }
        });
    }

    private void initRecyclerView() {
        // The first successful load creates the adapter, the linear layout and the click handler
        // once; later loads only notify the adapter that its data changed.
        if (mAdapter == null) {
            mAdapter = new DiscountAdapter(R.layout.adapter_discount_item, mList);
            RvUtil.initRvLinear(mRecyclerView, this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, SeriseDetailActivity.class);
                // Passes the tapped entry's channel id to the detail screen under the key
                // channelId.
                intent.putExtra("channelId",mList.get(position).getChannel_id());
                startActivity(intent);
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar1() {
        mTitleBar.setBackgroundC(R.color.white);
        mTitleBar.setTitle("优惠专区");
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black);
        mTitleBar.findViewById(R.id.left_btn).setOnClickListener(v -> finish());
    }
}
