/*
 * Shows the summer listening list. It fetches every daily group, flattens the groups into one list
 * of date headers and resource rows, renders the first ten entries and then swaps in the full
 * list. A multi-select mode marks every entry as editable. The bottom menu turns the selected
 * resource rows into ResBean.ItemsBean objects, which are either sent with sendMsg or handed to
 * PushToAudioActivity. Sharing fetches a promotion link and reads the image URL that the list load
 * stored on AApplication. EventBus is registered in initView and unregistered in onDestroy, and
 * play events are passed on through sendMessage.
 */
package com.branevia.heard.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.branevia.heard.AActivity;
import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.adapter.DayListNewDetailAdapter;
import com.branevia.heard.eventbus.PlayDayListItem;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.DayListAll;
import com.branevia.heard.utils.rxjava.response.ShareUrlResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.scrollview.GrayScaleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类名: DayListNewActivity
 * @描述: 暑期听单（新）
 */
public class DayListNewActivity extends AActivity implements EmptyLayout.EmptyRetry {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_bg)
    GrayScaleImageView ivBg;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.tv_multi_select)
    TextView tvMulSelect;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_collects)
    TextView tvCollects;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    /**
     * Flipped by the multi-select button and by both bottom-menu actions; onDestroy resets it to
     * false.
     */
    public boolean isEdit; //是否处于编辑模式
    private DayListNewDetailAdapter adapter;
    /**
     * Headers are type 1 and resource rows are type 2. Edit and selection flags are set on these
     * same entry objects, which the adapter also holds, so notifyDataSetChanged redraws them.
     */
    private List<DayListAll.DataBean.DailyListBean.ListBean> dayListAll = new ArrayList<>();
    /**
     * Holds at most the first ten entries of dayListAll for the adapter's first render.
     */
    private List<DayListAll.DataBean.DailyListBean.ListBean> currentDayListAll = new ArrayList<>();
    /**
     * Becomes true after the first layout pass that follows the full list, and then stays true so
     * later passes return at once.
     */
    private boolean over;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_day_list_new);
        ButterKnife.bind(this);
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());
        //注册eventbus
        EventBus.getDefault().register(this);

        // The load is asynchronous; the list and the adapter are built in its result callback.
        getDayList();

        cbSelectAll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // This marks header rows as well, but both bottom-menu actions keep only type-2 rows,
            // so headers never reach a resource list.
            for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                listBean.setSelected(isChecked);
            }
            adapter.notifyDataSetChanged();
        });

    }

    /**
     * 获取暑期听单全部列表
     */
    private void getDayList() {
        showLoadingDialog();
        Request.request(HttpUtil.res().dayListAll(), "暑期听单全部列表", new Result<DayListAll>() {
                    @Override
                    public void get(DayListAll allData) {
                        if (allData != null) {
                            // An empty day list shows the no-data state and hides the share and
                            // detail icons, then returns before dayListAll is touched.
                            if (allData.getData().getDailyList().isEmpty()) {
                                emptyLayout.showNoData("暂无数据");
                                ivShare.setVisibility(View.GONE);
                                ivDetail.setVisibility(View.GONE);
                                return;
                            }
                            emptyLayout.show();
                            ivShare.setVisibility(View.VISIBLE);
                            ivDetail.setVisibility(View.VISIBLE);

                            // The count is the number of day groups, not resources: three groups
                            // give 已更新3期 whatever their sizes.
                            tvCollects.setText("已更新" + allData.getData().getDailyList().size() + "期");

                            Glide.with(getApplicationContext()).load(allData.getData().getBgUrl()).into(ivBg);
                            // Stored statically because getShareUrl and showShare read it later,
                            // outside this callback.
                            AApplication.dayListShareImgUrl = allData.getData().getShareMsgUrl();
                            // Cleared first so that a retry rebuilds the list rather than
                            // appending to it.
                            dayListAll.clear();
                            //条目类型: 1为日期头部, 2为资源条目
                            for (DayListAll.DataBean.DailyListBean data : allData.getData().getDailyList()) {
                                // Each group adds one date header followed by its resources
                                // retagged as type 2. For example, two days with three and two
                                // resources give seven entries: header, three rows, header, two
                                // rows.
                                DayListAll.DataBean.DailyListBean.ListBean listBean = new DayListAll.DataBean.DailyListBean.ListBean(1);
                                listBean.setData(data.getDate());
                                dayListAll.add(listBean);
                                for (DayListAll.DataBean.DailyListBean.ListBean singeData : data.getList()) {
                                    singeData.setItemType(2);
                                    dayListAll.add(singeData);
                                }
                            }
                            initRecyclerView();
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        // Gets the success flag but hides the dialog either way.
                        hideLoadingDialog();
                    }
                }

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEdit = false;
        //注销eventbus
        EventBus.clearCaches();
        // Pairs with the register call in initView, so play events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        // Only the first call builds the adapter. Later calls, from edit toggling or a retry, just
        // redraw the existing one.
        if (adapter == null) {
            // For example, 25 entries give a first render of entries 0 to 9, while 8 entries are
            // shown in full.
            if (dayListAll.size() > 10) {
                currentDayListAll.addAll(dayListAll.subList(0, 10));
            } else {
                currentDayListAll.addAll(dayListAll);
            }
            adapter = new DayListNewDetailAdapter(currentDayListAll);
            RvUtil.initRvLinear(recyclerView, getApplicationContext());
            recyclerView.setAdapter(adapter);
            showLoadView();
            // After 500 ms the adapter receives the whole list, and the next global layout hides
            // the load view.
            recyclerView.postDelayed(() -> runOnUiThread(() -> {
                        adapter.setNewData(dayListAll);
                        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                        observer.addOnGlobalLayoutListener(() -> {
                            // The layout listener is never removed and fires on every layout pass,
                            // so this flag limits hideLoadView to a single call.
                            if (over) {
                                return;
                            }
                            over = true;
                            hideLoadView();
                        });
                    }
            ), 500);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the single item in a one-song list, hands it to PlayManager and refreshes the bottom
     * player view.
     */
    @Override
    public void getResDetailSuccess(ResBean.ItemsBean detailData) {
        //播放音频
        Song song = new Song(detailData);
        List<Song> songList = new ArrayList<>();
        songList.add(song);
        PlayManager.getInstance(getApplicationContext()).getSongs(this, songList);
        bottomPlayView.getRes();
    }

    @OnClick({R.id.iv_share, R.id.iv_detail, R.id.tv_multi_select, R.id.ll_add_local, R.id.ll_push_to_audio})
    public void onViewClicked(View view) {
        //防抖动
        if (AntiShake.instance().check(view.getId())) {
            // When AntiShake reports a repeat for this view id, the click is ignored.
            return;
        }
        List<ResBean.ItemsBean> resList;
        switch (view.getId()) {
            case R.id.iv_share:
                getShareUrl();
                break;
            case R.id.iv_detail:
                startActivity(DetailWebActivity.initIntent(mContext, URLHelper.DAYLIST_DETAIL, getString(R.string.title_day_list)));
                break;
            case R.id.tv_multi_select:
                //切换编辑状态
                isEdit = !isEdit;
                tvCollects.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                tvMulSelect.setText(isEdit ? "取消" : "多选");
                llBottomMenu.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                cbSelectAll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                    listBean.setEdit(isEdit);
                }
                initRecyclerView();
                break;
            case R.id.ll_add_local:
                resList = new ArrayList<>();
                for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                    //校验是否选中
                    if (listBean.isSelected() && listBean.getItemType() == 2) {
                        ResBean.ItemsBean res = new ResBean.ItemsBean();
                        res.setRes_id(String.valueOf(listBean.getRes_id()));
                        res.setDescr(listBean.getDescr());
                        res.setName(listBean.getName());
                        res.setUrl(listBean.getUrl());
                        res.setDuration(listBean.getDuration());
                        res.setPoster(listBean.getPoster());
                        res.setDescr(listBean.getDescr());
                        res.setPlay_times(listBean.getPlay_times());
                        resList.add(res);
                    }
                }
                // With nothing selected a toast appears, and the selections and the mode stay as
                // they were.
                if (resList.isEmpty()) {
                    Toast.makeText(mContext, "请选择资源", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is sent before selections are cleared. Afterwards every entry has
                // selected and edit set to false, isEdit is flipped, and the same four views as in
                // the multi-select case are updated.
                sendMsg(resList);
                for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                    listBean.setSelected(false);
                    listBean.setEdit(false);
                }
                isEdit = !isEdit;
                tvCollects.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                tvMulSelect.setText(isEdit ? "取消" : "多选");
                llBottomMenu.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                cbSelectAll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                initRecyclerView();
                bottomPlayView.getRes();
                break;
            case R.id.ll_push_to_audio:
                // Builds the same selection as ll_add_local but sends nothing itself. After the
                // reset it opens PushToAudioActivity with the list.
                resList = new ArrayList<>();
                for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                    //校验是否选中
                    if (listBean.isSelected() && listBean.getItemType() == 2) {
                        ResBean.ItemsBean res = new ResBean.ItemsBean();
                        res.setRes_id(String.valueOf(listBean.getRes_id()));
                        res.setDescr(listBean.getDescr());
                        res.setName(listBean.getName());
                        res.setUrl(listBean.getUrl());
                        res.setDuration(listBean.getDuration());
                        res.setPoster(listBean.getPoster());
                        res.setDescr(listBean.getDescr());
                        res.setPlay_times(listBean.getPlay_times());
                        resList.add(res);
                    }
                }
                if (resList.isEmpty()) {
                    Toast.makeText(mContext, "请选择资源", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (DayListAll.DataBean.DailyListBean.ListBean listBean : dayListAll) {
                    listBean.setSelected(false);
                    listBean.setEdit(false);
                }
                isEdit = !isEdit;
                tvCollects.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                tvMulSelect.setText(isEdit ? "取消" : "多选");
                llBottomMenu.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                cbSelectAll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                initRecyclerView();
                startActivity(PushToAudioActivity.initIntent(mContext, resList));
                break;
        }
    }


    /**
     * 获取推广链接分享出去
     */
    private void getShareUrl() {
        Request.request(HttpUtil.share().getShareUrl(
                "1",
                "暑期听单",
                "暑期听单",
                AApplication.dayListShareImgUrl), "暑期听单分享", new Result<ShareUrlResponse>() {
            @Override
            public void get(ShareUrlResponse shareUrlResponse) {
                // Only a non-null response opens the share sheet. Because over is empty, a failed
                // request shows nothing here.
                if (shareUrlResponse != null) {
                    String url = shareUrlResponse.getData().getUrl();
                    showShare(url);
                }
            }

            @Override
            public void over(boolean success) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playItem(PlayDayListItem item) {
        // Runs on the main thread and passes the event id as a string to the inherited
        // sendMessage.
        sendMessage(String.valueOf(item.id));
    }

    @Override
    public void retry() {
        // Triggered from the empty layout; refetches and rebuilds dayListAll.
        getDayList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
        // Offline, share and detail are hidden here; online, they keep whatever visibility the
        // list load gave them.
        if (!isOnline()) {
            ivShare.setVisibility(View.GONE);
            ivDetail.setVisibility(View.GONE);
        }
        // Runs on every resume whatever isOnline returned, with this activity as the retry target
        // whose retry reloads the list.
        emptyLayout.showNoNet("暂无网络", this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the bottom player view first, and the normal dispatch result is
        // returned unchanged.
        bottomPlayView.setTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ShareSDK 分享
     */
    private void showShare(String url) {
        OnekeyShare oks = new OnekeyShare();
        //分享页面自定义图标和文字
        oks.setCustomerLogo(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share), "复制链接", view -> {
            //获取剪贴板管理器，复制链接
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The custom share entry copies the fetched link to the clipboard and shows a
            // confirmation tip instead of sharing.
            cm.setText(url);
            showTip("已复制到粘贴板！", true);
        });
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("快乐暑假，轻松背诗");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("很多诗，听着听着就会背了——听学时代暑期听诗单");
        // 分享链接
        oks.setUrl(url);
        // imageUrl是图片的网络路径
        oks.setImageUrl(AApplication.dayListShareImgUrl);
        // 启动分享GUI
        oks.show(this);
    }

}
