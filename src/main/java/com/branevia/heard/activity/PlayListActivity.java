/*
 * Lists the tracks of the play queue and lets the user clear that queue from the title bar. The
 * tracks come either from a list passed in the intent or from PlayManager's current total list,
 * and initData picks the source by whether the "playList" extra is present. It shows an empty
 * layout when there are no items and otherwise sets up the RecyclerView; retry reloads from the
 * same source. The activity also forwards resume and touch events to the inherited bottom play
 * view. When a resource detail arrives, it hands it to PlayManager as a one-song list and starts
 * dispatch.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.PlayListAdapter;
import com.branevia.heard.eventbus.ClosePlay;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.utils.MediaUtils;
import com.branevia.heard.view.PlayView;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.recycleview.DiverDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放界面列表
 */
public class PlayListActivity extends AActivity implements PlayView,EmptyLayout.EmptyRetry{
  @BindView(R.id.rc_play_list)
  RecyclerView mRcPopularList;
  private PlayListAdapter mPlayListAdapter;

  public static Intent initIntent(Context context) {
    Intent intent = new Intent(context, PlayListActivity.class);
    return intent;
  }

  public static Intent initIntent(Context context, List<ResBean.ItemsBean> itemsBeanList) {
    Intent intent=new Intent(context,PlayListActivity.class);
    // The cast requires the list's runtime class to be Serializable, such as ArrayList; any other
    // implementation fails with ClassCastException before the intent is built.
    intent.putExtra("playList", (Serializable) itemsBeanList);
    return intent;
  }
  @Override
  protected void initView() {
    setContentView(R.layout.activity_play_list);
    ButterKnife.bind(this);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    initDefaultTitleBar(R.string.title_play_list);
    mTitleBar.setRightText(R.string.empty_list);
    mTitleBar.setRightTextC(R.color.colorPrimary2);
    mTitleBar.setLeftClickBack(true);
    // The title bar takes a Kotlin function, so the lambda returns Unit.INSTANCE. The right-hand
    // text acts as the clear-list button.
    mTitleBar.onClick(() -> {
      onRightClick();
      return Unit.INSTANCE;
    });
      // Without the extra, PlayManager's total list is converted to the adapter's item type; with
      // it, the passed list is used as it stands.
      if (getIntent().getSerializableExtra("playList") == null) {
          mPlayListAdapter = new PlayListAdapter(mContext, MediaUtils.converFromRes
                  (PlayManager.getInstance(mContext).getTotalList()));
      } else {
          mPlayListAdapter = new PlayListAdapter(mContext, (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("playList"));
      }
      //如果传入数据为空，展示空布局
      if (mPlayListAdapter.getmResList().isEmpty()) {
          // Returning here leaves the RecyclerView without a layout manager or adapter, so the
          // remaining setup only happens for a non-empty list.
          emptyLayout.showNoData("暂无播放任务");
          return;
      } else {
          emptyLayout.show();
      }
      mRcPopularList.setLayoutManager(new LinearLayoutManager(mContext));
      mRcPopularList.setAdapter(mPlayListAdapter);
  mRcPopularList.addItemDecoration(new DiverDecoration(mContext, 1));
    mPlayListAdapter.notifyDataSetChanged();
    mPlayListAdapter.setMoreAble(false);
  }

  /**
   * 清空播放列表
   */
  public void onRightClick(){
      // Subscribers to ClosePlay on the default EventBus are notified before the lists are
      // emptied.
      EventBus.getDefault().post(new ClosePlay());
    PlayManager manager =  PlayManager.getInstance(mContext);
    // Both lists are emptied in place rather than replaced, so any other holder of the same list
    // objects sees the clear. The activity finishes whether or not this branch ran.
    if(manager.getTotalList() != null && mPlayListAdapter.getmResList() != null){
      manager.getTotalList().removeAll(manager.getTotalList());
      mPlayListAdapter.getmResList().removeAll(mPlayListAdapter.getmResList());
      manager.stop();
      mPlayListAdapter.notifyDataSetChanged();
      mRcPopularList.setAdapter(mPlayListAdapter);
        PlayManager.getInstance(getApplicationContext()).stop();
      emptyLayout.showNoData("暂无播放任务");
    }
     finish();
  }


  @Override
  protected void onStart() {
    super.onStart();
  }


  @Override
  protected void onResume() {
    super.onResume();
    bottomPlayView.setResume();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Each touch is first shown to the bottom play view, and super's result is returned, so the
    // forwarding never consumes the event.
    bottomPlayView.setTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

    @Override
    public void getResDetailSuccess(ResBean.ItemsBean itemsBean) {
        // The item is wrapped as a single Song and handed to PlayManager before dispatch runs. The
        // bottom view then refreshes its resource.
        Song song = new Song(itemsBean);
        List<Song> songList = new ArrayList<>();
        songList.add(song);
        PlayManager.getInstance(this)
                .getSongs(this, songList);
        PlayManager.getInstance(this)
                .dispatch();
        bottomPlayView.getRes();
    }

    @Override
    public void retry() {
        // Uses the same extra check as initData, so a retry reloads the source the screen was
        // opened with.
        if (getIntent().getSerializableExtra("playList") == null) {
            emptyLayout.show();
            mPlayListAdapter.setmResList(MediaUtils.converFromRes(PlayManager.getInstance(mContext).getTotalList()));
            mPlayListAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.show();
            mPlayListAdapter.setItemsBeanList((List<ResBean.ItemsBean>) getIntent().getSerializableExtra("playList"));
            mPlayListAdapter.notifyDataSetChanged();
        }

    }
}
