/*
 * Shows the top-level (level 1) areas stored in a local database and lets the user drill down into
 * them or pick one, while a one-shot AMap location fills the header with the current province and
 * city. getAreas first shows any cached rows. It then asks the server for the area list, passing
 * the stored last-update timestamp. When the server reports that a refresh is needed, it replaces
 * the local table and redraws the list. Picking an area that has no children stores its code as
 * the user's area and posts ChooseRegion. Both this screen and ChooseRegionActivity finish on that
 * event, so the whole chain of screens closes. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.ChooseCityAdapter;
import com.branevia.heard.eventbus.ChooseRegion;
import com.branevia.heard.model.network.AreaListResponse;
import com.branevia.heard.model.network.DataBean;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*                              更改地址 - 选择城市                             */
public class ChooseCityActivity extends AActivity implements AMapLocationListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    /**
     * Created on the first fill of the list. Later fills only call notifyDataSetChanged.
     */
    private ChooseCityAdapter adapter;
    /**
     * The server callback refills this list in place with clear/addAll instead of assigning a new
     * one. That keeps the object passed to the adapter's constructor as the one being changed.
     */
    private List<DataBean> provinces = new ArrayList<>();

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;//声明mLocationOption对象
    /**
     * Lets only the first non-null location callback update the header.
     */
    private boolean first = true;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_choose_city);
        setStatuBarTran();
        ButterKnife.bind(this);
        // Needed for chooseRegion to receive the event this screen or a ChooseRegionActivity
        // posts.
        EventBus.getDefault().register(this);

        initLocation();
        tvCountry.setText("中国");
        initTitle();
        getAreas();
    }

    private void initLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setOnceLocation(true);
        // With setOnceLocation(true) the client reports a single fix. onDestroy still stops and
        // destroys it.
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    private void getAreas() {
        // Cached level-1 rows are shown at once, before the network answers.
        provinces=new ArrayList<>(DataBean.getDataFromDBByLevel(1));
        if (!provinces.isEmpty()){
            initRecyclerView();
        }else {
            // With no cached rows, the timestamp is reset to "0". The request below then does not
            // send a timestamp from data that is no longer stored.
            User.editLastCityTime("0");
        }
        Request.request(HttpUtil.user().areaList(User.lastCityTime()),"地区列表",new Result<AreaListResponse>(){
            @Override
            public void get(AreaListResponse responce) {
                // Only a needRefresh value of 1 replaces the data: store the new timestamp, wipe
                // the table, save all items, and reload level 1. Any other value keeps the cached
                // list. If the cache was empty, no adapter is ever created.
                if (responce.getData().getNeedRefresh() == 1) {
                    User.editLastCityTime(responce.getData().getTimestampLast());
                    DataBean.deleteAllDataFromDB();
                    DataBean.saveAllDataToDB(responce.getData().getItems());
                    provinces.clear();
                    provinces.addAll(DataBean.getDataFromDBByLevel(1));
                    initRecyclerView();
                }
            }
            @Override
            public void over(boolean haveNetwork) {

            }
        });
    }

    /**
     * Builds the adapter and item-click handling on the first call. Later calls only notify the
     * existing adapter.
     */
    private void initRecyclerView() {
        if (adapter == null) {
            adapter = new ChooseCityAdapter(R.layout.adapter_choose_city_item, provinces);
            RvUtil.initRvLinear(recyclerView, mContext);
            recyclerView.setAdapter(adapter);

            this.adapter.setOnItemClickListener((adapter, view, position) -> {
                // A province with child rows opens ChooseRegionActivity keyed by its area code. A
                // province with no children counts as a final choice.
                List<DataBean> regions = DataBean.getDataFromDBByParentCode(provinces.get(position).getArea_code());
                if (!regions.isEmpty()) {
                    Intent intent = new Intent(this, ChooseRegionActivity.class);
                    intent.putExtra("parent_code", provinces.get(position).getArea_code());
                    intent.putExtra("parent_name", provinces.get(position).getArea_name());
                    startActivity(intent);
                } else {
                    // An empty area code is stored as null, not as an empty string.
                    User.editAreaId(TextUtils.isEmpty(provinces.get(position).getArea_code()) ? null :
                            provinces.get(position).getArea_code());
                    // This activity's own subscriber receives the event and finishes it, as does
                    // any ChooseRegionActivity still open.
                    EventBus.getDefault().post(new ChooseRegion());
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseRegion(ChooseRegion chooseRegion) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in initView. Without it the bus would keep
        // a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void initTitle() {
        titleBar.setLeftClickBack(true);
        titleBar.setRightText("完成");
        titleBar.setLeftClickBack(true);
        titleBar.setBackgroundC(R.color.white);
        titleBar.setTitle("地区选择");
        titleBar.setLeftImage(R.mipmap.nav_btn_back_black);
        titleBar.setRightTextC(R.color.colorPrimary2);
        titleBar.findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }

    /**
     * Opens ChooseRegionActivity without a parent_code. That screen then stops after setting its
     * title and shows an empty list until a keyword search is entered.
     */
    @OnClick(R.id.fl_search)
    public void onViewClicked() {
        startActivity(new Intent(getApplicationContext(), ChooseRegionActivity.class));
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (null != loc && first) {
            first = false;
            // Error code 0 means success, and the header shows "province·city". Any other code is
            // logged, and the header shows failure text and a failure icon.
            if (loc.getErrorCode() == 0) {
                tvLocation.setText(loc.getProvince() + "·" + loc.getCity());
                loc.getAdCode();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                tvLocation.setText("定位失败");
                ivLocation.setImageResource(R.mipmap.icon_failure);
            }
        }
    }
}
