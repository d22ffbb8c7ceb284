/*
 * Shows a topic's or classify's works in three swipeable pages, one AudioListFragment each, under
 * a row of tabs. The page index doubles as the fragment's "type" argument (0 recommended, 1
 * popular, 2 by length). The tabs and the pager keep each other in step: a tap moves the pager,
 * and a page change selects the tab. The bottom play bar gets this screen's resume and touch
 * events, and a work a row asks to play is handed to PlayManager here.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.fragment.AppFragmentPagerAdapter;
import com.branevia.heard.fragment.AudioListFragment;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * All works of a topic or classify, in three pages: recommended, popular and by length, each an
 * AudioListFragment of that type.
 */
public class AudioListActivity extends AActivity {
    private static final String[] TABS = {"推荐", "热度", "时长"};

    public static Intent initIntent(Context context, String title) {
        // Each page then gets an empty topic_name and classify.
        return initIntent(context, "", "", title);
    }

    public static Intent initIntent(Context context, String topicName, String classify, String title) {
        return new Intent(context, AudioListActivity.class)
                .putExtra("topic_name", topicName)
                .putExtra("classify", classify)
                .putExtra("title", title);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_audio_list);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initTitleBar(getIntent().getStringExtra("title"));
        List<Fragment> pages = new ArrayList<>();
        // type is the page's index, so the pages must be made in the order of TABS.
        for (int type = 0; type < TABS.length; type++) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            args.putString("topic_name", getIntent().getStringExtra("topic_name"));
            args.putString("classify", getIntent().getStringExtra("classify"));
            AudioListFragment page = new AudioListFragment();
            page.setArguments(args);
            pages.add(page);
        }
        ViewPager pager = findViewById(R.id.vp_audio_list);
        // A limit of 3 keeps all three pages alive once they are made, so switching tabs does not
        // rebuild a list.
        pager.setOffscreenPageLimit(TABS.length);
        pager.setAdapter(new AppFragmentPagerAdapter(getSupportFragmentManager(), pages));
        // Same order as TABS: tabIds[i] is the tab of page i.
        int[] tabIds = {R.id.tv_tab_recommend, R.id.tv_tab_popular, R.id.tv_tab_time};
        for (int i = 0; i < tabIds.length; i++) {
            final int page = i;
            TextView tab = findViewById(tabIds[i]);
            tab.setText(TABS[i]);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabIds.length; i++) {
                    // Only the tab whose index equals the new page is selected; e.g. position 2
                    // selects tv_tab_time and clears the other two.
                    findViewById(tabIds[i]).setSelected(i == position);
                }
            }
        });
        // The listener was added after the adapter, so it never reports the first page; tab 0 is
        // selected by hand.
        findViewById(tabIds[0]).setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bottom bar sees every touch before normal dispatch, but the result returned is still
        // the activity's own.
        bottomPlayView.setTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A row's 播放: the work the backend answered plays alone, shown in the bottom bar. */
    @Override
    public void getResDetailSuccess(ResBean.ItemsBean dataBean) {
        List<Song> songs = new ArrayList<>();
        songs.add(new Song(dataBean));
        // PlayManager is handed a list of exactly one Song built from the item; then dispatch is
        // called and the bottom bar reloads through getRes.
        PlayManager.getInstance(this).getSongs(this, songs);
        PlayManager.getInstance(this).dispatch();
        bottomPlayView.getRes();
    }
}
