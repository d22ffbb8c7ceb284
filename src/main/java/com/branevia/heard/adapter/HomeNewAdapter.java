/*
 * Builds the home screen as a vertical list of modules: the constructor maps each module item_type
 * to a row layout, and convert sends each row to one init method for that type. Most init methods
 * put a nested RecyclerView or Banner over the module's items and route every tap to doClick,
 * which picks a screen, a web page or a play event from the item's type string and its JSON data.
 * The level-nav rows share the indicatorItems, indicatorAdapter and myPagerAdapter fields, and the
 * adapter itself is registered as the ViewPager page listener that moves the indicator highlight.
 * The paged modules keep their current page in an AtomicInteger created at bind time and captured
 * by the change button's listener, so a rebind starts again at the first page.
 */
package com.branevia.heard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.AudioListActivity;
import com.branevia.heard.activity.ChooseCityActivity;
import com.branevia.heard.activity.CultureActivity;
import com.branevia.heard.activity.CultureNewActivity;
import com.branevia.heard.activity.DayListNewActivity;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.DiscountActivity;
import com.branevia.heard.activity.SchoolDetailActivity;
import com.branevia.heard.activity.SchoolResActivity;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.activity.SeriseListActivity;
import com.branevia.heard.activity.SeriseListActivityClassify;
import com.branevia.heard.activity.TodayUpdateActivity;
import com.branevia.heard.activity.VipActivity;
import com.branevia.heard.eventbus.PlayDayListAll;
import com.branevia.heard.eventbus.PlayDayListItem;
import com.branevia.heard.fragment.HomeFragment;
import com.branevia.heard.model.bean.IndicatorItem;
import com.branevia.heard.model.manager.LogManager;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.model.network.SeriesRecord;
import com.branevia.heard.utils.GlideImageLoader;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.Channel;
import com.branevia.heard.utils.rxjava.util.MyPagerAdapter;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.widget.itemdecoration.MyDividerItemDecoration;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is a ModulesBean whose item_type picks its layout; the class also implements
 * OnPageChangeListener so the level-nav pager can report page changes back to the shared indicator
 * list.
 */
public class HomeNewAdapter extends BaseMultiItemQuickAdapter<HomeDataBean.ModulesBean, BaseViewHolder> implements ViewPager.OnPageChangeListener {
    /**
     * Used to read the screen width for the banner height and, for "res" items, cast to
     * SendMessageCommunitor to receive the resource id.
     */
    private Activity activity;
    /**
     * Played on the change icon when a paged module flips pages; null skips the animation.
     */
    private Animation rotate;
    /**
     * Receives the local-play record in doClick before a "res" item is sent to the activity.
     */
    private LogManager mLogManager;
    /**
     * One entry per page of the current level-nav pager, with the first marked selected;
     * whenIndicatorMoreOne rebuilds it and onPageSelected moves the selection, and this single
     * list serves every level-nav row.
     */
    private List<IndicatorItem> indicatorItems = new ArrayList<>();
    /**
     * Created on the first multi-page level-nav bind over indicatorItems; later binds keep it and
     * only call notifyDataSetChanged.
     */
    private IndicatorAdapter indicatorAdapter;
    /**
     * Null until setViewPagerData first runs; that null check decides whether this adapter is
     * added as a page listener.
     */
    private MyPagerAdapter myPagerAdapter;
    /**
     * May arrive null, in which case initEndless creates it on first bind and reuses it
     * afterwards.
     */
    private HomeEndlessAdapter homeEndlessAdapter;
    /**
     * The endless row's click handler reads this list by position, so it has to hold the same
     * items in the same order as homeEndlessAdapter.
     */
    private List<HomeDataBean.HomeModuleBean> endlessList;

    /**
     * Page size for the commonly used module, which lays items out in a 2-column grid, so one page
     * is two rows.
     */
    private static final int ONE_PAGE_SIZE_4 = 4;//一页4个
    /**
     * Page size for the VIP free module, two rows of its 3-column grid.
     */
    private static final int ONE_PAGE_SIZE_6 = 6;//一页6个

    /**
     * Keeps the collaborators and registers one layout per item_type; several types share
     * include_home_list or the banner and single-channel layouts, so what differs between them is
     * only how convert binds them.
     */
    public HomeNewAdapter(List<HomeDataBean.ModulesBean> data,
                          Activity activity, Animation rotate, LogManager mLogManager,
                          HomeEndlessAdapter homeEndlessAdapter,
                          List<HomeDataBean.HomeModuleBean> endlessList) {
        super(data);
        this.activity = activity;
        this.rotate = rotate;
        this.mLogManager = mLogManager;
        this.homeEndlessAdapter = homeEndlessAdapter;
        this.endlessList = endlessList;
        // Type 0 has no case in convert, so such rows inflate this layout and bind nothing.
        addItemType(0, R.layout.include_null);
        addItemType(1, R.layout.include_home_banner);
        addItemType(15, R.layout.include_home_vip);
        addItemType(2, R.layout.include_home_nav);
        //今日速递
        addItemType(3, R.layout.home_today_list);
        addItemType(4, R.layout.include_home_list);//横向
        addItemType(5, R.layout.include_home_list);//横向
        // Same layout as type 1, but initAdBanner also fills the caption text under it and updates
        // it on each page change.
        addItemType(6, R.layout.include_home_banner);//横向
        addItemType(7, R.layout.include_home_region);//横向切换
        //无限小说
        addItemType(8, R.layout.include_home_list);//横向
        //单频道
        addItemType(9, R.layout.home_singel_channel);
        addItemType(10, R.layout.include_home_list);//人生必听
        // Shares the single-channel layout with type 9; initSingleChannelTitle additionally binds
        // the header and its see-all link.
        addItemType(11, R.layout.home_singel_channel);
        addItemType(12, R.layout.include_home_list);//常用功能
        addItemType(13, R.layout.include_home_list);//VIP免费区
        addItemType(14, R.layout.include_home_level_nav);//二级头部导航
        addItemType(16, R.layout.include_home_list);//new_arrival
        addItemType(18, R.layout.include_home_list);//我在读

    }

    /**
     * Most cases wrap their init call in try/catch and only print the stack trace, so a malformed
     * module leaves that row partly bound instead of stopping the whole list; types with no case
     * keep whatever their layout already shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.ModulesBean item) {
        switch (item.getItem_type()) {
            case 1:
                try {
                    initBanner(helper, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    initNav(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                // Not wrapped in try/catch, so an exception from the level-nav binding leaves
                // convert.
                initLevelNav(helper, item);
                break;
            case 3:
                try {
                    initTodayList(helper, item.getLeft_img(), item.getItems(), item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    initMaster(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    initRegions(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                try {
                    initNewArrival(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    initClassic(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    initResList(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    initUserCommonlyUsed(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    initVipFree(helper, item, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    initEndless(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    initAdBanner(helper, item.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    // The VIP entry row carries no item data; binding only wires its button to
                    // VipActivity.
                    helper.getView(R.id.cl_home_open_vip).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VipActivity.class)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    initSingleChannel(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    initSingleChannelTitle(helper, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                // Not wrapped in try/catch, unlike most other cases.
                initReadList(helper, item, item.getItems());
                break;
        }
    }


    /**
     * 我在读
     */
    private void initReadList(BaseViewHolder helper, HomeDataBean.ModulesBean item, List<HomeDataBean.HomeModuleBean> item1) {
        // The see-all link is always hidden here, and a no-op listener replaces any listener left
        // on a recycled row by an earlier module.
        helper.setText(R.id.tv_type_name, item.getModuleName())
                .setGone(R.id.tv_see_all, false)
                .setGone(R.id.iv_more, false)
                .setOnClickListener(R.id.ll_see_all, v -> {

                });
        // A new adapter is made on every bind; taps pass a null id to doClick, so only the item's
        // type and data choose the target.
        ReadListAdapter readListAdapter = new ReadListAdapter(item1);
        readListAdapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean bean = item1.get(position);
            doClick(null, bean.getType(), bean.getData(), bean.getName(), bean.getPic());
        });
        RecyclerView rc = helper.getView(R.id.recyclerView);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(readListAdapter);
    }

    /**
     * new_arrival
     */
    private void initNewArrival(BaseViewHolder helper, HomeDataBean.ModulesBean item, List<HomeDataBean.HomeModuleBean> item1) {
        helper.setText(R.id.tv_type_name, item.getName());
        // See-all appears only when both more_data and more_type are non-empty; the no-op listener
        // clears one a recycled row may still hold.
        if (TextUtils.isEmpty(item.getMore_data()) ||
                TextUtils.isEmpty(item.getMore_type())) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {

                    });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true)
                    .setOnClickListener(R.id.ll_see_all, v -> {
                        // This module opens TodayUpdateActivity with the module id under the key
                        // "moudle_id" instead of going through doClick.
                        Intent intent = new Intent(mContext, TodayUpdateActivity.class);
                        intent.putExtra("moudle_id", item.getModule_id());
                        mContext.startActivity(intent);
                    });
        }
        // Unlike initResList, this gets the full item list and an extra true argument.
        HomeResListAdapter adapter = new HomeResListAdapter(R.layout.adapter_today_res_list, item1, item.getMore_data(), true);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(adapter);
    }

    /**
     * 猜你喜欢
     */
    private void initResList(BaseViewHolder helper, HomeDataBean.ModulesBean item, List<HomeDataBean.HomeModuleBean> item1) {
        helper.setText(R.id.tv_type_name, item.getName());
        if (TextUtils.isEmpty(item.getMore_data()) ||
                TextUtils.isEmpty(item.getMore_type())) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {

                    });
        } else {
            // The left image is passed at s500 quality as the pic for the target screen.
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true)
                    .setOnClickListener(R.id.ll_see_all, v -> doClick(item.getModule_id(), item.getMore_type(), item.getMore_data(), item.getName(), PictureQuality.s500(item.getLeft_img())));
        }

        List<HomeDataBean.HomeModuleBean> topFour = new ArrayList<>();

        // lastRecommedId returns a number object whose long value is the res id to start from;
        // when no item matches, the window starts at index 0.
        long targetResId = User.lastRecommedId().longValue();
        // 在列表中查找上次推荐的 resId 对应的 item,找不到则从头开始
        int foundIndex = 0;
        for (int i = 0; i < item1.size(); i++) {
            if (item1.get(i).getRes_id() == targetResId) {
                foundIndex = i;
                break; // 找到第一个就跳出循环
            }
        }
        // 从找到的 index 开始，取四个数据
        int startIndex = foundIndex;
        // The window holds four items starting at foundIndex and wraps to the list head when it
        // runs past the end. Example with 10 items and a match at 8: endIndex 12 is not below 10,
        // so items 8 and 9 are taken, then subList(0, min(2, 8)) adds 0 and 1.
        int endIndex = startIndex + 4;
        if (endIndex < item1.size()) {
            // 正常情况，未到列表末尾
            topFour.addAll(item1.subList(startIndex, endIndex));
        } else {
            // 已到列表末尾，就从 index 开始截取到最后，再从头补足
            topFour.addAll(item1.subList(startIndex, item1.size()));
            // Capping at startIndex keeps the wrap from reaching back into the window itself: 3
            // items with a match at 1 give items 1, 2 and then only 0, three in all with no
            // repeats; an empty list gives two empty subLists and an empty row.
            topFour.addAll(item1.subList(0, Math.min(endIndex - item1.size(), startIndex)));
        }

        HomeResListAdapter adapter = new HomeResListAdapter(R.layout.adapter_today_res_list, topFour, item.getMore_data());

        RecyclerView rc = helper.getView(R.id.recyclerView);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(adapter);
    }


    /**
     * 单频道
     */
    private void initSingleChannel(BaseViewHolder helper, HomeDataBean.ModulesBean item) {
        // With no items the row's views are left as they were, so a recycled row can still show
        // earlier content.
        if (item.getItems().isEmpty()) {
            return;
        }
        // Only the first item is shown; the module is a single channel card.
        HomeDataBean.HomeModuleBean homeModuleBean = item.getItems().get(0);
        TextView view1 = helper.getView(R.id.tv_buy_count);
        // The buy-count text and its listen or buy icon are set by Channel from the item.
        Channel.showHomeBuyTip(view1, homeModuleBean);
        Channel.homeBuyTipIcon(view1, R.mipmap.icon_listen, R.mipmap.icon_buy_2, homeModuleBean);
        helper.setOnClickListener(R.id.iv_pic, v -> {
            doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());
        });
        ImageLoadUtils.loadImage(mContext, homeModuleBean.getPic(), (ImageView) helper.getView(R.id.iv_pic));
        // The episode count is shown with the 集 suffix.
        helper.setText(R.id.tv_channel_num, homeModuleBean.getRes_count() + "集")
                .setText(R.id.tv_channel_name, homeModuleBean.getName())
                .setText(R.id.tv_channel_info, homeModuleBean.getChannel_desc());
        // The new badge follows Channel.homeNewFlag for this item.
        helper.setGone(R.id.iv_new, Channel.homeNewFlag(homeModuleBean));
        showSingleChannelStyle(helper, homeModuleBean);
    }

    /**
     * 单频道标题
     */
    private void initSingleChannelTitle(BaseViewHolder helper, HomeDataBean.ModulesBean item) {
        // Header and see-all are bound before the empty check, so the title still shows when there
        // are no items.
        helper.setGone(R.id.ll_see_all, true)
                .setText(R.id.tv_type_name, item.getName());
        if (TextUtils.isEmpty(item.getMore_data()) ||
                TextUtils.isEmpty(item.getMore_type())) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {

                    });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true)
                    .setOnClickListener(R.id.ll_see_all, v -> doClick(item.getModule_id(), item.getMore_type(), item.getMore_data(), item.getName(), PictureQuality.s500(item.getLeft_img())));
        }
        // Same early return as initSingleChannel, after which the card binding matches it step for
        // step.
        if (item.getItems().isEmpty()) {
            return;
        }
        HomeDataBean.HomeModuleBean homeModuleBean = item.getItems().get(0);
        TextView view1 = helper.getView(R.id.tv_buy_count);
        Channel.showHomeBuyTip(view1, homeModuleBean);
        Channel.homeBuyTipIcon(view1, R.mipmap.icon_listen, R.mipmap.icon_buy_2, homeModuleBean);
        helper.setOnClickListener(R.id.iv_pic, v -> {
            doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());

        });
        ImageLoadUtils.loadImage(mContext, homeModuleBean.getPic(), (ImageView) helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_channel_num, homeModuleBean.getRes_count() + "集")
                .setText(R.id.tv_channel_name, homeModuleBean.getName())
                .setText(R.id.tv_channel_info, homeModuleBean.getChannel_desc());
        helper.setGone(R.id.iv_new, Channel.homeNewFlag(homeModuleBean));
        showSingleChannelStyle(helper, homeModuleBean);
    }

    /**
     * Picks the corner icon and price labels for a channel card; later blocks override earlier
     * ones, so the order of these steps decides what is finally visible.
     */
    private void showSingleChannelStyle(BaseViewHolder helper, HomeDataBean.HomeModuleBean homeModuleBean) {
        ImageView view = helper.getView(R.id.iv_icon);
        view.setVisibility(View.VISIBLE);
        // Free channels get the free icon; otherwise a test user who has purchased the channel
        // gets the subscript icon with both price views hidden.
        if (Channel.homeFreeFlag(homeModuleBean)) {
            view.setImageResource(R.mipmap.icon_free);
        } else if (User.isTestUser() && homeModuleBean.getPurchased() == 1) {
            view.setImageResource(R.mipmap.icon_subscript);
            List<View> views = new ArrayList<>();
            views.add(helper.getView(R.id.tv_purchase));
            views.add(helper.getView(R.id.tv_borrow));
            Channel.hideAboutPrice(views);
        } else {
            // For a test user, a positive price shows as ￥ plus the price, and a positive borrow
            // price as that amount per day.
            if (User.isTestUser() && homeModuleBean.getPrice() > 0) {
                helper.getView(R.id.tv_purchase).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_purchase, "￥" + homeModuleBean.getPrice());
            }
            if (User.isTestUser() && homeModuleBean.getBorrow_price() > 0) {
                helper.getView(R.id.tv_borrow).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_borrow, homeModuleBean.getBorrow_price() + "元/天");
            }
        }
        // Runs after whichever branch above ran, so the icon is hidden here and only the next
        // block can show it again.
        view.setVisibility(View.GONE);
        // For a test user whose pay mode is empty or "vipFree", the VIP image appears only when
        // price is non-zero, and the price views are hidden either way.
        if (User.isTestUser() && (TextUtils.isEmpty(homeModuleBean.getPay_mode()) || "vipFree".equals(homeModuleBean.getPay_mode()))) {
            if (homeModuleBean.getPrice() != 0) {
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.mipmap.img_vipzx);
            }
            List<View> views = new ArrayList<>();
            views.add(helper.getView(R.id.tv_purchase));
            views.add(helper.getView(R.id.tv_borrow));
            Channel.hideAboutPrice(views);
        }
        if (User.isTestUser() && homeModuleBean.getBorrow_state() == 1) {
            // A borrow_state of 1 replaces the borrow label text for a test user.
            helper.setText(R.id.tv_borrow, "正在借听");
        }
        // These two lines run on every path, so both price labels end hidden whatever text or
        // visibility the steps above gave them.
        helper.getView(R.id.tv_purchase).setVisibility(View.GONE);
        helper.getView(R.id.tv_borrow).setVisibility(View.GONE);
    }

    /**
     * banner
     */
    private void initBanner(BaseViewHolder helper, List<HomeDataBean.HomeModuleBean> item) {
        // user_guide entries stay only when guide_time is later than HomeFragment.temp; an empty
        // guide_time counts as 0, and a null or non-numeric one throws NumberFormatException,
        // which is caught and the entry dropped. All other types are kept.
        List<String> list = new ArrayList<>();
        List<HomeDataBean.HomeModuleBean> homeModuleBeans = new ArrayList<>();
        for (HomeDataBean.HomeModuleBean homeModuleBean : item) {
            if ("user_guide".equals(homeModuleBean.getType())) {
                try {
                    if (Long.valueOf("".equals(homeModuleBean.getGuide_time()) ? "0" : homeModuleBean.getGuide_time()) > Long.valueOf(HomeFragment.temp)) {
                        homeModuleBeans.add(homeModuleBean);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Skips the unconditional add below, so a user_guide entry is added at most once,
                // and only by the time check.
                continue;
            }
            homeModuleBeans.add(homeModuleBean);
        }
        // Image URLs are built from the filtered list in the same order, so banner position i
        // matches homeModuleBeans.get(i) in the click handler.
        for (HomeDataBean.HomeModuleBean homeModuleBean : homeModuleBeans) {
            list.add(PictureQuality.s800(homeModuleBean.getPic()));
        }
        // With nothing to show, the banner is left unconfigured.
        if (list.isEmpty()) {
            return;
        }
        Banner banner = helper.getView(R.id.banner);
        Display display = activity.getWindowManager().getDefaultDisplay();// 为获取屏幕宽、高
        DisplayMetrics d = new DisplayMetrics();
        display.getMetrics(d);
        // Half the screen width in pixels becomes the banner height; a 1080-pixel-wide screen
        // gives a 540-pixel banner.
        int mScreenWidth = d.widthPixels / 2;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = mScreenWidth;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setImages(list);
        banner.isAutoPlay(true);
        // 3000 is the delay between auto-play pages.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(position -> {
            // Indexes the filtered list, not the raw items, so dropped user_guide entries don't
            // shift the mapping.
            HomeDataBean.HomeModuleBean homeModuleBean = homeModuleBeans.get(position);
            doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());
        });
    }

    /**
     * 图标分类
     */
    private void initNav(BaseViewHolder helper, HomeDataBean.ModulesBean module, List<HomeDataBean.HomeModuleBean> item) {
        // reserve1 holds the column count; a null or non-numeric value throws
        // NumberFormatException and falls back to 4 columns.
        HomeNavAdapter adapter = new HomeNavAdapter(R.layout.item_nav, item);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        int spanCount;
        try {
            spanCount = Integer.parseInt(module.getReserve1());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            spanCount = 4;
        }
        RvUtil.initRvGrid(rc, mContext, spanCount);
        rc.setAdapter(adapter);
        // Taps read the original item list by position, the same list the nav adapter was built
        // from.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean homeModuleBean = item.get(position);
            doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());
        });
    }

    /**
     * 二级分类
     */
    private void initLevelNav(BaseViewHolder helper, HomeDataBean.ModulesBean item) {
        // An empty tab list returns before any view is touched.
        if(item.getItems().isEmpty())return;
        RecyclerView topRecyclerView = helper.getView(R.id.topRecyclerView);
        //当Nav只有一条时候,隐藏RecyclerView
        if (item.getItems().size() == 1)
            topRecyclerView.setVisibility(View.GONE);
        else
            topRecyclerView.setVisibility(View.VISIBLE);
        //头部导航
        RvUtil.initRvGrid(topRecyclerView, mContext, item.getItems().size());
        //保留已选中项,默认选中第一个
        int select = 0;
        // The last item flagged selected wins because the loop doesn't break; selection lives on
        // the beans, so it survives a rebind of the row.
        for (int i = 0; i < item.getItems().size(); i++) {
            if (item.getItems().get(i).getSelect()) {
                select = i;
            }
        }
        // Clears all flags and then sets one, so exactly one tab is selected afterwards even if
        // the data flagged several.
        for (HomeDataBean.HomeModuleBean moduleItemBean : item.getItems())
            moduleItemBean.setSelect(false);
        item.getItems().get(select).setSelect(true);
        HomeLevelNavTopAdapter topNavAdapter = new HomeLevelNavTopAdapter(R.layout.adapter_home_level_nav_top, item.getItems());
        topRecyclerView.setAdapter(topNavAdapter);
        // A tap moves the selection, redraws the tabs and rebuilds the pager with that tab's
        // items, passing reserve1 as the column count again.
        topNavAdapter.setOnItemClickListener((adapter1, view, p) -> {
            for (HomeDataBean.HomeModuleBean bean : item.getItems())
                bean.setSelect(false);
            item.getItems().get(p).setSelect(true);
            topNavAdapter.notifyDataSetChanged();
            setViewPagerData(helper, item.getItems().get(p).getItem(), item.getReserve1());
        });
        //bottom
        setViewPagerData(helper, item.getItems().get(select).getItem(), item.getReserve1());
    }

    /**
     * 二级分类底部切换
     */
    private void setViewPagerData(BaseViewHolder helper, List<HomeDataBean.HomeModuleBean.ItemBean> items, String column) {
        // column comes from reserve1; each page shows two rows, so the page size is the column
        // count times 2.
        ViewPager viewPager = helper.getView(R.id.viewPager);
        if (column.isEmpty()) column = "4";//列数为空时默认4列
        // Example: column "5" and 23 items give a page size of 10, and 23 % 10 = 3, so three pages
        // of 10, 10 and 3; 20 items give exactly two pages, and no items give zero pages.
        int ONE_PAGE_SIZE = Integer.parseInt(column) * 2;
        // Drops the page views of the previous build before new pages are made.
        viewPager.removeAllViews();
        int pageTotal = 1;
        if (items.size() % ONE_PAGE_SIZE == 0) {
            //正好
            pageTotal = items.size() / ONE_PAGE_SIZE;
        } else {
            //加1页
            pageTotal = items.size() / ONE_PAGE_SIZE + 1;
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < pageTotal; i++) {
            View include = LayoutInflater.from(mContext).inflate(R.layout.include_home_nav_item, null);
            List<HomeDataBean.HomeModuleBean.ItemBean> page4 = new ArrayList<>();
            // The first branch takes a short last page up to the list end, the second a full page;
            // since pageTotal is the rounded-up page count, i * ONE_PAGE_SIZE stays below the list
            // size and one branch always matches.
            if (items.size() > i * ONE_PAGE_SIZE && items.size() < (i + 1) * ONE_PAGE_SIZE) {
                page4.addAll(items.subList(i * ONE_PAGE_SIZE, items.size()));
            } else if (items.size() > i * ONE_PAGE_SIZE && items.size() >= (i + 1) * ONE_PAGE_SIZE) {
                page4.addAll(items.subList(i * ONE_PAGE_SIZE, (i + 1) * ONE_PAGE_SIZE));
            }

            RecyclerView recyclerView = include.findViewById(R.id.recyclerView);
            RvUtil.initRvGrid(recyclerView, mContext, Integer.parseInt(column));
            HomeLevelNavAdapter homeLevelNavAdapter = new HomeLevelNavAdapter(R.layout.item_nav, page4);
            recyclerView.setAdapter(homeLevelNavAdapter);
            homeLevelNavAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Reads page4, the slice for this page, so position is relative to the page, not
                // to the whole list.
                HomeDataBean.HomeModuleBean.ItemBean homeModuleBean = page4.get(position);
                doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());
            });
            viewList.add(include);
        }
        //适配器
        if (myPagerAdapter == null) {
            // On the first build only, this adapter is registered as the page listener.
            myPagerAdapter = new MyPagerAdapter(viewList);
            //适配器
            whenIndicatorMoreOne(helper, viewList.size());
            // Keeps every page alive, so switching pages doesn't rebuild the inner grids.
            viewPager.setOffscreenPageLimit(viewList.size());
            viewPager.setAdapter(myPagerAdapter);
            viewPager.addOnPageChangeListener(this);
        } else {
            // Later builds, including tab switches, only swap in a new pager adapter and rebuild
            // the indicator for the new page count.
            myPagerAdapter = new MyPagerAdapter(viewList);
            viewPager.setAdapter(myPagerAdapter);
            whenIndicatorMoreOne(helper, viewList.size());
        }
    }

    /**
     * 轮播图指示器
     */
    private void whenIndicatorMoreOne(BaseViewHolder helper, int size) {
        // A single page, or none, hides the dots; with more, one indicator item per page is made
        // with the first selected.
        RecyclerView view = helper.getView(R.id.bottomRecyclerView);
        if (size <= 1) {
            view.setVisibility(View.GONE);
        } else {
            //头部导航
            view.setVisibility(View.VISIBLE);
            //构造indicatorItems
            indicatorItems.clear();
            for (int i = 0; i < size; i++) {
                indicatorItems.add(new IndicatorItem(i == 0));
            }
            // The first multi-page bind creates the grid with one column per page; after that the
            // existing RecyclerView is updated in place.
            if (indicatorAdapter == null) {
                RvUtil.initRvGrid(view, mContext, size);
                indicatorAdapter = new IndicatorAdapter(R.layout.indicator_item, indicatorItems);
                view.setAdapter(indicatorAdapter);
            } else {
                //因为上层视图一直复用,RecyclerView不去重新创建
                GridLayoutManager gridLayoutManager = (GridLayoutManager) view.getLayoutManager();
                // The span count follows the new page count so the dots fill one row.
                gridLayoutManager.setSpanCount(indicatorItems.size());
                indicatorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Required by the listener interface; only page selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Precondition: indicatorItems has an entry for position and indicatorAdapter exists,
        // which whenIndicatorMoreOne ensures for pagers with more than one page.
        for (IndicatorItem bean : indicatorItems) {
            bean.select = false;
        }
        indicatorItems.get(position).select = true;
        indicatorAdapter.notifyDataSetChanged();
    }

    /**
     * Required by the listener interface; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Same banner setup as initBanner but with no user_guide filtering, s500 images, and a caption
     * area under the banner.
     */
    private void initAdBanner(BaseViewHolder helper, List<HomeDataBean.HomeModuleBean> banners) {
        List<String> list = new ArrayList<>();
        for (HomeDataBean.HomeModuleBean homeModuleBean : banners) {
            list.add(PictureQuality.s500(homeModuleBean.getPic()));
        }
        if (list.isEmpty()) {
            return;
        }
        // The caption area is shown only once there is at least one banner.
        helper.setGone(R.id.ll_banner_text, true);
        Banner banner = helper.getView(R.id.banner);
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();// 为获取屏幕宽、高
        DisplayMetrics d = new DisplayMetrics();
        display.getMetrics(d);
        int mScreenWidth = d.widthPixels / 2;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = mScreenWidth;
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setImages(list);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(position -> {
            HomeDataBean.HomeModuleBean homeModuleBean = banners.get(position);
            doClick(homeModuleBean.getId(), homeModuleBean.getType(), homeModuleBean.getData(), homeModuleBean.getName(), homeModuleBean.getPic());
        });
        // Captions start at the first banner before any page change is reported.
        helper.setText(R.id.tv_name, banners.get(0).getName()).setText(R.id.tv_content, banners.get(0).getContent_descr());
        ViewPager viewPager = banner.findViewById(R.id.bannerViewPager);
        // The previous caption listener is kept as a tag on the inner ViewPager and removed first,
        // so a recycled row doesn't stack listeners that still point at an old banners list.
        Object previousListener = viewPager.getTag(R.id.bannerViewPager);
        if (previousListener instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) previousListener);
        }
        ViewPager.OnPageChangeListener captionListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the inner pager position to a banner index: 0 and anything past size go to
                // the last banner, and p from 1 to size goes to p minus 1. With 3 banners,
                // positions 0, 1, 3 and 4 map to indexes 2, 0, 2 and 2.
                if (position > banners.size()) position = banners.size();
                if (position == 0) position = banners.size();
                // banners is non-empty here because the method returned earlier for an empty list,
                // so position - 1 is never negative.
                helper.setText(R.id.tv_name, banners.get(position - 1).getName());
                helper.setText(R.id.tv_content, banners.get(position - 1).getContent_descr());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Stored so the next bind of this row can find and remove it.
        viewPager.setTag(R.id.bannerViewPager, captionListener);
        viewPager.addOnPageChangeListener(captionListener);
    }

    /**
     * 名师推荐
     */
    private void initMaster(BaseViewHolder helper, HomeDataBean.ModulesBean item1, List<HomeDataBean.HomeModuleBean> item2) {
        helper.setText(R.id.tv_type_name, item1.getName());
        boolean empty;
        empty = TextUtils.isEmpty(item1.getMore_data()) || TextUtils.isEmpty(item1.getMore_type());
        // See-all hides only when functionality is 0 and more data is missing; a non-zero
        // functionality keeps it visible even without more data.
        if (item1.getFunctionality() == 0 && empty) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {
                    });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
            if (!empty) {
                // With module data the target comes from more_type and more_data; otherwise
                // doClick gets null data and the type from generateMoreType, so functionality 3
                // gives "school" and opens SchoolResActivity.
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(item1.getModule_id(), item1.getMore_type(), item1.getMore_data(), item1.getName(), item1.getLeft_img()));
            } else {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(null, generateMoreType(item1), null, item1.getName(), null));
            }
        }
        HomeMasterAdapter adapter = new HomeMasterAdapter(R.layout.adapter_teacher_read, item2);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc.setLayoutManager(linearLayoutManager);
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Clicks read item2 by position, the same list the adapter was built from.
            HomeDataBean.HomeModuleBean to = item2.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());
        });
    }


    /**
     * 经典悦读
     */
    private void initClassic(BaseViewHolder helper, HomeDataBean.ModulesBean item1, List<HomeDataBean.HomeModuleBean> item2) {
        // Page counter holding the index of the next page a change tap shows; page 0 is shown on
        // bind, and a fresh counter per bind means rebinding starts over.
        AtomicInteger atomicInteger = new AtomicInteger(1);
        List<HomeDataBean.HomeModuleBean> topSix = new ArrayList<>();
        helper.setText(R.id.tv_type_name, item1.getName());
        boolean empty;
        empty = TextUtils.isEmpty(item1.getMore_data()) || TextUtils.isEmpty(item1.getMore_type());
        // Unlike initMaster, functionality isn't checked, so see-all shows exactly when both more
        // fields are present.
        if (TextUtils.isEmpty(item1.getMore_data()) || TextUtils.isEmpty(item1.getMore_type())) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .getView(R.id.ll_see_all).setOnClickListener(v -> {
            });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
            if (!empty) {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(item1.getModule_id(), item1.getMore_type(), item1.getMore_data(), item1.getName(), item1.getLeft_img()));
            } else {
                helper.getView(R.id.ll_see_all).setOnClickListener(v -> doClick(item1.getModule_id(), generateMoreType(item1), item1.getMore_data(), item1.getName(), PictureQuality.s500(item1.getLeft_img())));
            }
        }
        // The change button shows only when there are more items than numMax.
        helper.setGone(R.id.ll_change, true);
        if (item2.size() <= item1.getNumMax()) {
            helper.setGone(R.id.ll_change, false);
        }

        HomeClassicAdapter adapter = new HomeClassicAdapter(R.layout.adapter_famous_work, topSix);

        RecyclerView rc = helper.getView(R.id.recyclerView);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean to = topSix.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());
        });
        // Cycles through pages of numMax items. With numMax 6 and 15 items, bind shows 0-6, then
        // taps show 6-12, 12-15, and 0-6 again with the counter back at 1.
        helper.getView(R.id.ll_change).setOnClickListener(view -> {
            //动画
            if (rotate != null) {
                helper.getView(R.id.iv_change).startAnimation(rotate);
            }
            //切换效果
            if (item2.size() > item1.getNumMax() * atomicInteger.get() && item2.size() > item1.getNumMax() * (atomicInteger.get() + 1)) {
                topSix.clear();
                topSix.addAll(item2.subList(item1.getNumMax() * atomicInteger.get(), item1.getNumMax() * (atomicInteger.get() + 1)));
                atomicInteger.getAndIncrement();
            } else if (item2.size() > item1.getNumMax() * atomicInteger.get() && item2.size() <= item1.getNumMax() * (atomicInteger.get() + 1)) {
                topSix.clear();
                topSix.addAll(item2.subList(item1.getNumMax() * atomicInteger.get(), item2.size()));
                atomicInteger.getAndIncrement();
            } else if (item2.size() <= item1.getNumMax()) {
                topSix.clear();
                topSix.addAll(item2.subList(0, item2.size()));
                atomicInteger.set(1);
            } else {
                topSix.clear();
                topSix.addAll(item2.size() > item1.getNumMax() ? item2.subList(0, item1.getNumMax()) : item2);
                atomicInteger.set(1);
            }
            adapter.notifyDataSetChanged();
        });
        // The initial page is filled after the listeners are set; clicks read topSix by position,
        // so they always follow the page on screen.
        topSix.clear();
        topSix.addAll(item2.size() > item1.getNumMax() ? item2.subList(0, item1.getNumMax()) : item2);
    }

    /**
     * 常用功能
     */
    private void initUserCommonlyUsed(BaseViewHolder helper, HomeDataBean.ModulesBean item1, List<HomeDataBean.HomeModuleBean> item2) {
        // Same see-all and paging scheme as initClassic, but with a fixed page of ONE_PAGE_SIZE_4
        // instead of numMax.
        AtomicInteger atomicInteger = new AtomicInteger(1);
        helper.setText(R.id.tv_type_name, item1.getName());
        boolean empty;
        empty = TextUtils.isEmpty(item1.getMore_data()) || TextUtils.isEmpty(item1.getMore_type());
        if (item1.getFunctionality() == 0 && empty) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {
                    });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
            if (!empty) {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(item1.getModule_id(), item1.getMore_type(), item1.getMore_data(), item1.getName(), item1.getLeft_img()));
            } else {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(null, generateMoreType(item1), null, item1.getName(), null));
            }
        }

        List<HomeDataBean.HomeModuleBean> topSix = new ArrayList<>();
        HomeCommonlyAdapter adapter = new HomeCommonlyAdapter(R.layout.adapter_home_commonly, topSix);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        rc.setLayoutManager(new GridLayoutManager(mContext, 2));
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(adapter);
        // A transparent dp_9 divider, used only as spacing between cells.
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(mContext, RecyclerView.HORIZONTAL);
        dividerItemDecoration.setGravity(3);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.TRANSPARENT));
        dividerItemDecoration.setSize(mContext.getResources(), R.dimen.dp_9);
        // Removes the decoration added on an earlier bind of this recycled RecyclerView, so
        // spacing doesn't add up with each rebind.
        if (rc.getItemDecorationCount() > 0) {
            rc.removeItemDecorationAt(0);
        }
        rc.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean to = topSix.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());
        });


        helper.setGone(R.id.ll_change, true);
        if (item2.size() <= ONE_PAGE_SIZE_4) {
            helper.setGone(R.id.ll_change, false);
        }

        // With 10 items, bind shows 0-4, then taps show 4-8, 8-10, and 0-4 again.
        helper.getView(R.id.ll_change).setOnClickListener(view -> {
            //动画
            if (rotate != null) {
                helper.getView(R.id.iv_change).startAnimation(rotate);
            }
            //切换效果
            if (item2.size() > ONE_PAGE_SIZE_4 * atomicInteger.get() && item2.size() > ONE_PAGE_SIZE_4 * (atomicInteger.get() + 1)) {
                topSix.clear();
                topSix.addAll(item2.subList(ONE_PAGE_SIZE_4 * atomicInteger.get(), ONE_PAGE_SIZE_4 * (atomicInteger.get() + 1)));
                atomicInteger.getAndIncrement();
            } else if (item2.size() > ONE_PAGE_SIZE_4 * atomicInteger.get() && item2.size() <= ONE_PAGE_SIZE_4 * (atomicInteger.get() + 1)) {
                topSix.clear();
                topSix.addAll(item2.subList(ONE_PAGE_SIZE_4 * atomicInteger.get(), item2.size()));
                atomicInteger.getAndIncrement();
            } else if (item2.size() <= ONE_PAGE_SIZE_4) {
                topSix.clear();
                topSix.addAll(item2.subList(0, item2.size()));
                atomicInteger.set(1);
            } else {
                topSix.clear();
                topSix.addAll(item2.size() > ONE_PAGE_SIZE_4 ? item2.subList(0, ONE_PAGE_SIZE_4) : item2);
                atomicInteger.set(1);
            }
            adapter.notifyDataSetChanged();
        });
        topSix.clear();
        topSix.addAll(item2.size() > ONE_PAGE_SIZE_4 ? item2.subList(0, ONE_PAGE_SIZE_4) : item2);
    }


    /**
     * VIP免费区
     */
    private void initVipFree(BaseViewHolder helper, HomeDataBean.ModulesBean item1, List<HomeDataBean.HomeModuleBean> item2) {
        // Same see-all and paging logic as initUserCommonlyUsed, with pages of six in a 3-column
        // grid.
        AtomicInteger atomicInteger = new AtomicInteger(1);
        helper.setText(R.id.tv_type_name, item1.getName());
        boolean empty;
        empty = TextUtils.isEmpty(item1.getMore_data()) || TextUtils.isEmpty(item1.getMore_type());
        if (item1.getFunctionality() == 0 && empty) {
            helper.setGone(R.id.tv_see_all, false)
                    .setGone(R.id.iv_more, false)
                    .setOnClickListener(R.id.ll_see_all, v -> {
                    });
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
            if (!empty) {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(item1.getModule_id(), item1.getMore_type(), item1.getMore_data(), item1.getName(), item1.getLeft_img()));
            } else {
                helper.setOnClickListener(R.id.ll_see_all, v -> doClick(null, generateMoreType(item1), null, item1.getName(), null));
            }
        }

        List<HomeDataBean.HomeModuleBean> topSixList = new ArrayList<>();
        HomeVipFreeAdapter homeVipFreeAdapter = new HomeVipFreeAdapter(R.layout.adapter_home_vip_free, topSixList);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        rc.setLayoutManager(new GridLayoutManager(mContext, 3));
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(homeVipFreeAdapter);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(mContext, RecyclerView.HORIZONTAL);
        dividerItemDecoration.setGravity(3);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.TRANSPARENT));
        dividerItemDecoration.setSize(mContext.getResources(), R.dimen.dp_9);
        homeVipFreeAdapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean to = topSixList.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());
        });


        helper.setGone(R.id.ll_change, true);
        if (item2.size() <= ONE_PAGE_SIZE_6) {
            helper.setGone(R.id.ll_change, false);
        }

        // With 14 items, bind shows 0-6, then taps show 6-12, 12-14, and 0-6 again.
        helper.getView(R.id.ll_change).setOnClickListener(view -> {
            //动画
            if (rotate != null) {
                helper.getView(R.id.iv_change).startAnimation(rotate);
            }
            //切换效果
            if (item2.size() > ONE_PAGE_SIZE_6 * atomicInteger.get() && item2.size() > ONE_PAGE_SIZE_6 * (atomicInteger.get() + 1)) {
                topSixList.clear();
                topSixList.addAll(item2.subList(ONE_PAGE_SIZE_6 * atomicInteger.get(), ONE_PAGE_SIZE_6 * (atomicInteger.get() + 1)));
                atomicInteger.getAndIncrement();
            } else if (item2.size() > ONE_PAGE_SIZE_6 * atomicInteger.get() && item2.size() <= ONE_PAGE_SIZE_6 * (atomicInteger.get() + 1)) {
                topSixList.clear();
                topSixList.addAll(item2.subList(ONE_PAGE_SIZE_6 * atomicInteger.get(), item2.size()));
                atomicInteger.getAndIncrement();
            } else if (item2.size() <= ONE_PAGE_SIZE_6) {
                topSixList.clear();
                topSixList.addAll(item2.subList(0, item2.size()));
                atomicInteger.set(1);
            } else {
                topSixList.clear();
                topSixList.addAll(item2.size() > ONE_PAGE_SIZE_6 ? item2.subList(0, ONE_PAGE_SIZE_6) : item2);
                atomicInteger.set(1);
            }
            homeVipFreeAdapter.notifyDataSetChanged();
        });
        topSixList.clear();
        topSixList.addAll(item2.size() > ONE_PAGE_SIZE_6 ? item2.subList(0, ONE_PAGE_SIZE_6) : item2);
    }


    /**
     * 今日速递
     */
    private void initTodayList(BaseViewHolder helper, String path, List<HomeDataBean.HomeModuleBean> items, HomeDataBean.ModulesBean item1) {
        // The header image is the module's left image at s500 quality.
        ImageView viewById = helper.getView(R.id.iv_today_list);
        ImageLoadUtils.loadImage(mContext, PictureQuality.s500(path), viewById);
        helper.setText(R.id.tv_today_list, item1.getName());
        // Captured so the see-all lambda reaches mContext through this adapter.
        HomeNewAdapter adapter = this;
        // Play-all sends every item's res id as a string in one PlayDayListAll event on the
        // default EventBus; this adapter doesn't play anything itself.
        helper.setOnClickListener(R.id.bt_play_all, v -> {
            PlayDayListAll playDayListAll = new PlayDayListAll();
            playDayListAll.ids.clear();
            for (HomeDataBean.HomeModuleBean item : items) {
                playDayListAll.ids.add(String.valueOf(item.getRes_id()));
            }
            EventBus.getDefault().post(playDayListAll);
        }).setOnClickListener(R.id.ll_see_all_today_list, v -> {
            // A tap that AntiShake's check flags for this view id is dropped.
            if (AntiShake.instance().check(v.getId())) {
                return;
            }
            adapter.mContext.startActivity(new Intent(adapter.mContext, DayListNewActivity.class));
        });
        HomeTodayAdapter homeHotAdapter = new HomeTodayAdapter(R.layout.adapter_home_today_list, items);
        RecyclerView rc = helper.getView(R.id.rc_today_list);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(homeHotAdapter);
        // Item taps post a PlayDayListItem with that res id instead of opening a screen.
        homeHotAdapter.setOnItemClickListener((adapter1, view, position) -> {
            PlayDayListItem playDayListItem = new PlayDayListItem();
            playDayListItem.id = items.get(position).getRes_id();
            EventBus.getDefault().post(playDayListItem);
        });
    }

    /**
     * 我的城市
     */
    private void initRegions(BaseViewHolder helper, HomeDataBean.ModulesBean item1, List<HomeDataBean.HomeModuleBean> item2) {
        helper.setText(R.id.tv_type_name, item1.getName());
        // The location chip shows only when there is a place name; tapping it opens the city
        // chooser.
        if (TextUtils.isEmpty(item1.getPlace_name())) {
            helper.setGone(R.id.ll_location, false);
        } else {
            helper.setGone(R.id.ll_location, true);
            helper.setText(R.id.tv_location, item1.getPlace_name());
            helper.setOnClickListener(R.id.ll_location, v -> mContext.startActivity(new Intent(mContext, ChooseCityActivity.class)));
        }
        // Same horizontal strip setup as initMaster, with the same item layout.
        HomeRegionAdapter adapter = new HomeRegionAdapter(R.layout.adapter_teacher_read, item2);
        RecyclerView rc = helper.getView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc.setLayoutManager(linearLayoutManager);
        rc.setHasFixedSize(true);
        rc.setNestedScrollingEnabled(false);
        rc.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomeDataBean.HomeModuleBean to = item2.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());

        });
    }

    /**
     * 无限小说
     */
    private void initEndless(BaseViewHolder helper, HomeDataBean.ModulesBean item1) {
        // When created here it is built over endlessList; either way the list shows endlessList,
        // not item1's items.
        if (homeEndlessAdapter == null)
            homeEndlessAdapter = new HomeEndlessAdapter(R.layout.adapter_famous_work, endlessList);
        // Both branches show see-all, so it is visible on every bind regardless of more_data.
        if (!TextUtils.isEmpty(item1.getMore_data()) &&
                !TextUtils.isEmpty(item1.getMore_data())) {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
        } else {
            helper.setGone(R.id.tv_see_all, true)
                    .setGone(R.id.iv_more, true);
        }
        // With null more_data this call takes doClick's null-data path, where more_type alone
        // picks the screen.
        helper.getView(R.id.ll_see_all).setOnClickListener(v -> doClick(item1.getModule_id(), item1.getMore_type(), item1.getMore_data(), item1.getName(), item1.getLeft_img()));

        helper.setText(R.id.tv_type_name, item1.getName());
        RecyclerView rc = helper.getView(R.id.recyclerView);
        RvUtil.initRvLinear(rc, mContext);
        rc.setAdapter(homeEndlessAdapter);
        homeEndlessAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Position indexes endlessList directly.
            HomeDataBean.HomeModuleBean to = endlessList.get(position);
            doClick(to.getId(), to.getType(), to.getData(), to.getName(), to.getPic());

        });
    }


    /**
     * 点击实现跳转
     */
    private void doClick(Long id, String type, String data, String name, String pic) {
        //跳转,
        // res_all---传递参数,name
        if (data == null) {
            // Without data, type alone picks the screen: "res_all" opens the audio list titled
            // name, "channel_all" the channel list with no filters, "school" the school list, and
            // any other type, such as "person" or "hot" from generateMoreType, the channel list
            // for that type.
            if ("res_all".equals(type)) {
                mContext.startActivity(AudioListActivity.initIntent(mContext, name));
            } else if ("channel_all".equals(type)) {
                mContext.startActivity(SeriseListActivity.initIntent(mContext, null, null, null));
            } else if ("school".equals(type)) {
                mContext.startActivity(new Intent(mContext, SchoolResActivity.class));
            } else {
                mContext.startActivity(SeriseListActivity.initIntent(mContext, type, name));
            }
        } else {
            try {
                if ("url".equals(type)
                        || "adver".equals(type)
                        || "user_guide".equals(type)) {
                    data = !data.contains("://") ? "http://" + data : data;
                    mContext.startActivity(DetailWebActivity.initIntent(mContext, data, name));
                    // Returning here keeps URL strings away from the JSON parser below.
                    return;
                }
                // All remaining types need a JSON object in data; invalid JSON throws
                // JSONException, which is caught below, and nothing opens.
                JSONObject jsonObject = new JSONObject(data);
                // optString with a default of "" means a missing topic_name or classify still
                // opens the list, passing an empty string for that key.
                if ("res_all".equals(type)) {
                    mContext.startActivity(AudioListActivity.initIntent(mContext,
                            jsonObject.optString("topic_name", ""),
                            jsonObject.optString("classify", ""),
                            name));
                } else if ("channel_all".equals(type)) {
                    mContext.startActivity(SeriseListActivity.initIntent(mContext,
                            jsonObject.optString("topic_name", ""),
                            jsonObject.optString("classify", ""),
                            name));
                } else if ("res".equals(type)) {
                    // "res" needs an id key, and getString throws JSONException when it is
                    // missing; the play is logged first, then the id goes to the hosting activity,
                    // which must implement SendMessageCommunitor.
                    mLogManager.upLoadLocalPlay(mContext, jsonObject.getString("id"));
                    ((SendMessageCommunitor) activity).sendMessage(jsonObject.getString("id"));

                } else if ("channel".equals(type)) {
                    Intent intent = new Intent(mContext, SeriseDetailActivity.class);
                    // channel_id must be numeric. Long.parseLong throws NumberFormatException,
                    // which is caught below so nothing opens.
                    intent.putExtra("channelId", Long.parseLong(jsonObject.getString("channel_id")));
                    mContext.startActivity(intent);
                } else if ("channel_classify".equals(type)) {
                    // id and pic come from the caller, and pic goes in at s500 quality.
                    Intent intent = SeriseListActivityClassify.initIntent(mContext,
                            jsonObject.optString("topic_name"),
                            jsonObject.optString("classify"),
                            name,
                            id,
                            PictureQuality.s500(pic)
                    );
                    // When a saved record for this id has a channel id other than -1, the detail
                    // screen opens directly and gets the list intent's "params" bundle as
                    // classifyParams; otherwise the classify list opens.
                    SeriesRecord channelFromDB = SeriesRecord.getRecordFromDB(id);
                    if (channelFromDB != null && channelFromDB.getChannelId() != -1) {
                        Intent channelIntent = new Intent(mContext, SeriseDetailActivity.class);
                        channelIntent.putExtra("channelId", channelFromDB.getChannelId());
                        channelIntent.putExtra("classifyParams", intent.getBundleExtra("params"));
                        mContext.startActivity(channelIntent);
                    } else {
                        mContext.startActivity(intent);
                    }
                } else if ("channel_classify_list_type1".equals(type)) {
                    // The classify value is passed as the screen id; a missing key gives an empty
                    // string.
                    Intent intent = new Intent(mContext, CultureNewActivity.class);
                    intent.putExtra("id", jsonObject.optString("classify"));
                    mContext.startActivity(intent);
                } else if ("channel_classify_list".equals(type)) {
                    Intent intent = new Intent(mContext, CultureActivity.class);
                    intent.putExtra("id", jsonObject.optString("classify"));
                    intent.putExtra("title", name);
                    mContext.startActivity(intent);
                } else if ("dazhe".equals(type)) {
                    // dazhe ignores its data and opens the discount screen.
                    mContext.startActivity(new Intent(mContext, DiscountActivity.class));
                } else if ("org_classify".equals(type)) {
                    // org_classify passes the caller's pic and name through, with an empty
                    // description.
                    Intent intent = new Intent(mContext, SchoolDetailActivity.class);
                    intent.putExtra("poster", pic);
                    intent.putExtra("title", name);
                    intent.putExtra("descr", "");
                    // optString gives "" for a missing channel_id, and parsing that throws
                    // NumberFormatException, caught below.
                    intent.putExtra("id", Long.parseLong(jsonObject.optString("channel_id")));
                    mContext.startActivity(intent);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a module's functionality code to a type string; 0 and unknown codes fall back to the
     * module's own more_type. With null data, as initMaster passes it, 4 gives "recent", which
     * opens the channel list for that type.
     */
    private String generateMoreType(HomeDataBean.ModulesBean item1) {
        switch (item1.getFunctionality()) {
            case 0:
                return item1.getMore_type();
            case 1:
                return "person";
            case 2:
                return "hot";
            case 3:
                return "school";
            case 4:
                return "recent";
            case 5:
                return "vip";
            default:
                return item1.getMore_type();
        }
    }
}
