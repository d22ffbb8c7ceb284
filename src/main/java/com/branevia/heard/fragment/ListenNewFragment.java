/*
 * Shows the user's devices in a list, or a bridged web page when there are none. Device data comes
 * from DeviceCache through the observer field, which is attached on a LoadListenNewFragment event
 * or when the fragment is shown again, and removed when it is hidden or its view is destroyed. The
 * observer copies devices into allList, which the adapter reads directly, and switches between the
 * list and the web page. Pull-to-refresh and BindSuccess events ask DeviceCache to refresh; new
 * data then arrives through the observer. The org theme is observed to post a new tab title, and
 * the page's bridge handlers open native screens.
 */
package com.branevia.heard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.ManageDeviceActivity;
import com.branevia.heard.adapter.ListenAudioAdapter;
import com.branevia.heard.eventbus.BindSuccess;
import com.branevia.heard.eventbus.ChangeListenTitle;
import com.branevia.heard.eventbus.LoadListenNewFragment;
import com.branevia.heard.eventbus.OpenListen;
import com.branevia.heard.model.UrlConstant;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.network.OrgThemePage;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.utils.webClient.ChromeWebClient;
import com.branevia.heard.utils.webClient.WebViewClient;
import com.branevia.heard.view.AppView;
import com.branevia.heard.viewmodel.OrgThemeViewModel;
import com.branevia.heard.widget.dialog.ChangeOrgDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听学页
 */

public class ListenNewFragment extends Fragment implements AppView , SwipeRefreshLayout.OnRefreshListener {

    private OrgThemeViewModel orgThemeViewModel;
    private ListenAudioAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.srfl)
    SwipeRefreshLayout srfl;
    @BindView(R.id.tv_switch_org)
    TextView tvSwitchOrg;
    @BindView(R.id.tv_device_count)
    TextView tvDeviceCount;
    @BindView(R.id.wb_no_device)
    BridgeWebView wbNoDevice;
    /**
     * Backing list of the adapter; the observer clears and refills this same object, so it must
     * never be replaced or the adapter would keep showing the old one.
     */
    private List<DevicesBean> allList = new ArrayList<>();


    public ListenNewFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Default tab title, replaced by the theme's page text once the theme arrives.
     */
    private String title = "听学";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orgThemeViewModel = ViewModelProviders.of(this).get(OrgThemeViewModel.class);
        // The LiveData observer is tied to the activity's lifecycle, not to this fragment's view.
        orgThemeViewModel.getOrgTheme().observe(getActivity(),data ->{
            if(data!=null){
                // Takes the third theme page (index 2), so the theme must hold at least three
                // pages and that entry must be an OrgThemePage.
                title = ((OrgThemePage) data.getPages().get(2)).getText();
                ChangeListenTitle listenTitle = new ChangeListenTitle();
                listenTitle.title = title;
                EventBus.getDefault().post(listenTitle);
            }
        });
        View view = inflater.inflate(
                R.layout.fragment_listen_new2
                , container,
                false);
        // Binding must come before the lines below, which use wbNoDevice and srfl.
        unbinder = ButterKnife.bind(this, view);

        wbNoDevice.setWebChromeClient(new ChromeWebClient());
        wbNoDevice.setWebViewClient(new WebViewClient(getContext(),wbNoDevice));
        registerHandler();
        // Registration here pairs with the unregister in onDestroyView; it enables bindSuccess and
        // load.
        EventBus.getDefault().register(this);
        srfl.setOnRefreshListener(this);
        setImageViewHeight();
        return view;
    }

    private void registerHandler(){
        // The page calls this handler by name to open device management; its data is ignored.
        wbNoDevice.registerHandler("jumpDeviceManageFunc", (data, function) -> startActivity(new Intent(getContext(), ManageDeviceActivity.class)));
        wbNoDevice.registerHandler("openWebviewPage",(data,function)->{
            // Expects JSON such as {"url":"/path","data":{"fullscreen":true}}; the path is
            // appended to User.host(), and fullscreen true gives an empty title, otherwise
            // data.title is read. Malformed JSON is only printed and nothing opens.
            try {
                JSONObject object = new JSONObject(data);
                String url = User.host() + object.getString("url");
                JSONObject dataObject = object.getJSONObject("data");
                String title = dataObject.getBoolean("fullscreen")?"":dataObject.getString("title");
                startActivity(DetailWebActivity.initIntent(getContext(), url, title));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        // Reloads the web page on every resume, so it is fresh each time the fragment returns.
        loadUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccess(BindSuccess bindSuccess) {
            // A newly bound device is picked up by refreshing the cache, the same path as a manual
            // pull.
            onRefresh();
    }

    /**
     * The adapter is created once over allList. Later calls refresh the whole list, because
     * the adapter reads allList directly.
     */
    private void initRecyclerView() {
        // The first call creates the adapter over allList; later calls only redraw, since allList
        // was already refilled in place.
        if (adapter == null) {
            adapter = new ListenAudioAdapter(R.layout.adapter_listen_audio,
                    allList);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // The change duration is zeroed and then the animator is removed, so item updates
            // redraw with no fade.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setItemAnimator(null);
            adapter.bindToRecyclerView(recyclerView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setImageViewHeight() {
        Glide.with(this).load(R.mipmap.img_banner).into(ivBg);
        ViewGroup.LayoutParams params = ivBg.getLayoutParams();
        // The banner keeps a 2:1 ratio; for a 1080 px wide screen the height is 540 px.
        params.height = getResources().getDisplayMetrics().widthPixels / 2;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivBg.setLayoutParams(params);
    }


    @OnClick(R.id.tv_switch_org)
    public void onClick(View view) {
        if(view.getId() == R.id.tv_switch_org) {
            ChangeOrgDialog changeOrgDialog = new ChangeOrgDialog(getContext(),false);
            // The dialog takes a Kotlin function, hence Unit.INSTANCE as the return; after a
            // switch the theme observer above receives any new theme value.
            changeOrgDialog.onChange(() -> {
                if(orgThemeViewModel != null) {
                    orgThemeViewModel.changeOrgTheme();
                }
                return Unit.INSTANCE;
            });
            changeOrgDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loads pause while the fragment is not in front and resume in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Glide.with(this).pauseRequests();
        // The observer is removed before unbinding so DeviceCache stops calling into a fragment
        // whose views are gone.
        DeviceCache.removeNotify(observer);
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // notifyForever is not tied to a lifecycle, so the observer is attached only while the
        // fragment is shown and removed by hand when hidden.
        if (hidden) {
            DeviceCache.removeNotify(observer);
            hideLoadView();
        } else {
            DeviceCache.notifyForever(observer);
            loadUrl();
        }
    }

    /**
     * Runs on each DeviceCache update; the cast assumes every element is a DevicesBean.
     */
    Observer<Collection<?>> observer = collection -> {
        List<DevicesBean> list = new CopyOnWriteArrayList<>();
        list.addAll((Collection<? extends DevicesBean>) collection);
        // recyclerView is null after unbind, so late updates are ignored.
        if(recyclerView == null){
            return;
        }
        if(!list.isEmpty()){
            // With exactly one device, it is marked as the opened one in BlankFragment and an
            // OpenListen event is posted.
            if(list.size() ==1){
                BlankFragment.setCurrentOpenedId(list.get(0).getId());
                OpenListen openListen = new OpenListen();
                openListen.isOpen = true;
                EventBus.getDefault().post(openListen);
            }
            if(recyclerView != null && recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                ivBg.setVisibility(View.VISIBLE);
            }
            if(wbNoDevice != null && wbNoDevice.getVisibility() == View.VISIBLE){
                wbNoDevice.setVisibility(View.GONE);
            }
            // Refilled in place so the adapter, which holds this list, sees the new devices.
            allList.clear();
            allList.addAll(list);
            tvDeviceCount.setText(DeviceCache.getMyDevices());
            initRecyclerView();
        }else{
                // With no devices the web page is loaded and shown, and the list and banner are
                // hidden.
                initRecyclerView();
                loadUrl();
                tvDeviceCount.setText(DeviceCache.getMyDevices());
            if(recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
            }
            if(wbNoDevice.getVisibility() == View.GONE){
                wbNoDevice.setVisibility(View.VISIBLE);
                // Single-column layout is set when the page is first revealed.
                wbNoDevice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }

    };

    private void loadUrl(){
        // Authenticated school users get the device management page with their id and URI-encoded
        // name; everyone else gets the no-device page with the current date, formatted by the
        // pattern, as the query string.
        if(User.isSchool() && User.authSelf()){
            wbNoDevice.loadUrl(UrlConstant.MANAGE_DEVICE+"?user_id="+User.uid()+ "&username="+Uri.encode(User.name()));
        }else{
            wbNoDevice.loadUrl(UrlConstant.NO_DEVICE+"?" +DateTime.now().toString("YYYYMMDD"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void load(LoadListenNewFragment fragment){
        // Starts observing the device cache; until this event or onHiddenChanged(false), the list
        // receives no data.
        DeviceCache.notifyForever(observer);
    }



    @Override
    public void hideLoadView() {
        // Guarded because refresh callbacks may arrive after the view is unbound.
        if (srfl != null && srfl.isRefreshing()) {
            srfl.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void onRefresh() {
        // The callback only stops the spinner; the refreshed devices reach the screen through the
        // observer.
        DeviceCache.refresh(result -> {
            hideLoadView();
            return Unit.INSTANCE;
        });
    }
}
