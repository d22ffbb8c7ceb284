/*
 * Loads the top-up records once in initData and again each time retry is called. A null response
 * leaves the screen as it is. An empty list shows the no-data page. Otherwise the rows are
 * replaced in place. When the request ends unsuccessfully, the no-network page is shown with this
 * activity as its retry handler.
 */
package com.branevia.heard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.UptoRecordAdapter;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.UptoRecordResponse;
import com.branevia.heard.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录: the top-ups of the wallet that MyWalletActivity shows, newest as the server sends them.
 */
public class UptoRecordActivity extends AActivity implements EmptyLayout.EmptyRetry {
    /**
     * The adapter keeps this list, so it is cleared and refilled rather than replaced.
     */
    private final List<UptoRecordResponse.DataBean> mList = new ArrayList<>();
    private UptoRecordAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_buy_record);
        initTitleBar("充值记录");
        mAdapter = new UptoRecordAdapter(R.layout.adapter_upto_record, mList);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RvUtil.initRvLinear(recyclerView, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getData();
    }

    private void getData() {
        // The same wallet type as MyWalletActivity's balance.
        Request.request(HttpUtil.pay().uptoRecord("AN"), "充值记录", new Result<UptoRecordResponse>() {
            @Override
            public void get(UptoRecordResponse response) {
                // A null response changes nothing, not even the empty layout.
                if (response == null) {
                    return;
                }
                if (response.getData().isEmpty()) {
                    emptyLayout.showNoData("暂无充值记录");
                } else {
                    emptyLayout.show();
                    mList.clear();
                    // Clearing first keeps a retry from adding the records twice.
                    mList.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void over(boolean success) {
                // Only a failed request switches to the no-network page; a successful one has
                // already been drawn in get.
                if (!success) {
                    emptyLayout.showNoNet("暂无网络", UptoRecordActivity.this);
                }
            }
        });
    }

    @Override
    public void retry() {
        getData();
    }
}
