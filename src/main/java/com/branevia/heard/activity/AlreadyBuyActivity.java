/*
 * Lists purchased resources: the user's own purchases, or a family member's when a non-zero userId
 * extra is given. initData picks the title bar and the request for that case. Both request
 * callbacks refill the shared mList and hand it to initRecyclerView(), and retry() repeats the
 * same choice.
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
import com.branevia.heard.adapter.AlreadyBuyAdapter;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.AlreadyBuyResponse;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyActivity extends AActivity implements EmptyLayout.EmptyRetry {


    @BindView(R.id.title)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Passed to the adapter when the adapter is created; later responses clear and refill this
     * same list and then only notify the adapter.
     */
    private List<AlreadyBuyResponse.DataBean> mList = new ArrayList<>();
    private AlreadyBuyAdapter mAdapter;
    private Long userId;
    private AlreadyBuyResponse mAlreadyBuyResponse;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_already_buy);
        ButterKnife.bind(this);
        // A missing extra gives 0L, which selects the user's own purchases.
        userId = getIntent().getLongExtra("userId", 0L);

    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Own purchases use the layout's TitleBar and hide the view with id title_bar; family
        // purchases call initTitleBar and hide the layout's TitleBar instead.
        if (userId.compareTo(0L) == 0) {
            initTitleBar1();
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            getData();
        } else {
            initTitleBar("已购资源");
            titleBar.setVisibility(View.GONE);
            getFamilyData();
        }


    }

    private void getData() {

        Request.request(HttpUtil.pay().alreadyBuy(), "已经购买", new Result<AlreadyBuyResponse>() {
            @Override
            public void over(boolean success) {

            }

            @Override
            public void get(AlreadyBuyResponse response) {
                // A null response leaves the screen as it was; an empty data list shows the
                // no-data prompt and leaves mList and the adapter untouched.
                if (response == null) {
                    return;
                }
                if (response.getData().isEmpty()) {
                    emptyLayout.showNoData("快去购买你喜欢的资源吧");
                    return;
                }

                emptyLayout.show();
                mList.clear();
                mList.addAll(response.getData());
                mAlreadyBuyResponse = response;
                // The first non-empty response creates the adapter; later ones, for example after
                // retry(), only refresh it.
                initRecyclerView();
            }
        });


    }

    private void getFamilyData() {
        // Handled the same way as getData(), but the request carries the family member's userId.
        Request.request(HttpUtil.pay().alreadyBuy(userId), "家庭已经购买", new Result<AlreadyBuyResponse>() {
            @Override
            public void over(boolean success) {

            }

            @Override
            public void get(AlreadyBuyResponse response) {
                if (response == null) {
                    return;
                }
                if (response.getData().isEmpty()) {
                    emptyLayout.showNoData("快去购买你喜欢的资源吧");
                    return;
                }
                emptyLayout.show();
                mList.clear();
                mList.addAll(response.getData());
                mAlreadyBuyResponse = response;
                initRecyclerView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume hands this activity to emptyLayout as its retry callback, so that retry()
        // below can re-request.
        emptyLayout.showNoNet("暂无网络", this);
    }

    private void initRecyclerView() {
        if (mAdapter == null) {
            mAdapter = new AlreadyBuyAdapter(R.layout.adapter_already_buy, mList);
            RvUtil.initRvLinear(recyclerView, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void retry() {
        // Uses the same userId test as initData, so a retry repeats the request the screen started
        // with.
        if (userId.compareTo(0L) == 0) {
            getData();
        } else {
            getFamilyData();
        }
    }


    private void initTitleBar1() {
        titleBar.setTitle("已购买");
        titleBar.setBackgroundC(R.color.white);
        titleBar.setLeftImage(R.drawable.nav_btn_back_black);
        // The back arrow in the layout's title bar closes the screen.
        titleBar.findViewById(R.id.title_bar_left).setOnClickListener((View l) -> finish());
    }
}
