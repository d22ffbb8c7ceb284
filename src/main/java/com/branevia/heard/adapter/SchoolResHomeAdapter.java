/*
 * Renders a school-resource home screen as a list of modules, picking a layout and binder by item
 * type: a poster banner (1), paged navigation icons (2), a classic-works list with a change button
 * (5) and a teacher-resource grid (17). Type 0 binds an empty layout. convert hands each module to
 * its init method. Banner, navigation and classic clicks all go through doClick, which opens a
 * screen chosen by the item's type string. A non-empty teacherId switches the classic section into
 * teacher mode and is added to detail intents.
 */
package com.branevia.heard.adapter;

import com.branevia.heard.utils.rxjava.util.MyPagerAdapter;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.activity.MyJiaobenResActivity;
import com.branevia.heard.activity.SchoolDetailActivity;
import com.branevia.heard.activity.SchoolTypeActivity;
import com.branevia.heard.activity.TeacherResActivity;
import com.branevia.heard.model.bean.IndicatorItem;
import com.branevia.heard.model.network.SchoolResResponse;
import com.branevia.heard.utils.GlideImageLoader;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.shared.User;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SchoolResHomeAdapter extends BaseMultiItemQuickAdapter<SchoolResResponse.DataBean.ModulesBean, BaseViewHolder> {

    /**
     * Loaded once in the constructor and shared by every classic module's change button; each tap
     * replays it on that module's icon.
     */
    private Animation rotate;
    private AActivity activity;
    private String teacherId;

    public SchoolResHomeAdapter(@Nullable List<SchoolResResponse.DataBean.ModulesBean> data, AActivity activity, String teacherId) {
        super(data);
        this.activity = activity;
        rotate = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_anim);
        this.teacherId = teacherId;
        // Type 0 has no case in convert, so those modules show the empty layout with nothing
        // bound; types 5 and 17 share a layout but are filled differently.
        addItemType(0, R.layout.include_null);
        addItemType(1, R.layout.include_home_banner);
        addItemType(2, R.layout.include_school_nav);
        addItemType(5, R.layout.include_home_list);
        addItemType(17, R.layout.include_home_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolResResponse.DataBean.ModulesBean item) {
        switch (item.getItem_type()) {
            case 1:
                initBanner(helper, Objects.requireNonNull(item.getItems()));
                break;
            case 2:
                initNav(helper, item.getItems());
                break;
            case 5:
                initClassic(helper, item, item.getItems());
                break;
            case 17:
                initTeacherRes(helper, item, item.getItems());
                break;
        }
    }

    /**
     * Builds the s800 poster URLs first and returns before touching the banner when there are
     * none, so an empty module leaves the banner unconfigured.
     */
    private void initBanner(BaseViewHolder helper, @NonNull final List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items) {
        List<String> posters = new ArrayList<>();
        for (SchoolResResponse.DataBean.ModulesBean.ItemsBean itemsBean : items) {
            posters.add(PictureQuality.s800(itemsBean.getPoster()));
        }
        if (posters.isEmpty()) return;
        Banner banner = helper.getView(R.id.banner);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Height is half the screen width, so a 1080 px wide screen gives a 540 px tall banner.
        int width = (dm.widthPixels) / 2;
        ViewGroup.LayoutParams params =  banner.getLayoutParams();
        params.height = width ;
        banner.setLayoutParams(params);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setImages(posters);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
        // The banner position indexes items directly because posters was built from items in the
        // same order with nothing skipped.
        banner.setOnBannerListener(position -> {
            SchoolResResponse.DataBean.ModulesBean.ItemsBean itemsBean = items.get(position);
            doClick(itemsBean, itemsBean.getType(), itemsBean.getName(), itemsBean.getPoster(), itemsBean.getDescr(), Objects.requireNonNull(itemsBean.getData()).getClassify_res_id(), Objects.requireNonNull(itemsBean.getData()).getClassify_id(), itemsBean.getRes_count());
        });
    }

    /**
     * Splits the items into pages of eight, each a four-column grid with its own adapter, and
     * gives the pages to the ViewPager plus a dot indicator.
     */
    private void initNav(BaseViewHolder helper, List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items) {
        ViewPager viewPager = helper.getView(R.id.vp);
        // 需要viewpager展示的页数
        final int page;
        // Ceiling of size / 8: 19 items give 2 with remainder 3, so 3 pages; 16 give exactly 2; an
        // empty list gives 0 pages and a hidden indicator.
        if (items.size() % 8 == 0) {
            page = (items.size() / 8);
        } else {
            page = (items.size() / 8) + 1;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            final View linearLayout = LayoutInflater.from(mContext).inflate(R.layout.include_home_nav_item, null);
            final List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items1 = new ArrayList<>();
            // A partial last page runs from i*8 to the end, a full page takes eight: with 19 items
            // the slices are 0..8, 8..16 and 16..19.
            if (items.size() > i * 8 && items.size() < (i + 1) * 8) {
                items1.addAll(items.subList(i * 8, items.size()));
            } else {
                if (items.size() > i * 8) {
                    if (items.size() >= (i + 1) * 8) {
                        items1.addAll(items.subList(i * 8, (i + 1) * 8));
                    }
                }
            }
            final RecyclerView recyclerView = linearLayout.findViewById(R.id.rv_info);
            RvUtil.initRvGrid(recyclerView, mContext, 4);
            // Each page has its own items1, so the click position is relative to that page, not
            // the module.
            SchoolResHomeNavAdapter adapter = new SchoolResHomeNavAdapter(R.layout.item_nav, items1);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                SchoolResResponse.DataBean.ModulesBean.ItemsBean itemsBean = items1.get(position);
                doClick(itemsBean, itemsBean.getType(), itemsBean.getName(), itemsBean.getPoster(), itemsBean.getDescr(), Objects.requireNonNull(itemsBean.getData()).getClassify_res_id(),
                        Objects.requireNonNull(itemsBean.getData()).getClassify_id(), itemsBean.getRes_count());
            });
            views.add(linearLayout);
        }
        whenIndicatorMoreOne(helper, viewPager, page);
        // Keeps every page alive so the grids are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(page);
        viewPager.setAdapter(new MyPagerAdapter(views));
    }

    /**
     * Uses the holder's rv_info as the indicator row, separate from each page's grid. Listeners
     * are cleared first because a recycled holder brings the same ViewPager back, and an old
     * listener would keep updating an old dot list.
     */
    private void whenIndicatorMoreOne(BaseViewHolder helper, ViewPager viewPager, int page) {
        final RecyclerView recyclerView = helper.getView(R.id.rv_info);
        viewPager.clearOnPageChangeListeners();
        if (page <= 1) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // One column per page keeps all dots in a single row; the first starts selected to
            // match page 0.
            RvUtil.initRvGrid(recyclerView, mContext, page);
            final List<IndicatorItem> indicatorItems = new ArrayList<>();
            for (int i = 0; i < page; i++) {
                indicatorItems.add(new IndicatorItem(i == 0));
            }
            final IndicatorAdapter indicatorAdapter = new IndicatorAdapter(R.layout.indicator_item, indicatorItems);
            recyclerView.setAdapter(indicatorAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every dot, then selects the new page's, so exactly one is selected;
                    // the list has one entry per page, so position is always in range.
                    for (IndicatorItem indicatorItem : indicatorItems) {
                        indicatorItem.select = false;
                    }
                    indicatorItems.get(position).select = true;
                    indicatorAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Shows at most the first four items in a two-column grid. The more controls and the header
     * link to TeacherResActivity appear only when moreData is non-empty; otherwise the listener is
     * set to null so a recycled holder loses any earlier one.
     */
    private void initTeacherRes(BaseViewHolder helper, SchoolResResponse.DataBean.ModulesBean item, List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items) {
        helper.setText(R.id.tv_type_name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.rv_info);
        RvUtil.initRvGrid(recyclerView, mContext, 2);
        if (item.getMoreData().isEmpty()) {
            helper.setGone(R.id.ll_more, false).setGone(R.id.iv_more, false);
            helper.setOnClickListener(R.id.rl, null);
        } else {
            helper.setGone(R.id.ll_more, true).setGone(R.id.iv_more, true);
            helper.setOnClickListener(R.id.rl, v -> mContext.startActivity(new Intent(mContext, TeacherResActivity.class)));
        }
        List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items1 = items;
        if (items.size() > 4) {
            items1 = items.subList(0, 4);
        }
        recyclerView.setAdapter(new SchoolTeacherResAdapter(R.layout.adapter_school_teacher_res_item, items1));
    }

    /**
     * Shows the items numMax at a time; each tap on the change button moves to the next slice and
     * wraps to the first after the last.
     */
    private void initClassic(BaseViewHolder helper, SchoolResResponse.DataBean.ModulesBean item, List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items) {
        // Mutable holder so the click lambda keeps the next slice index between taps; it starts at
        // 1 because slice 0 is shown at bind time, and each bind starts a new counter.
        final AtomicInteger integer = new AtomicInteger(1);
        // The change handler refills this list and notifies the adapter, and item clicks read from
        // it, so a click maps to the slice on screen.
        final List<SchoolResResponse.DataBean.ModulesBean.ItemsBean> items1 = new ArrayList<>();
        helper.setText(R.id.tv_type_name, item.getName()).setGone(R.id.ll_more, false).setGone(R.id.iv_more, false)
                .setGone(R.id.ll_change, true);
        if (teacherId != null && !teacherId.isEmpty()) {
            helper.setGone(R.id.rl, false);
        }
        SchoolResHomeClassicAdapter adapter = new SchoolResHomeClassicAdapter(R.layout.adapter_famous_work, items1, teacherId);
        RecyclerView recyclerView = helper.getView(R.id.rv_info);
        RvUtil.initRvLinear(recyclerView, mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            SchoolResResponse.DataBean.ModulesBean.ItemsBean itemsBean = items1.get(position);
            doClick(itemsBean, itemsBean.getType(), itemsBean.getName(), itemsBean.getPoster(), itemsBean.getDescr(), Objects.requireNonNull(itemsBean.getData()).getClassify_res_id(),
                    Objects.requireNonNull(itemsBean.getData()).getClassify_id(), itemsBean.getRes_count());
        });
        helper.getView(R.id.ll_change).setOnClickListener(v -> {
            if (rotate != null){
                helper.getView(R.id.iv_change).startAnimation(rotate);
            }
            // With N = numMax and k the counter: a full slice k while more than N*(k+1) items
            // exist, a partial last slice when the end falls inside it, the whole list when it
            // fits in one slice, else back to slice 0 with k reset. E.g. 7 items, N = 3: bind
            // shows 0..3; taps then show 3..6 (k becomes 2), 6..7 (k becomes 3), then 0..3 with k
            // back to 1.
            if (items.size() > item.getNumMax() * integer.get() && items.size() > item.getNumMax() * (integer.get() + 1)) {
                items1.clear();
                items1.addAll(items.subList(item.getNumMax() * integer.get(), item.getNumMax() * (integer.get() + 1)));
                integer.getAndIncrement();
            } else if ( items.size() > item.getNumMax() * integer.get() && items.size() <= item.getNumMax() * (integer.get() + 1)) {
                items1.clear();
                items1.addAll(items.subList(item.getNumMax() * integer.get(), items.size()));
                integer.getAndIncrement();
            } else if (items.size() <= item.getNumMax()) {
                items1.clear();
                items1.addAll(items.subList(0, items.size()));
                integer.set(1);
            } else {
                items1.clear();
                if (items.size() > item.getNumMax()){
                    items1.addAll(items.subList(0, item.getNumMax()));
                }else {
                    items1.addAll(items);
                }
                integer.set(1);
            }
            adapter.notifyDataSetChanged();
        });
        // First slice at bind time: the first numMax items, or all of them when there are fewer.
        items1.clear();
        if (items.size() > item.getNumMax()){
            items1.addAll(items.subList(0, item.getNumMax()));
        }else {
            items1.addAll(items);
        }
    }

    /**
     * Dispatches on the type string: classify_res opens SchoolDetailActivity with classify_res_id
     * and the home and top flags, classify opens SchoolTypeActivity with classify_id,
     * teacher_upload opens MyJiaobenResActivity with the category id as a string and the user's
     * org id; any other type does nothing.
     */
    private void doClick(SchoolResResponse.DataBean.ModulesBean.ItemsBean itemsBean, String type, String name, String poster, String descr, Long classify_res_id, Long classify_id, int res_count) {
        try {
            if ("classify_res".equals(type)) {
                Intent intent = new Intent(mContext, SchoolDetailActivity.class);
                intent.putExtra("poster", poster);
                intent.putExtra("title", name);
                intent.putExtra("descr", descr);

                if (teacherId != null && !teacherId.isEmpty())
                    intent.putExtra("teacher_id", teacherId);
                intent.putExtra("is_add_home", itemsBean.getData().is_add_home());
                intent.putExtra("is_top", itemsBean.getData().is_top());
                intent.putExtra("id", classify_res_id);
                mContext.startActivity(intent);
            } else if ("classify".equals(type)) {
                Intent intent = new Intent(mContext, SchoolTypeActivity.class);
                intent.putExtra("poster", poster);
                intent.putExtra("title", name);
                intent.putExtra("descr", descr);
                intent.putExtra("id", classify_id);
                mContext.startActivity(intent);
            } else if ("teacher_upload".equals(type)) {
                Intent intent = new Intent(mContext, MyJiaobenResActivity.class);
                intent.putExtra("classify_id", String.valueOf(classify_id));
                intent.putExtra("org_id_pub", User.orgId().toString());
                mContext.startActivity(intent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
