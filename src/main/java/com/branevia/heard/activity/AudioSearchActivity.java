/*
 * Runs the audio search screen: it suggests terms from the stored search history as the user
 * types, shows hot-search tags, and on Enter or the search icon fetches audio results through the
 * presenter and matching channels directly. initView must run before initData, because initData
 * uses the bound views and the presenter that initView creates. The history is one comma-separated
 * string in User, newest first, which onKey prepends to and onTextChanged splits and filters. For
 * non-test users every returned item and channel is marked purchased, and audio results with a
 * repeated URL are merged.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.adapter.AudioListAdapter;
import com.branevia.heard.adapter.SearchChannelAdapter;
import com.branevia.heard.adapter.SmartKeyAdapter;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioSearchPresenter;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.HotSearchResponse;
import com.branevia.heard.utils.rxjava.response.ResResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.AudioSearchView;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioSearchActivity extends AActivity implements AudioSearchView, TextWatcher,
				SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener{


	@BindView(R.id.et_serach)
	EditText mEtSerach;
	@BindView(R.id.tag_flow)
	TagFlowLayout mTagFlow;                             //热门搜索
	@BindView(R.id.rc_default_data)
	RecyclerView mRcDefaultData;                        //默认加载数据
	@BindView(R.id.rc_audio_list)
	RecyclerView mRcAudioList;
	@BindView(R.id.ll_hot_search)
	LinearLayout mLlHotSearch;
	@BindView(R.id.ll_search_result)
	LinearLayout mLlSearchResult;
	@BindView(R.id.rl_search)
	RelativeLayout mRlSearch;
	@BindView(R.id.tv_search_count)
	TextView mTvSearchCount;
	@BindView(R.id.img_title_bar_left)
	ImageView mImgTitleBarLeft;
	@BindView(R.id.rc_series_list)
	RecyclerView mRcSeriesList;
	@BindView(R.id.tv_search_series_count)
	TextView mTvSearchSeriesCount;
	private AudioListAdapter mAudioListAdapter;
	private AudioSearchPresenter mAudioSearchPresenter;
	private FooterRecyclerAdapter mFooterRecyclerAdapter;

	private List<ResResponse.DataBean.ChannelBean> mChannels = new ArrayList<>();
	private SearchChannelAdapter mChannelAdapter;

	/**
	 * Stores the word under "keyWords"; initData reads that key and, if it is non-empty, starts a
	 * search at once instead of loading hot keys.
	 */
	public static Intent initIntent(Context context, String topicName) {
		Intent intent = new Intent(context, AudioSearchActivity.class);
		intent.putExtra("keyWords",topicName);
		return intent;
	}
	private List<String> mHistorySearch  = new ArrayList<>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_audio_search);
		setStatuBarTran();
		ButterKnife.bind(this);
		mAudioSearchPresenter = AudioSearchPresenter.newInstance(this);
		getSupportFragmentManager().beginTransaction().add(mAudioSearchPresenter,"AudioSearchPresenter").commit();
		mAudioSearchPresenter.setmContext(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// bottomPlayView comes from the base activity and is told about each resume.
		bottomPlayView.setResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the bottom player view first and is then dispatched normally, so the
		// screen still gets the event.
		bottomPlayView.setTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	public static Intent initIntent(Context context) {
		return new Intent(context, AudioSearchActivity.class);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		mRlSearch.setBackgroundColor(Color.WHITE);
		mEtSerach.setBackgroundResource(R.drawable.shape_round_conner_gray);
		mEtSerach.setOnKeyListener(this);
		mEtSerach.addTextChangedListener(this);
		final InputFilter emojiFilter = new InputFilter() {
			// Any match anywhere in the inserted text rejects the whole insertion. Returning ""
			// drops it and shows a warning; returning null keeps the text as typed.
			Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u0030-\\u007f][\\u20d0-\\u20ff]|[\\u0080-\\u00ff]", 66);

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					ToastUtil.warn("不支持输入表情");
					return "";
				}
				return null;
			}
		};
		// setFilters replaces any filters already on the field, so this becomes its only one.
		mEtSerach.setFilters(new InputFilter[]{emojiFilter});
		mAudioListAdapter = new AudioListAdapter(mContext, null);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setAutoMeasureEnabled(true);
		mRcAudioList.setLayoutManager(manager);
		mRcAudioList.setNestedScrollingEnabled(false);
		mRcAudioList.addItemDecoration(new DiverDecoration(this,1));
		// The audio adapter is wrapped so the list can show a loading footer. Any later change
		// must be reported to this wrapper, because the wrapper is the adapter attached to the
		// list.
		mFooterRecyclerAdapter = new FooterRecyclerAdapter( mAudioListAdapter);
		mRcAudioList.setAdapter(mFooterRecyclerAdapter);
		RecyclerViewStateUtils.setFooterViewState(mRcAudioList, LoadingFooter.State.Normal);
		mRcDefaultData.setLayoutManager(new LinearLayoutManager(mContext));
		hotSearch();
		String keyWords = getIntent().getStringExtra("keyWords");
		if (!TextUtils.isEmpty(keyWords)) {
			// Setting the text also fires onTextChanged, so history suggestions may open. The text
			// is set before the request so getKeyWords already returns the passed word.
			mEtSerach.setText(keyWords);
			mAudioSearchPresenter.getAudioList();
		}else{
			mAudioSearchPresenter.getHotKey();
		}
	}

	/**
	 * @Description 获取专辑
	 */
	private void getChannelRes( String keyWords){
		// Null or empty text sends no request. Text made only of spaces is not trimmed here and is
		// sent.
		if (TextUtils.isEmpty(keyWords)){
			return ;
		}
		Request.request(HttpUtil.res().search(keyWords,""+ User.orgId(),User.template()), "搜索专题", new Result<ResResponse>() {

			@Override
			public void get(ResResponse response) {
				// A null response leaves the previous channel list and count on screen. Otherwise
				// the list is cleared and refilled in place, because the channel adapter holds
				// this same list object.
				if(response!=null) {
					mChannels.clear();
					//设置已购买
					if (!User.isTestUser()){
						for (ResResponse.DataBean.ItemsBean item : response.getData().getItems()){
							item.setPurchased(1);
						}
						for (ResResponse.DataBean.ChannelBean channel : response.getData().getChannel()){
							channel.setPurchased(1);
						}
					}
					mChannels.addAll(response.getData().getChannel());
					mTvSearchSeriesCount.setText("为您找到"+mChannels.size() + "个专题");
					initChannelRecycler();
				}
			}

			@Override
			public void over(boolean success) {

			}
		});
	}


	@Override
	public void getResDetailSuccess(ResBean.ItemsBean resById) {
		// Wraps the single fetched resource in a one-song list and hands it to the player, then
		// the bottom view reloads what is playing.
		Song song = new Song(resById);
		List<Song> songs1 = new ArrayList<>();
		songs1.add(song);
		PlayManager.getInstance(this).getSongs(this,songs1);
		PlayManager.getInstance(this).dispatch();
		bottomPlayView.getRes();
	}

	/**
	 * @Description 专辑列表
	 */
	private void initChannelRecycler() {
		findViewById(R.id.tv_series_text).setVisibility(View.VISIBLE);
		// The adapter is created once and bound to mChannels. Later calls only notify it, and that
		// works because getChannelRes changes that list in place.
		if (mChannelAdapter==null){
			mChannelAdapter = new SearchChannelAdapter(R.layout.adapter_search_series_item,mChannels);
			RvUtil.initRvLinear(mRcSeriesList,this);
			mRcSeriesList.setAdapter(mChannelAdapter);
			mChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
				// Keeps the clicked channel id in a static field on the application; onDestroy
				// sets it back to 0.
				AApplication.mCurrentClickChannelId = mChannels.get(position).getChannel_id();
				Intent intent = new Intent(getApplicationContext(), SeriseDetailActivity.class);
				intent.putExtra("channelId",mChannels.get(position).getChannel_id());
				startActivity(intent);
			});
		}else{
			mChannelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AApplication.mCurrentClickChannelId = 0;

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// Suggestions are hidden before each edit; onTextChanged shows them again only when
		// something matches.
		mRcDefaultData.setVisibility(View.GONE);
	}

	private List<String> smartKeys = new ArrayList<>();
	private SmartKeyAdapter smartKeyAdapter;
	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		mRcDefaultData.setVisibility(View.VISIBLE);
		smartKeys.clear();
		// Substring match against every history entry. With history "cat,dog,cat", typing "c"
		// gives [cat, cat], and the dedupe below reduces that to [cat]. An empty query matches
		// every entry.
		mHistorySearch = Arrays.asList(User.historySearch().split(","));
		for (String s : mHistorySearch){
			if (s.contains(charSequence.toString())){
				smartKeys.add(s);
			}
		}
		if (smartKeys.size()==0){
			mRcDefaultData.setVisibility(View.GONE);
			return;
		}
		// Removes duplicate entries, since history keeps repeats. LinkedHashSet keeps the
		// history order.
		LinkedHashSet set = new LinkedHashSet(smartKeys);
		smartKeys.clear();
		smartKeys.addAll(set);
		// The adapter is created once on smartKeys, and that list is refilled in place, so
		// notifyDataSetChanged is enough after the first time.
		if (smartKeyAdapter==null){
			smartKeyAdapter = new SmartKeyAdapter(R.layout.tag_hot_search,smartKeys);
			mRcDefaultData.setAdapter(smartKeyAdapter);
			smartKeyAdapter.setOnItemClickListener((adapter, view, position) -> {
				// setText fires onTextChanged, which shows the list again, so the hide has to come
				// after it.
				mEtSerach.setText(smartKeys.get(position));
				mRcDefaultData.setVisibility(View.GONE);
			});
		}else{
			smartKeyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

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
	public void getAudioListSuccess(List<ResBean.ItemsBean> data) {
		// Test users get neither the purchased flag nor the URL dedupe. The list is cleared and
		// refilled in place, so the caller must pass a mutable list.
		if (!User.isTestUser()){
			for (ResBean.ItemsBean item : data){
				item.setPurchased(1);
			}
			// Keyed by URL, so of items sharing a URL only the last one is kept. The result order
			// follows the server.
			Map<String,ResBean.ItemsBean> tempMap = new LinkedHashMap<String,ResBean.ItemsBean>();
			for (ResBean.ItemsBean item : data){
				tempMap.put(item.getUrl(),item);
			}
			data.clear();
			for (String s : tempMap.keySet()){
				data.add(tempMap.get(s));
			}
		}
		mRcDefaultData.setVisibility(View.GONE);
		mLlHotSearch.setVisibility(View.GONE);
		mTagFlow.setVisibility(View.GONE);
		mLlSearchResult.setVisibility(View.VISIBLE);
		mTvSearchCount.setText("为您找到了"+data.size()+"条音频资源");
		mAudioListAdapter.setmItemsList(data);
		// Notifying the footer wrapper redraws the rows the inner adapter now holds. The footer is
		// then reset to Normal using the presenter's page limit.
		mFooterRecyclerAdapter.notifyDataSetChanged();
		RecyclerViewStateUtils.setFooterViewState(AudioSearchActivity.this, mRcAudioList, mAudioSearchPresenter.getLimit(), LoadingFooter.State.Normal, null);
	}

	@Override
	public void getAudioListFail(String error) {
		showTip(error,false);
	}

	@Override
	public String getKeyWords() {
		// Surrounding spaces are removed, unlike the raw text that getChannelRes receives.
		return mEtSerach.getText().toString().trim();
	}

	@Override
	public String getTopicName() {
		// Reads the "topicName" extra; Intent returns null when that extra is absent.
		return getIntent().getStringExtra("topicName");
	}
	/**
	 * @Description 热门搜索
	 */
	private void hotSearch(){
		Request.request(HttpUtil.res().hotSearch(), "热门搜索", new Result<HotSearchResponse>() {
			@Override
			public void get(HotSearchResponse response) {
				if (response.getData()!=null){
					mLlHotSearch.setVisibility(View.GONE);
					String hotStr = response.getData();
					// The server sends the hot terms as one comma-separated string, and each term
					// becomes one tag.
					String [] hots = hotStr.split(",");
					mTagFlow.setAdapter(new TagAdapter<String>(Arrays.asList(hots)) {

						@Override
						public View getView(FlowLayout parent, int position, String bean) {
							// Inflated without attaching to the parent; the flow layout adds the
							// returned view itself.
							View view = LayoutInflater.from(getApplicationContext())
											.inflate(R.layout.tag_hot_search,
															mTagFlow, false);
							TextView tvTag =  view.findViewById(R.id.tv);
							tvTag.setBackgroundResource(R.drawable.bg_hot_search);
							tvTag.setText(bean);
							return tvTag;
						}

					});
					mTagFlow.setOnTagClickListener((view, position, parent) -> {
						TextView textView = view.findViewById(R.id.tv);
						// Clicking a tag only fills the field, which may open suggestions; it does
						// not start a search. Returning true marks the click as handled.
						mEtSerach.setText(textView.getText().toString());
						return true;
					});
				}else{
					mLlHotSearch.setVisibility(View.GONE);
				}
			}

			@Override
			public void over(boolean success) {

			}
		});

	}


	@OnClick({  R.id.img_title_bar_left,R.id.iv_search_org})
	public void onViewClicked(View view) {
		// AntiShake rejects a repeat click on the same view id, and the method then returns doing
		// nothing.
		if (AntiShake.instance().check(view.getId()))return;
		switch (view.getId()) {
			case R.id.img_title_bar_left:
				DeviceUtils.hideSoftKeyboard(mContext, getCurrentFocus());
				finish();
				break;
			case R.id.iv_search_org:
				// The audio list is reloaded through the presenter and the channels are fetched
				// here, both for the current text.
				mAudioSearchPresenter.reFreshRes();
				getChannelRes(mEtSerach.getText().toString());
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// While suggestions are showing, Back only closes them and the event is consumed.
			// Otherwise the activity finishes and super still receives the key.
			if (mRcDefaultData.getVisibility()==View.VISIBLE){
				mRcDefaultData.setVisibility(View.GONE);
				return true;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getResByIdSuccess(ResBean.ItemsBean bean) {

	}

	@Override
	public boolean onKey(View view, int KeyCode, KeyEvent keyEvent) {
      // Acting only on ACTION_DOWN keeps one Enter press from searching twice, once on the down
      // event and once on the up event.
      if (KeyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				mAudioSearchPresenter.reFreshRes();
				getChannelRes(mEtSerach.getText().toString());
				String s= User.historySearch();
				if (!TextUtils.isEmpty(mEtSerach.getText().toString())){
					// The new term is prepended, for example "dog" onto "cat," gives "dog,cat,".
					// On an empty history it gives "dog,", and splitting that drops the trailing
					// empty part.
					StringBuilder builder = new StringBuilder(mEtSerach.getText().toString()).append(",");
					builder.append(s);
// 记录输入的纪录
					User.editHistorySearch(builder.toString());
				}
			}
			// Returning false lets the EditText handle the key as usual.
			return false;
	}
}
