/*
 * Shows push records for one device chosen from a title-bar spinner of cached devices. Loading
 * goes through DeviceRecomPresenter, a fragment added here without a container, which reports back
 * through deviceRecomSuccess and deviceRecomFail. Choosing a device stores it as last selected,
 * flags it in the spinner and asks the presenter to refresh. Scrolling to the end requests the
 * next page unless the footer is already loading. The initial choice prefers a device whose MAC
 * equals the "deviceId" extra, then the stored last-selected device. PlayDeviceHistory events
 * fetch a resource by id and pass it to sendMsg.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.IndexDevicePushAdapter;
import com.branevia.heard.adapter.SpinnerDeviceSelectAdapter;
import com.branevia.heard.eventbus.PlayDeviceHistory;
import com.branevia.heard.model.bean.DeviceResentBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.DeviceRecomPresenter;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.DeviceRecomView;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.layoutManager.CLinearLayoutManager;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.EndlessRecyclerOnScrollListener;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备推送记录
 */
public class DeviceRecomActivity extends AActivity implements DeviceRecomView, AdapterView.OnItemSelectedListener, EmptyLayout.EmptyRetry {
    private static final String TAG = "DeviceRecomActivity";
    @BindView(R.id.rc_recom_list)
    RecyclerView mRcRecomList;
    private IndexDevicePushAdapter mDevicePushAdapter;
    private FooterRecyclerAdapter mFooterRecyclerAdapter;
    private SpinnerDeviceSelectAdapter mSpinnerDeviceSelectAdapter;
    private List<DevicesBean> mDevicelist = new ArrayList<>();
    private DeviceRecomPresenter mDeviceRecomPresenter;

    /**
     * While the footer already shows Loading, further end-of-list callbacks return early and start
     * no second page request. When the presenter reports no more pages, the footer switches to
     * TheEnd instead.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRcRecomList);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            if (mDeviceRecomPresenter.isMoreable()) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(DeviceRecomActivity.this, mRcRecomList, mDeviceRecomPresenter.getLimit(), LoadingFooter.State.Loading, null);
                mDeviceRecomPresenter.getResMore();
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(DeviceRecomActivity.this, mRcRecomList, mDeviceRecomPresenter.getLimit(), LoadingFooter.State.TheEnd, null);
            }
        }
    };

    public static Intent initIntent(Context context) {
        return new Intent(context, DeviceRecomActivity.class);
    }

    /**
     * The string put here is compared with device MACs in getDeviceListSuccess.
     */
    public static Intent initIntent(Context context, String device) {
        Intent intent = new Intent(context, DeviceRecomActivity.class);
        intent.putExtra("deviceId", device);
        return intent;
    }

    public static Intent initIntent(Context context, DevicesBean device) {
        Intent intent = new Intent(context, DeviceRecomActivity.class);
        intent.putExtra("device", device);
        return intent;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_device_recomlist);

        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        mDeviceRecomPresenter = DeviceRecomPresenter.newInstance(this);
        // The presenter is attached by tag with no container view. The transaction commit is
        // asynchronous, so the fragment attaches after this method returns.
        getSupportFragmentManager().beginTransaction().add(mDeviceRecomPresenter, "PushDeviceSelectPresenter").commit();
        mDeviceRecomPresenter.setmContext(this);

    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        initDefaultTitleBar("");
        mTitleBar.setMiddleSpinner(true);
        mSpinnerDeviceSelectAdapter = new SpinnerDeviceSelectAdapter(mContext);
        mTitleBar.getMiddleSpinner().setAdapter(mSpinnerDeviceSelectAdapter);
        mTitleBar.getMiddleSpinner().setOnItemSelectedListener(this);
        mTitleBar.setBackgroundC(R.color.white);
        mTitleBar.setLeftClickBack(true);
        // Fills the spinner straight from the device cache; retry refreshes that cache.
        getDeviceListSuccess(DeviceCache.getAllDevices());

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playDeviceHistory(PlayDeviceHistory playDeviceHistory) {


        // Runs on the main thread. The event id is resolved over HTTP, and a returned item is
        // converted to a list and handed to sendMsg. The over callback adds nothing, so a failed
        // request has no further effect here.
        Request.request(HttpUtil.resource().getResById(playDeviceHistory.id), "通过ID获取资源", new Result<ResultBean<ResBean.ItemsBean>>() {
            @Override
            public void get(ResultBean<ResBean.ItemsBean> resBeanResultBean) {
                ResBean.ItemsBean item = resBeanResultBean.getData();
                sendMsg(Res2List.to(item));
            }

            @Override
            public void over(boolean success) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bottom play view sees every touch first. An exception thrown by normal dispatch is
        // printed, and the event is reported as consumed.
        bottomPlayView.setTouchEvent(ev);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
        // Passes this activity as the retry target; its retry refreshes the device cache.
        emptyLayout.showNoNet("暂无网络", this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // The position indexes mDevicelist directly, which is the same list given to the spinner
        // adapter, so both share one order. The choice is persisted, exactly one device is
        // flagged, and records reload for it.
        User.editLastSelectedDevice(mDevicelist.get(position).getId());
        for (DevicesBean tmpBean : mDevicelist) {
            tmpBean.setSelected(false);
        }
        mDevicelist.get(position).setSelected(true);
        mSpinnerDeviceSelectAdapter.notifyDataSetChanged();

        mDeviceRecomPresenter.reFreshRes();

    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadView() {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void deviceRecomFail(String msg) {

        // The footer is reset to Normal on failure so that paging can start again.
        RecyclerViewStateUtils.setFooterViewState(mRcRecomList, LoadingFooter.State.Normal);
        showTip(msg, false);
        mRcRecomList.setVisibility(View.GONE);
        emptyLayout.showNoData("暂无推送记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An unregister error is only logged, so destruction continues.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: " + e);
        }
    }

    @Override
    public void deviceRecomSuccess(List<DeviceResentBean.ItemsBean> mNavList) {
        RecyclerViewStateUtils.setFooterViewState(mRcRecomList, LoadingFooter.State.Normal);
        // An empty page shows the empty view on white and leaves the list's visibility unchanged.
        // A non-empty page makes the list visible and replaces the adapter's items.
        if (mNavList.size() == 0) {
            emptyLayout.showNoData("暂无推送记录…");
            emptyLayout.setBackgroundColor(Color.WHITE);
        } else {
            emptyLayout.show();
            mRcRecomList.setVisibility(View.VISIBLE);
            mDevicePushAdapter.setmNavList(mNavList);
            mDevicePushAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public Long getDevcieId() {
        // Returns null when nothing is selected. Otherwise it converts the spinner's selected item
        // id to an int, looks up that adapter entry and returns that device's id.
        if (mTitleBar.getMiddleSpinner().getSelectedItem() == null) {
            return null;
        }
        Long position = mTitleBar.getMiddleSpinner().getSelectedItemId();
        DevicesBean itemBean = (DevicesBean) mSpinnerDeviceSelectAdapter.getItem(position.intValue());
        return itemBean.getId();
    }

    /**
     * 获得设备列表
     *
     * @param mDevicelist
     */
    public void getDeviceListSuccess(List<DevicesBean> mDevicelist) {
        // The given list replaces the field, so later spinner positions refer to it. An empty list
        // shows the empty view and returns before the spinner selection and the RecyclerView are
        // set up.
        this.mDevicelist = mDevicelist;
        if (this.mDevicelist.isEmpty()) {
            emptyLayout.showNoData("暂无推送记录…");
            emptyLayout.setBackgroundColor(Color.WHITE);
            return;
        } else {
            emptyLayout.show();
        }
        mSpinnerDeviceSelectAdapter.setDeviceList(this.mDevicelist);

        // Flags the first device whose id equals the stored last-selected id and skips devices
        // with null ids. For example, a stored 7 against ids 3 and 7 flags the second device.
        Long deviceId = User.lastSelectDevice();
        for (DevicesBean itemBean : this.mDevicelist) {
            if (itemBean.getId() != null) {
                if (deviceId.compareTo(itemBean.getId()) == 0) {
                    itemBean.setSelected(true);
                    break;
                }

            }
        }
        mSpinnerDeviceSelectAdapter.notifyDataSetChanged();
        // A device whose MAC equals the "deviceId" extra is selected; with duplicate MACs the last
        // match wins. The loop below runs afterwards and selects the last-selected device only
        // when no device matched the extra.
        boolean macMatched = false;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("deviceId"))) {
            for (int i = 0; i < mDevicelist.size(); i++) {
                if (getIntent().getStringExtra("deviceId").equals(mDevicelist.get(i).getMac())) {
                    mTitleBar.getMiddleSpinner().setSelection(i);
                    macMatched = true;
                }
            }
        }
        for (int i1 = 0; !macMatched && i1 < mDevicelist.size(); i1++) {
            if (mDevicelist.get(i1).getId() != null) {

                if (deviceId.compareTo(mDevicelist.get(i1).getId()) == 0) {
                    mTitleBar.getMiddleSpinner().setSelection(i1);
                    break;
                }
            }
        }

        // The push adapter starts with no items. It is then wrapped in FooterRecyclerAdapter so
        // the loading footer sits below the rows, and the wrapper replaces the plain adapter set
        // just before.
        mDevicePushAdapter = new IndexDevicePushAdapter(mContext, null);
        mRcRecomList.setLayoutManager(new CLinearLayoutManager(mContext));
        mRcRecomList.setAdapter(mDevicePushAdapter);
        mRcRecomList.addItemDecoration(new DiverDecoration(this, LinearLayoutManager.VERTICAL));
        mRcRecomList.addOnScrollListener(mOnScrollListener);
        mFooterRecyclerAdapter=new FooterRecyclerAdapter(mDevicePushAdapter);
        mRcRecomList.setAdapter(mFooterRecyclerAdapter);
        RecyclerViewStateUtils.setFooterViewState(mRcRecomList, LoadingFooter.State.Normal);
        mDevicePushAdapter.notifyDataSetChanged();
    }

    @Override
    public void retry() {
        // Only refreshes the device cache; nothing on this screen is redrawn here.
        DeviceCache.refresh();
    }
}
