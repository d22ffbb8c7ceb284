/*
 * Shows a paged list of series for one channel or classification, with a bottom player bar.
 * initView binds the views, registers for EventBus events and attaches a SeriseListPresenter
 * fragment. initData wraps the list adapter in a footer adapter and hooks up an endless-scroll
 * listener, and onResume reloads the list on every visit. The presenter answers through
 * getSeriseListSuccess, which fills the adapter and resets the footer, while the scroll listener
 * asks the presenter for further pages. Pay, borrow and return events reset the cached list's
 * timestamp and reload the list.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.SeriseListAdapter;
import com.branevia.heard.eventbus.BorrowSuccess;
import com.branevia.heard.eventbus.PaySuccess;
import com.branevia.heard.eventbus.ReturnBorrow;
import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.SeriseListPresenter;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rule;
import com.branevia.heard.view.PlayView;
import com.branevia.heard.view.SeriseListView;
import com.branevia.heard.widget.EmptyLayout;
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
 * 系列列表
 */
public class SeriseListActivity extends AActivity implements PlayView, PlayManager.Callback, SeriseListView,
		EmptyLayout.EmptyRetry {

	@BindView(R.id.rc_serise_list)
	RecyclerView mRcSeriseList;

	/**
	 * 标题栏文字
	 */
	private static String mTitle;

	/**
	 * 系列列表适配器
	 */
	private SeriseListAdapter mSeriseListAdapter;
	/**
	 * 系列列表查询
	 */
	private SeriseListPresenter mSeriseListPresenter;

	/**
	 * Wraps mSeriseListAdapter with the loading footer. It is the adapter the RecyclerView
	 * actually shows, so data changes must be announced on it.
	 */
	private FooterRecyclerAdapter mFooterRecyclerAdapter;

	/**
	 * Runs when the list is scrolled to its end. The footer state acts as a guard: a Loading
	 * footer means a page request is still running, and without the check a second request would
	 * be sent.
	 */
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRcSeriseList);
			if (state == LoadingFooter.State.Loading) {
				return;
			}

			// The presenter decides whether more pages exist. The footer is set to Loading before
			// the request and back to Normal in getSeriseListSuccess, or to TheEnd when nothing is
			// left.
			if (mSeriseListPresenter.isMoreable()) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(SeriseListActivity.this, mRcSeriseList,
						mSeriseListPresenter.getLimit(), LoadingFooter.State.Loading, null);
				mSeriseListPresenter.getSeriseListMore();
			} else {
				// the end
				RecyclerViewStateUtils.setFooterViewState(SeriseListActivity.this, mRcSeriseList,
						mSeriseListPresenter.getLimit(), LoadingFooter.State.TheEnd, null);
			}
		}
	};


	/**
	 * Carries no extras, so getClassify and getChannelName return null, and the title falls back
	 * to mTitle, the value stored by the last call to another overload.
	 */
	public static Intent initIntent(Context activity) {
		return new Intent(activity, SeriseListActivity.class);
	}

	public static Intent initIntent(Context activity, String channelName, String title) {
		Intent intent = new Intent(activity, SeriseListActivity.class);
		// Storing the title statically gives the extra-less overload a fallback title. This one
		// value is shared by every instance of the screen.
		mTitle = title;
		intent.putExtra("title", title);
		// The channel name goes under "type", which getChannelName reads. No "classify" is set, so
		// refreshState derives its cache id from this name.
		intent.putExtra("type", channelName);
		return intent;
	}

	public static Intent initIntent(Context activity, String channelId, String channelName, String title) {
		Intent intent = new Intent(activity, SeriseListActivity.class);
		mTitle = title;
		intent.putExtra("title", title);
		intent.putExtra("topicName", channelId);
		// The first comma-separated part of classify must parse as a long, because onResume and
		// refreshState call Long.parseLong on it; for example "12,34" gives cache id 12.
		intent.putExtra("classify", channelName);

		return intent;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_serise_list);
		ButterKnife.bind(this);
		// Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
		// events between creation and destruction.
		EventBus.getDefault().register(this);
		mSeriseListPresenter = SeriseListPresenter.newInstance(this);
		// The presenter is a fragment added without a container under the tag
		// "SeriseListPresenter". It is also kept in mSeriseListPresenter for direct calls.
		getSupportFragmentManager().beginTransaction().add(mSeriseListPresenter, "SeriseListPresenter").commit();
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		// Uses the intent's title when present, and falls back to the static mTitle when the extra
		// is absent, as with the one-argument initIntent.
		initDefaultTitleBar(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : mTitle);
		mTitleBar.setLeftClickBack(true);

		mSeriseListAdapter = new SeriseListAdapter(mContext, null);


        mRcSeriseList.setNestedScrollingEnabled(false);
        mRcSeriseList.setLayoutManager(new LinearLayoutManager(mContext));
        mRcSeriseList.setAdapter(mSeriseListAdapter);
		// The footer adapter wraps the list adapter and replaces it on the RecyclerView, so the
		// footer row follows the list items.
		mFooterRecyclerAdapter = new FooterRecyclerAdapter(mSeriseListAdapter);
		mRcSeriseList.setAdapter(mFooterRecyclerAdapter);
        mRcSeriseList.addItemDecoration(new DiverDecoration(this, 1));
        mRcSeriseList.addOnScrollListener(mOnScrollListener);
        RecyclerViewStateUtils.setFooterViewState(mRcSeriseList, LoadingFooter.State.Normal);
		mSeriseListPresenter.setClassify(getClassify());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The classify is passed to the presenter again before each refresh, and the list reloads
		// on every resume, not only the first.
		mSeriseListPresenter.setClassify(getClassify());
		mSeriseListPresenter.reFreshSeriseList();
		bottomPlayView.setResume();

		//从缓存取系列列表失败
		if (ChannelResData.getDataFromDB(getClassify() != null ? Long.parseLong(getClassify().split(",")[0]) : 1) == null) {
			// The cache id is 1 when there is no classify extra. retry then passes the classify
			// again and reloads.
			emptyLayout.showNoNet("暂无网络", this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the bottom player bar before normal dispatch, so the bar sees
        // it even when a child view consumes it.
        bottomPlayView.setTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Plays a single resource: the resource becomes a one-song playlist handed to PlayManager,
	 * dispatch is called, and the bottom bar then reloads its resource.
	 */
	@Override
	public void getResDetailSuccess(ResBean.ItemsBean resRespBeans) {
		Song song = new Song(resRespBeans);
		List<Song> playlist = new ArrayList<>();
		playlist.add(song);
		PlayManager.getInstance(this).getSongs(this, playlist);
		PlayManager.getInstance(this).dispatch();
		bottomPlayView.getRes();
	}

	@Override
	public void onPlayListPrepared(List<Song> playList) {
	}

	@Override
	public void onAlbumListPrepared(List<Album> albumList) {

	}

	@Override
	public void onPlayRuleChanged(Rule rule) {

	}

	@Override
	public void onPlayStateChanged(int state, Song song) {

	}

	@Override
	public void onShutdown() {

	}

	@Override
	public Song getCurrentSong() {
		return null;
	}

    @Override
    public Long getSeriseId() {
        return null;
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    @Override
    public void getSeriseListSuccess(List<ChannelItem> seriseList) {
		// seriseList must be non-null. An empty list shows the no-data state and leaves the
		// adapter contents and the footer as they were.
		if (seriseList.isEmpty()) {
			emptyLayout.showNoData("暂无数据");
			return;
		}
		emptyLayout.show();
        mSeriseListAdapter.setmSeriseList(seriseList);
		// The footer adapter is notified, not mSeriseListAdapter, because the RecyclerView
		// observes the wrapper.
		mFooterRecyclerAdapter.notifyDataSetChanged();
		RecyclerViewStateUtils.setFooterViewState(mRcSeriseList, LoadingFooter.State.Normal);
    }

    @Override
    public void getSeriseTypeSuccess(List<SeriseTypeBean> list) {

    }

	/**
	 * All three events call refreshState on the main thread, where it updates the cache and calls
	 * the presenter.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void paySuccess(PaySuccess paySuccess) {
		refreshState();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void borrowSuccess(BorrowSuccess borrowSuccess) {
		refreshState();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void returnBorrow(ReturnBorrow returnBorrow) {
		refreshState();
	}

	private void refreshState() {
		String channelName = getChannelName();
		long channelId = 0L;
		// A null or empty name keeps id 0. Otherwise each character's code is written out in
		// decimal and the codes are joined: "ab" gives 97 and 98, so the string "9798" and the id
		// 9798.
		if (channelName != null && !channelName.isEmpty()) {
			// derive a numeric id from the character codes of the channel name
			StringBuilder builder = new StringBuilder();
			char[] chars = channelName.toCharArray();
			for (char c : chars) {
				builder.append((int) c);
			}
			try {
				// Once the digit string exceeds the long range, parseLong throws. For example, ten
				// characters of code 97 give 20 digits, so the fallback is Long.MAX_VALUE minus
				// 20.
				channelId = Long.parseLong(builder.toString());
			} catch (NumberFormatException e) {
				// the same id the presenter caches such a list under
				channelId = Long.MAX_VALUE - builder.toString().length();
			}
		}
		// The first part of classify takes precedence over the derived id, as in onResume, but
		// here the fallback is channelId rather than 1.
		ChannelResData dataFromDB = ChannelResData.getDataFromDB(getClassify() != null ? Long.parseLong(getClassify().split(",")[0]) : channelId);
		if (dataFromDB != null) {
			// The cached entry's last timestamp is set to "0" and saved before the reload that
			// follows; nothing is written when the entry is missing.
			dataFromDB.setTimestampLast("0");
			dataFromDB.saveDataToDB();
		}
		mSeriseListPresenter.reFreshSeriseList();
	}

	/**
	 * Null unless the intent came from the four-argument initIntent.
	 */
	@Override
	public String getClassify() {
		return getIntent().getStringExtra("classify");
	}

	@Override
	public String getChannelName() {
		return getIntent().getStringExtra("type");
	}

	/**
	 * Called by the empty layout from the no-network state; it reloads the list with the current
	 * classify.
	 */
	@Override
	public void retry() {
		mSeriseListPresenter.setClassify(getClassify());
		mSeriseListPresenter.reFreshSeriseList();
	}
}
