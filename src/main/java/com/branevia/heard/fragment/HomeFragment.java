/*
 * Builds the home screen as a RecyclerView of server-defined modules, using a cached home snapshot
 * first and then a server response. initData registers the refresh listeners and EventBus, then
 * calls getLocation, which loads home data and, only when no area id is stored, asks for location
 * permission or starts a one-shot AMap fix. getHomeData checks the template state, renders the
 * cached modules, and requests newer data with the cached timestamp; the reply can update the
 * header, show a popup once, replace the modules and insert a read module. setType must run before
 * initRecyclerView, because it tags each module with a view type and seeds endlessList and the
 * endless adapter that HomeNewAdapter receives. EventBus events for region, org, payment, borrow
 * and return reset cached data and start a reload, and doClick turns popup taps into activity
 * launches by type.
 */
package com.branevia.heard.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelvivel.thread.GeekThreadPools;
import com.branevia.heard.AActivity;
import com.branevia.heard.AFragment;
import com.branevia.heard.R;
import com.branevia.heard.activity.AudioListActivity;
import com.branevia.heard.activity.AudioSearchActivity;
import com.branevia.heard.activity.CultureActivity;
import com.branevia.heard.activity.CultureNewActivity;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.DiscountActivity;
import com.branevia.heard.activity.MainActivity;
import com.branevia.heard.activity.SchoolDetailActivity;
import com.branevia.heard.activity.SchoolResActivity;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.activity.SeriseListActivity;
import com.branevia.heard.activity.SeriseListActivityClassify;
import com.branevia.heard.activity.TemplateSwitchActivity;
import com.branevia.heard.activity.WebActivity;
import com.branevia.heard.adapter.HomeEndlessAdapter;
import com.branevia.heard.adapter.HomeNewAdapter;
import com.branevia.heard.eventbus.BorrowSuccess;
import com.branevia.heard.eventbus.ChangeHomeTitle;
import com.branevia.heard.eventbus.ChangeOrg;
import com.branevia.heard.eventbus.ChooseRegion;
import com.branevia.heard.eventbus.OpenListen;
import com.branevia.heard.eventbus.PaySuccess;
import com.branevia.heard.eventbus.ReturnBorrow;
import com.branevia.heard.model.manager.LogManager;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.model.network.HomeResNewResponse;
import com.branevia.heard.model.network.PopBean;
import com.branevia.heard.model.network.SeriesRecord;
import com.branevia.heard.model.network.SpecialParam;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.EndlessResponse;
import com.branevia.heard.utils.rxjava.util.DialogUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.SendMessageCommunitor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AMap location listener and as both SmartRefreshLayout listeners; initData sets the
 * pull-down and pull-up listeners on refreshLayout.
 */
public class HomeFragment extends AFragment implements AMapLocationListener, OnLoadmoreListener, OnRefreshListener {

    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_top)
    LinearLayout homeTop;

    /**
     * Static, so every instance sees the timestampLast of the most recent successful home
     * response.
     */
    public static String temp;
    /**
     * Passed to requestPermissions in getLocation and matched again in onRequestPermissionsResult.
     */
    private final int GET_LOCATION_REQUEST = 2;
    /**
     * Holds the items of the "unlimited" module. setType refills it, onLoadmore appends pages to
     * it, and its size is the offset of the next page. Both adapters get this same instance, so
     * the list is changed in place and never replaced.
     */
    List<HomeDataBean.HomeModuleBean> endlessList = new ArrayList<>();
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient;
    private HomeNewAdapter adapter;
    private HomeEndlessAdapter homeEndlessAdapter;

    /**
     * Backing list of HomeNewAdapter. It is cleared and refilled in place rather than reassigned,
     * because the adapter keeps the reference it got on first use.
     */
    List<HomeDataBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Page size and module id of the last "unlimited" module that setType saw; onLoadmore sends
     * them with every page request.
     */
    private int endLimit;
    private Long endMoudleId;
    /**
     * Loaded in initData and handed to HomeNewAdapter when it is first built.
     */
    private Animation rotate;
    private LogManager mLogManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initTitle(new SpecialParam());
        mTitleBar.setRightImage(R.drawable.top_btn_scanning);
        mTitleBar.setBackgroundC(R.color.white);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        mLogManager = LogManager.initIntent();
        getLocation();
    }

    final void initTitle(SpecialParam specialParam) {
        // Picks one of two headers. If the param is null, or its title or icon is empty, the title
        // bar is hidden and the homeTop search/scan row is shown. Otherwise the title bar shows
        // the server title, the server icon and a "更多" button.
        if (specialParam == null ||
                specialParam.getHomeTitle().isEmpty() ||
                specialParam.getHomeIcon().isEmpty()) {
            mTitleBar.setVisibility(View.GONE);
            homeTop.setVisibility(View.VISIBLE);
            mTitleBar.setRightImage(R.drawable.top_btn_scanning);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            homeTop.setVisibility(View.GONE);
            mTitleBar.setTitle(specialParam.getHomeTitle());
            mTitleBar.setLeftClickBack(false);
            mTitleBar.setLeftImage(specialParam.getHomeIcon());
            mTitleBar.setRightImage(R.mipmap.icon_addto1);
            mTitleBar.setRightText("更多");
            // The listener is set again on every call with a title. It looks up MainActivity only
            // when tapped and does nothing if the fragment is no longer attached.
            mTitleBar.findViewById(R.id.img_title_bar_right).setOnClickListener(v -> {
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return;
                DialogUtil.homeMore(getContext(), activity.getOrgThemeViewModel(), mTitleBar.findViewById(R.id.img_title_bar_right));
            });
        }
    }

    /**
     * Handles the two views in the homeTop row. Search opens the search screen, and scan opens the
     * same homeMore dialog as the title bar's right button.
     */
    @OnClick({R.id.rl_search, R.id.img_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(AudioSearchActivity.initIntent(getContext()));
                break;
            case R.id.img_scan:
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) return;
                // View.findViewById also matches the view itself, so the dialog is anchored to the
                // tapped scan icon.
                DialogUtil.homeMore(getContext(), activity.getOrgThemeViewModel(), view.findViewById(R.id.img_scan));
                break;
        }
    }

    private void getLocation() {
        // Home data is requested before the area check, so the first load uses whatever area id is
        // stored, possibly an empty one. A later location fix then triggers a second load.
        getHomeData();
        if (TextUtils.isEmpty(User.areaId())) {
            // Without the permission, the request goes out and initLocation waits for
            // onRequestPermissionsResult. With the permission, location starts at once.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GET_LOCATION_REQUEST);
            } else {
                initLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // AMap reports success as error code 0. adCode is then used as the area id.
            if (aMapLocation.getErrorCode() == 0) {
                String areaId = aMapLocation.getAdCode();//区域id
                // Only a changed area id is stored. The list scrolls to the top, and autoRefresh
                // leads through onRefresh to getHomeData, which sends the new id.
                if (!User.areaId().equals(areaId)) {
                    User.editAreaId(areaId);
                    recyclerView.smoothScrollToPosition(0);
                    refreshLayout.autoRefresh();
                }

            } else {
                Log.e("AmapError_main", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getContext());
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseRegion(ChooseRegion chooseRegion) {
        // Setting the cached timestampLast to "0" makes the next homeData request send "0", the
        // same value used when no cache exists. The cached modules are kept and still rendered
        // first.
        HomeDataBean dataFromDB = HomeDataBean.getDataFromDB();
        if (dataFromDB != null) {
            dataFromDB.setTimestampLast("0");
            dataFromDB.saveDataToDB();
        }
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeOrg(ChangeOrg changeOrg) {
        // Tells other subscribers, through an OpenListen with isOpen false, to close before the
        // home list reloads for the new org.
        OpenListen openListen = new OpenListen();
        openListen.isOpen = false;
        EventBus.getDefault().post(openListen);
        recyclerView.smoothScrollToPosition(0);
        // Reloads by calling getHomeData directly after 1000 ms, not through autoRefresh, so
        // onRefresh's template shortcut is skipped. checkTemplate inside getHomeData still
        // applies.
        new Handler().postDelayed(() -> getHomeData(), 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_LOCATION_REQUEST) {
            // Only one permission was requested, so index 0 holds its result. An empty array, as
            // when the request is interrupted, falls through to the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(mContext, "地理位置权限已拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess paySuccess) {
        // The payment, return and borrow handlers all do the same two steps: clear the stored home
        // data, then pull to refresh. The next getHomeData therefore runs after the stored data
        // has been cleared.
        HomeDataBean.clear();
        refreshLayout.autoRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnBorrow(ReturnBorrow returnBorrow) {
        HomeDataBean.clear();
        refreshLayout.autoRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void borrowSuccess(BorrowSuccess borrowSuccess) {
        HomeDataBean.clear();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Calling finishLoadmore with a delay closes the footer after 1000 ms even if the request
        // is slow. over() also closes it when the request ends.
        refreshlayout.finishLoadmore(1000);
        // Pages are addressed by offset. With 20 items already held and endLimit 10, the request
        // asks for items 20 to 29 of module endMoudleId in the current area.
        Request.request(HttpUtil
                .user()
                .endlessList(String.valueOf(endMoudleId), User.areaId(), endlessList.size(), endLimit), "首页无限上拉", new Result<EndlessResponse>() {
            @Override
            public void get(EndlessResponse endlessResponse) {
                if (endlessResponse.getData().getItems().isEmpty()) {
                    // An empty page marks loading as finished, which blocks further pull-ups until
                    // getHomeData calls setLoadmoreFinished(false) again.
                    refreshlayout.setLoadmoreFinished(true);
                    return;
                }
                for (EndlessResponse.DataBean.ItemsBean itemsBean : endlessResponse.getData().getItems()) {
                    endlessList.add(itemsBean.convertToModule(itemsBean));
                }
                // Each item is converted to a module and appended to endlessList. setNewData
                // receives that same list, so the adapter keeps pointing at the shared instance.
                homeEndlessAdapter.setNewData(endlessList);
            }

            @Override
            public void over(boolean success) {
                refreshlayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Uses the same condition as checkTemplate but does not open TemplateSwitchActivity. A
        // pull-down in this state just stops both indicators and loads nothing.
        if (User.templateSize() > 0 && (User.orgId() == -1L || User.isFamily()) && User.template().isEmpty()) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
            return;
        }
        getHomeData();
        // A pool thread calls delay() and finishes both indicators only when it returns 200 or
        // more. Otherwise the refresh is finished by the request's over callback.
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            if (delay() >= 200) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (getView() != null) {
            // A hidden fragment stops fitting system windows. A shown one fits them again and
            // reapplies the translucent status bar and title height.
            if (hidden) {
                getView().setFitsSystemWindows(false);
            } else {
                getView().setFitsSystemWindows(true);
                ((AActivity) getActivity()).setStatuBarTran();
                setTitleHightTran();
            }
            // requestApplyInsets exists from API 20 (KITKAT_WATCH) on. It makes the changed
            // fitsSystemWindows flag take effect without waiting for a new layout pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                getView().requestApplyInsets();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private boolean checkTemplate() {
        // Blocks loading when templates exist, the user has no org (-1) or is a family user, and
        // no template is chosen. In that case it stops both indicators and opens the template
        // picker. A failed startActivity is only logged, and false still stops getHomeData.
        if (User.templateSize() > 0 && (User.orgId() == -1L || User.isFamily()) && User.template().isEmpty()) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
            try {
                startActivity(new Intent(getActivity(), TemplateSwitchActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    private void getHomeData() {
        if (!checkTemplate()) return;
        // Re-enables pull-up paging that an empty page in onLoadmore may have switched off.
        refreshLayout.setLoadmoreFinished(false);
        HomeDataBean dataFromDB = HomeDataBean.getDataFromDB();
        // The cached snapshot is rendered first so the list fills before the network answers.
        // setType changes the cached module list in place before it is copied into modules.
        // Pull-up is enabled only if the "unlimited" module supplied items.
        if (dataFromDB != null) {
            setType(dataFromDB.getModules());
            modules.clear();
            modules.addAll(dataFromDB.getModules());
            if (endlessList.isEmpty())
                refreshLayout.setEnableLoadmore(false);
            else
                refreshLayout.setEnableLoadmore(true);
            initRecyclerView();
        }
        Long org = User.orgId();
        // Sends the cached timestamp, or "0" with no cache, plus uid, a fixed "V1.0", the area id
        // and the org id as text. The template is sent only for users with no org or family users,
        // and null otherwise; for example, an org id of -1 becomes "-1" and sends User.template().
        Request.request(HttpUtil
                .user()
                .homeData(dataFromDB == null ? "0" : dataFromDB.getTimestampLast(), User.uid(), "V1.0", User.areaId(),
                        org + "", (org == -1 || User.isFamily()) ? User.template() : null),"新首页数据", new Result<HomeResNewResponse>() {
                    @Override
                    public void get(HomeResNewResponse response) {
                        temp = response.getData().getTimestampLast();
                        // The empty-title test is repeated to build the ChangeHomeTitle event. A
                        // null specialParam in the event signals the default header, and a full
                        // one carries the server title and icon.
                        initTitle(response.getSpecialParam());
                        SpecialParam specialParam = response.getSpecialParam();
                        ChangeHomeTitle changeHomeTitle = new ChangeHomeTitle();
                        changeHomeTitle.specialParam = null;

                        if(specialParam == null ||
                                specialParam.getHomeTitle().isEmpty() ||
                                specialParam.getHomeIcon().isEmpty()){
                            changeHomeTitle.specialParam = null;
                        } else{
                            changeHomeTitle.specialParam = response.getSpecialParam();
                        }
                        // Send message to change the title
                        EventBus.getDefault().post(changeHomeTitle);
                        // judge if there is a new popUp
                        if(specialParam != null){
                            PopBean popBean = specialParam.getPop();
                            // start the new popBean
                            if (popBean != null && !User.popIds().contains(popBean.getId())) {
                                DialogUtil.dialogHomePopup(getContext(), popBean.getPic(), () -> doClick(Long.valueOf(popBean.getId()), popBean.getType(), popBean.getData(), popBean.getName(), popBean.getPic()));
                                User.editPopIds(popBean.getId());
                            }
                        }
                        // the server marks the data as changed: save and show it
                        if (1 == response.getData().getNeedRefresh()) {
                            response.getData().saveDataToDB();
                            setType(response.getData().getModules());
                            if (endlessList.isEmpty())
                                refreshLayout.setEnableLoadmore(false);
                            else
                                refreshLayout.setEnableLoadmore(true);
                            modules.clear();
                            modules.addAll(response.getData().getModules());
                            initRecyclerView();
                        }

                        //add the readModule
                        if(specialParam != null){
                            HomeDataBean.ModulesBean readModule = specialParam.getReadModule();
                            if(readModule != null){
                                // The read module gets item type 18 directly and never goes
                                // through setType's switch. It is inserted at its sortNum, so with
                                // 8 modules and sortNum 3 it becomes the fourth row and the rest
                                // shift down. sortNum must lie between 0 and the module count, or
                                // List.add throws.
                                readModule.setItem_type(18);
                                modules.add(readModule.getSortNum(), readModule);
                                initRecyclerView();
                            }
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        // Finishes only an active pull-down. Loads started by getLocation or
                        // changeOrg show no refresh indicator, and the check also covers a
                        // refreshLayout field that is null.
                        if (refreshLayout != null&&refreshLayout.isRefreshing()){
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    final void setType(List<HomeDataBean.ModulesBean> modulesData) {
        // Every call inserts one extra module into the given list: "home_vip" for a test user
        // without VIP, and otherwise the type text "null", which the switch maps to item type 0.
        HomeDataBean.ModulesBean data = new HomeDataBean.ModulesBean();
        if (!User.vip() && User.isTestUser()) {
            data.setType("home_vip");
        } else
            data.setType("null");
        try {
            // List.add at index 2 needs at least two modules. For shorter lists the
            // IndexOutOfBoundsException is caught and the module is appended, so a list of one
            // module gets it at index 1.
            modulesData.add(2, data);
        } catch (Exception e) {
            e.printStackTrace();
            modulesData.add(data);
        }
        // Maps each server type string to the view type HomeNewAdapter uses. "classic" and
        // "recent" share type 5, and any unlisted type, including the inserted "null", becomes 0.
        for (HomeDataBean.ModulesBean modulesBean : modulesData) {
            //根据type设置item_type
            switch (modulesBean.getType()) {
                case "slider":
                    modulesBean.setItem_type(1);
                    break;
                case "nav":
                    modulesBean.setItem_type(2);
                    break;
                case "new_arrival":
                    modulesBean.setItem_type(16);
                    break;
                case "today":
                    modulesBean.setItem_type(3);
                    break;
                case "master":
                    modulesBean.setItem_type(4);
                    break;
                case "classic":
                    //经典朗读
                    modulesBean.setItem_type(5);
                    break;
                case "advertising":
                    modulesBean.setItem_type(6);
                    break;
                case "singltonC_title":
                    //单房标题
                    modulesBean.setItem_type(11);
                    break;
                case "region"://一人一区/一校一区
                    modulesBean.setItem_type(7);
                    break;
                case "singltonC"://一人一词
                    modulesBean.setItem_type(9);
                    break;
                case "res_list"://朗读排行
                    modulesBean.setItem_type(10);
                    break;
                case "recent"://我的足迹(多个故事音频)
                    modulesBean.setItem_type(5);
                    break;
                case "channel_list_double":
                    //双排绘本，双排作品，双排限免
                    modulesBean.setItem_type(12);
                    break;
                case "channel_list_triple":
                    //三排列表
                    modulesBean.setItem_type(13);
                    break;
                case "level_nav":
                    modulesBean.setItem_type(14);
                    break;
                case "unlimited":
                    // The endless module also records its page size and id for onLoadmore, and
                    // replaces endlessList with its first items.
                    modulesBean.setItem_type(8);
                    endLimit = modulesBean.getLimit();
                    endMoudleId = modulesBean.getModule_id();
                    endlessList.clear();
                    endlessList.addAll(modulesBean.getItems());
                    // Created once, around the shared endlessList, so later clear and addAll calls
                    // in this method show up in the same adapter.
                    if (homeEndlessAdapter == null) {
                        homeEndlessAdapter = new HomeEndlessAdapter(R.layout.adapter_famous_work, endlessList);
                    }
                    break;
                default:
                    modulesBean.setItem_type(0);
            }
        }
    }

    final void initRecyclerView() {
        // The first call builds HomeNewAdapter with modules, the rotation animation, the log
        // manager and the endless adapter and list. If no "unlimited" module had been seen yet, it
        // gets a null endless adapter and keeps it. Later calls only notify, because modules is
        // changed in place.
        if (adapter == null) {
            adapter = new HomeNewAdapter(modules, getActivity(), rotate, mLogManager, homeEndlessAdapter, endlessList);
            RvUtil.initRvLinear(recyclerView, mContext);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initData, so subscribers do not touch views after they are
        // gone. The location client exists only if initLocation ran, and it is stopped, destroyed
        // and cleared here.
        EventBus.getDefault().unregister(this);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 处理相关的跳转活动
     */
    final void doClick(Long popId, String type, String extra, String title, String pic) {
        //先处理弹窗跳转
        if ("pop".equals(type)) {
            // Popup-type taps go to WebActivity with extra and title as they are, before the null
            // check on extra.
            startActivity(WebActivity.initIntent(getContext(), extra, title));
            return;
        }
        if (extra == null) {//详情数据为空
            // With no extra data, the type alone picks a list screen. Any other type opens
            // SeriseListActivity with that type and title.
            if ("res_all".equals(type)) {//全部作品
                mContext.startActivity(AudioListActivity.initIntent(mContext, title));
            } else if ("channel_all".equals(type)) {
                //全部系列
                mContext.startActivity(SeriseListActivity.initIntent(mContext, null, null, null));
            } else if ("school".equals(type)) {
                mContext.startActivity(new Intent(mContext, SchoolResActivity.class));
            } else {
                mContext.startActivity(SeriseListActivity.initIntent(mContext, type, title));
            }
            return;
        }
        //详情数据不为空
        JSONObject json;
        Intent intent;
        try {
            if ("url".equals(type) || "user_guide".equals(type)) {
                String url;
                if (!extra.contains("://"))
                    url = "http://" + extra;
                else
                    url = extra;
                mContext.startActivity(DetailWebActivity.initIntent(mContext, url, title));
                return;
            }
            // All remaining types parse extra as JSON. Malformed JSON, or a required key missing
            // for getString or getLong, throws a JSONException that the catch below logs, so
            // nothing opens. optString keys default to empty text. A type not listed below also
            // opens nothing.
            json = new JSONObject(extra);
            if ("res_all".equals(type))
                mContext.startActivity(AudioListActivity.initIntent(mContext, json.optString("topic_name", ""), json.optString("classify", ""), title));
            else if ("channel_all".equals(type))
                mContext.startActivity(SeriseListActivity.initIntent(mContext, json.optString("topic_name", ""), json.optString("classify", ""), title));
            else if ("res".equals(type)) {
                // The play is logged first, then the id is sent through the host activity, which
                // must implement SendMessageCommunitor.
                mLogManager.upLoadLocalPlay(mContext, json.getString("id"));
                ((SendMessageCommunitor) getActivity()).sendMessage(json.getString("id"));
            } else if ("channel".equals(type)) {
                intent = new Intent(mContext, SeriseDetailActivity.class);
                intent.putExtra("channelId", json.getLong("channel_id"));
                mContext.startActivity(intent);
            } else if ("channel_classify".equals(type)) {//内部分类
                // The classify intent is built first so that its "params" bundle can be reused. If
                // a SeriesRecord for this popup id holds a channel other than -1, that series
                // detail opens directly with those params; otherwise the classify list opens.
                intent = SeriseListActivityClassify.initIntent(mContext, json.optString("topic_name"), json.optString("classify"), title, popId, PictureQuality.s500(pic));
                SeriesRecord seriesRecordFromDB = SeriesRecord.getRecordFromDB(popId);
                if (seriesRecordFromDB != null && seriesRecordFromDB.getChannelId() != -1) {
                    Intent detailIntent = new Intent(mContext, SeriseDetailActivity.class);
                    detailIntent.putExtra("channelId", seriesRecordFromDB.getChannelId());
                    detailIntent.putExtra("classifyParams", intent.getBundleExtra("params"));
                    mContext.startActivity(detailIntent);
                } else
                    mContext.startActivity(intent);
            } else if ("channel_classify_list_type1".equals(type)) {//内部分类列表
                intent = new Intent(mContext, CultureNewActivity.class);
                intent.putExtra("id", json.optString("classify"));
                mContext.startActivity(intent);
            } else if ("channel_classify_list".equals(type)) {//内部分类列表
                intent = new Intent(mContext, CultureActivity.class);
                intent.putExtra("id", json.optString("classify"));
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            } else if ("dazhe".equals(type)) {
                mContext.startActivity(new Intent(mContext, DiscountActivity.class));
            } else if ("org_classify".equals(type)) {
                // Opens the org detail screen with the popup's picture as poster, its name as
                // title, an empty description and the channel_id from the JSON.
                intent = new Intent(mContext, SchoolDetailActivity.class);
                intent.putExtra("poster", pic);
                intent.putExtra("title", title);
                intent.putExtra("descr", "");
                intent.putExtra("id", json.getLong("channel_id"));
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
