/*
 * Shows the courses of one series, with a type spinner and a grade (channel) spinner that filter a
 * paged RecyclerView, and saves the last picks per series in a SeriesRecord. initIntent packs the
 * launch values into the "params" bundle, which later methods read back for title, classify and
 * series id. initView must run before initData, because it creates the presenter and adds it as a
 * fragment that initData then uses to request the type list. The type callback fills the type
 * spinner and its selection asks the presenter for the series list; the list callback fills the
 * grade spinner and the list. Pay, borrow and return events clear the channel cache and restart
 * the type request.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.ClassifyListAdapter;
import com.branevia.heard.adapter.SpinnerSingleShowAdapter;
import com.branevia.heard.eventbus.BorrowSuccess;
import com.branevia.heard.eventbus.PaySuccess;
import com.branevia.heard.eventbus.ReturnBorrow;
import com.branevia.heard.model.bean.SeriseTypeBean;
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.model.network.ChannelResData;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.model.network.SeriesRecord;
import com.branevia.heard.presenter.SeriseListPresenter;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.model.Album;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.player.ruler.Rule;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PlayView;
import com.branevia.heard.view.SeriseListView;
import com.branevia.heard.widget.EmptyLayout;
import com.branevia.heard.widget.Spinner;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.EndlessRecyclerOnScrollListener;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;
import com.branevia.heard.widget.scrollview.GrayScaleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系列相关分类列表
 */

public class SeriseListActivityClassify extends AActivity implements PlayView, PlayManager.Callback, SeriseListView, EmptyLayout.EmptyRetry {

    /**
     * Course list; its adapter ends up being the footer wrapper set in initData, not the plain
     * ClassifyListAdapter.
     */
    @BindView(R.id.rc_serise_list)
    RecyclerView mRcSeriseList; //"课程"列表

    @BindView(R.id.sp_serise_type)
    Spinner mSpSeriseType;

    @BindView(R.id.sp_grade)
    Spinner mSpGrade;

    @BindView(R.id.tv_serise_detial)
    TextView mSeriseDetial;

    @BindView(R.id.tv_serise_name)
    TextView mTvSeriseName;

    @BindView(R.id.tv_serise_des)
    TextView mTvSeriseDes;

    @BindView(R.id.iv_serise_img)
    GrayScaleImageView mIvSeriseImg;
    /**
     * 上拉加载更多
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRcSeriseList);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (mSeriseListPresenter.isMoreable()) {
                long limt = mSeriseListPresenter.getLimit();
                RecyclerViewStateUtils.setFooterViewState(SeriseListActivityClassify.this, mRcSeriseList, limt, LoadingFooter.State.Loading, null);
                //这里自动请求
                mSeriseListPresenter.getSeriseListMore();
            } else {
                //the end
                long limt = mSeriseListPresenter.getLimit();
                RecyclerViewStateUtils.setFooterViewState(SeriseListActivityClassify.this, mRcSeriseList, limt, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private FooterRecyclerAdapter mFooterRecyclerAdapter; //支持footerView的系列列表
    private ClassifyListAdapter mSeriseListAdapter; //系列列表适配器

    private SeriseListPresenter mSeriseListPresenter;
    private SpinnerSingleShowAdapter<ChannelItem> mSpinnerGradeAdapter;
    private SpinnerSingleShowAdapter<SeriseTypeBean> mSpinnerTypeAdapter;
    /**
     * Records in the static needFinish whether the caller is SeriseDetailActivity, then builds an
     * Intent carrying the "params" bundle that getClassify, getSeriseId and the title code read.
     */
    public static Intent initIntent(Context context, String topicId, String classify,String title,Long id, String seriseImg) {
        if(context instanceof SeriseDetailActivity){
            needFinish = true;
        }else{
            needFinish=false;
        }
        Intent intent = new Intent(context, SeriseListActivityClassify.class);
        intent.putExtra("params", initParam(topicId, classify,title,id, seriseImg));
        return intent;
    }

    /**
     * Besides building the bundle, stores the title in the static mTitle, so the value is shared
     * by every instance of this activity.
     */
    private static Bundle initParam(String topicId, String classify,String title,Long id, String seriseImg) {
        mTitle = title;
        Bundle bundle = new Bundle();
        bundle.putString("topicName", topicId);
        bundle.putString("classify", classify);
        bundle.putString("title", title);
        bundle.putLong("id", id);
        bundle.putString("poster", seriseImg);
        return bundle;
    }
    /**
     * The type adapter is built on this same list object, so clearing and refilling it followed by
     * notifyDataSetChanged updates the spinner without a new adapter.
     */
    private ArrayList<SeriseTypeBean> mSeriseTypes  = new ArrayList<>();
    private SeriesRecord seriesRecord;
    private static boolean needFinish;
    private static String mTitle;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_classfiy_list);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy; the paySuccess, borrowSuccess
        // and returnBorrow subscribers only fire while registered.
        EventBus.getDefault().register(this);
        setStatuBarTran();
        mSeriseListPresenter = SeriseListPresenter.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(mSeriseListPresenter, "SeriseListPresenter").commit();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Loads the saved type and channel picks for this series; it may be null, in which case
        // the spinner listeners create a record on first pick.
        seriesRecord = SeriesRecord.getRecordFromDB(getSeriseId());

        initTitleBar();
        emptyLayout.showBack();
        mTitleBar.setBackgroundC(R.color.color_clear);
        mTvSeriseName.setText(getIntent().getBundleExtra("params").getString("title"));
        //系列列表
        mSeriseListAdapter = new ClassifyListAdapter(mContext, null);

        // Tapping a course opens SeriseDetailActivity with that channel id and forwards the whole
        // "params" bundle as "classifyParams".
        mSeriseListAdapter.onItemClick(id -> {
            Intent intent = new Intent(mContext,SeriseDetailActivity.class);
            intent.putExtra("channelId",id);
            intent.putExtra("classifyParams" , getIntent().getBundleExtra("params"));
            mContext.startActivity(intent);
        });



        mRcSeriseList.setNestedScrollingEnabled(false);
        mRcSeriseList.setLayoutManager(new LinearLayoutManager(mContext));
        mRcSeriseList.setAdapter(mSeriseListAdapter);

        mFooterRecyclerAdapter = new FooterRecyclerAdapter(mSeriseListAdapter);
        // Replaces the adapter set just above with the footer wrapper, so the list shows a
        // loading/end footer row under the courses; the footer state calls below act on this
        // wrapper.
        mRcSeriseList.setAdapter(mFooterRecyclerAdapter);
        mRcSeriseList.addItemDecoration(new DiverDecoration(this, 1));

        mRcSeriseList.addOnScrollListener(mOnScrollListener);
        RecyclerViewStateUtils.setFooterViewState(mRcSeriseList, LoadingFooter.State.Normal);

        // Starts the chain: the types arrive in getSeriseTypeSuccess, whose selection then
        // triggers the series list request.
        mSeriseListPresenter.getSeriseTypeList(); //获取系列类型列表
    }
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void paySuccess(PaySuccess paySuccess){
        refreshState();
    }
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void borrowSuccess(BorrowSuccess borrowSuccess){
        refreshState();
    }
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void returnBorrow(ReturnBorrow returnBorrow){
        refreshState();
    }
    /**
     * Clears the channel cache held by ChannelResData before refetching types, so the refetched
     * types, lists and purchase flags are rebuilt after a payment, borrow or return.
     */
    private void refreshState(){
        ChannelResData.clear();
        mSeriseListPresenter.getSeriseTypeList(); //获取系列类型列表
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
        // Passes this activity as the EmptyRetry target, so the empty layout's retry action calls
        // retry() and re-requests the types.
        emptyLayout.showNoNet("暂无网络", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is handed to the bottom player view first, then dispatched as usual.
        bottomPlayView.setTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public Song getCurrentSong() {
        return null;
    }

    @Override
    public void getResDetailSuccess(ResBean.ItemsBean res) {
        Song song = new Song(res);

        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlayManager.getInstance(this).getSongs(this, songs);
        PlayManager.getInstance(this).dispatch();
        bottomPlayView.getRes();
    }

    @Override
    public void onPlayStateChanged(int state, Song song) {

    }

    @Override
    public void onPlayListPrepared(List<Song> songs) {

    }

    @Override
    public void onAlbumListPrepared(List<Album> albums) {

    }

    @Override
    public void onPlayRuleChanged(Rule rule) {

    }

    @Override
    public void onShutdown() {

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
    public String getClassify() {
        return getIntent().getBundleExtra("params").getString("classify");
    }

    @Override
    public Long getSeriseId() {
        // Falls back to series id 1 when the bundle has no "id".
        return getIntent().getBundleExtra("params").getLong("id", 1);
    }

    @Override
    public void getSeriseListSuccess(List<ChannelItem> resultBean) {
        // For users other than the test user, every channel is marked purchased (1) before
        // display.
        if (!User.isTestUser()) {
            for (ChannelItem channelItem : resultBean) {
                channelItem.setPurchased(1);
            }
        }
        // Puts a "全部" sentinel with id -1 in front of the channels. Example: channels A(5) and
        // B(7) give spinner rows 全部, A, B.
        ArrayList<ChannelItem> list = new ArrayList<>();
        list.add(new ChannelItem(-1L, "全部"));
        list.addAll(resultBean);
        //年级（渠道）下拉框初始化
        if (mSpinnerGradeAdapter == null) {
            // The grade adapter and its listener are built only on the first result; later results
            // just swap the adapter items.
            mSpinnerGradeAdapter = new SpinnerSingleShowAdapter<>(mContext, list, true, new SpinnerSingleShowAdapter.InitData<ChannelItem>() {
                @Override
                public String getData(ChannelItem data) {
                    return data.getChannel_name();
                }
            });
            mSpGrade.setAdapter(mSpinnerGradeAdapter);
            mSpGrade.setOnItemSelectedListener((parent, view, position, id, isPerformClick) -> {
                if (mSpinnerGradeAdapter == null)
                    return;

                mSpinnerGradeAdapter.setSelect(position);
                List<ChannelItem> channelItems = new ArrayList<>();
                ChannelItem channelItem = mSpinnerGradeAdapter.getItem(position);
                // Id -1 means "全部": the list shows every channel of the captured result, otherwise
                // only the picked one. With rows 全部, A(5), B(7), position 2 shows B alone and
                // saves channel 7; position 0 shows A and B and saves -1.
                if (channelItem.getId() != -1)
                    channelItems.add(channelItem);
                else
                    channelItems.addAll(resultBean);

                mSeriseListAdapter.setSeriseList(channelItems);
                mFooterRecyclerAdapter.notifyDataSetChanged();
                RecyclerViewStateUtils.setFooterViewState(mRcSeriseList, LoadingFooter.State.Normal);

                if(seriesRecord==null)
                    seriesRecord = new SeriesRecord(getSeriseId(),lastChooseVersion);
                seriesRecord.setChannelId(channelItem.getId());
                seriesRecord.saveToDB();
            });
        } else {
            mSpinnerGradeAdapter.updateItems(list);
            mSpinnerGradeAdapter.notifyDataSetChanged();
        }
        // Moves the grade spinner back to the 全部 row, matching the full list shown below it.
        mSpGrade.programmaticallySetPosition(0, true);
        mSeriseListAdapter.setSeriseList(resultBean);
        mFooterRecyclerAdapter.notifyDataSetChanged();
        RecyclerViewStateUtils.setFooterViewState(mRcSeriseList, LoadingFooter.State.Normal);
    }

    @Override
    public void getSeriseTypeSuccess(List<SeriseTypeBean> resultBean) {
        // An empty type list shows the no-data view and stops; nothing else in the screen is
        // rebuilt.
        if (resultBean.isEmpty()) {
            emptyLayout.showNoData("暂无数据");
            return;
        } else {
            emptyLayout.show();
        }
        if (mSpinnerTypeAdapter == null) {
            mSpinnerTypeAdapter = new SpinnerSingleShowAdapter<>(mContext, mSeriseTypes, true, new SpinnerSingleShowAdapter.InitData<SeriseTypeBean>() {
                @Override
                public String getData(SeriseTypeBean data) {
                    return data.getClassify_name();
                }
            });
            mSpSeriseType.setAdapter(mSpinnerTypeAdapter);
        }
        // The listener is set again on each result and replaces the last one. A pick saves the
        // type id as versionId, shows its text and poster, sets it as the presenter's classify and
        // reloads the series list.
        mSpSeriseType.setOnItemSelectedListener((parent, view, position, id, isPerformClick) -> {
            if (mSpinnerTypeAdapter == null)
                return;
            if(seriesRecord==null)
                seriesRecord = new SeriesRecord(getSeriseId());

            mSpinnerTypeAdapter.setSelect(position);
            SeriseTypeBean seriseTypeBean = mSpinnerTypeAdapter.getItem(position);

            seriesRecord.setVersionId(seriseTypeBean.getId());
            seriesRecord.saveToDB();

            mTvSeriseDes.setText(seriseTypeBean.getDescr());
            mIvSeriseImg.setImageUrl(PictureQuality.s800(seriseTypeBean.getPoster()));
            mSeriseListPresenter.setClassify(seriseTypeBean.getId() + "");
            mSeriseListPresenter.reFreshSeriseList();
        });
        mSeriseTypes.clear();
        mSeriseTypes.addAll(resultBean);

        mSpinnerTypeAdapter.notifyDataSetChanged();

        // Restores the saved type: it takes the record's versionId (0 when no record) and selects
        // the first type with the same id; if none matches, no selection is made here.
        lastChooseVersion = 0L;
        if (seriesRecord != null)
            lastChooseVersion = seriesRecord.getVersionId();
        for (int i = 0; i < mSeriseTypes.size(); i++) {
            SeriseTypeBean seriseTypeBean = mSeriseTypes.get(i);
            if (lastChooseVersion.compareTo(seriseTypeBean.getId()) == 0) {
                mSpSeriseType.setSelection(i);
                break;
            }
        }
       // With one type or fewer, both spinners and their ll_spinner row are hidden and the first
       // type is selected.
       if(resultBean.size()<=1){
           mSpSeriseType.setVisibility(View.INVISIBLE);
           mSpGrade.setVisibility(View.INVISIBLE);
           findViewById(R.id.ll_spinner).setVisibility(View.GONE);
           mSpSeriseType.setSelection(0);
       }
        //按当前选中的类型显示或隐藏详情入口
        SeriseTypeBean data = null;
        if (mSpinnerTypeAdapter != null && mSpinnerTypeAdapter.getCount() >= 1) {
            try {
                int pos = mSpSeriseType.getSelectedItemPosition();
                // Position -1 (nothing selected) is treated as the first type. If reading the item
                // throws, the first type is used.
                pos = pos == -1 ? 0 : pos;
                data = mSpinnerTypeAdapter.getItem(pos);
            } catch (Exception e) {
                data = mSpinnerTypeAdapter.getItem(0);
                e.printStackTrace();
            }
            if (data == null)
                return;
            String detail_url = data.getDetail_url();
          // The detail link is shown only when the selected type has a non-empty detail_url.
          if(detail_url!=null&&!detail_url.isEmpty()) {
              mSeriseDetial.setVisibility(View.VISIBLE);
          }else {
              mSeriseDetial.setVisibility(View.GONE);
          }
        }
    }

    @OnClick({R.id.back, R.id.tv_serise_detial})
    public void onViewClicked(View view) {
        // A repeated click on the same view id that AntiShake reports is dropped.
        if (AntiShake.instance().check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_serise_detial:
                if (mSpinnerTypeAdapter == null || mSpinnerTypeAdapter.getCount() < 1){
                    return;
                    }

                // Opens the selected type's detail_url in DetailWebActivity, with the series title
                // as the page title.
                SeriseTypeBean data = mSpinnerTypeAdapter.getItem(mSpSeriseType.getSelectedItemPosition());
                startActivity(DetailWebActivity.initIntent(mContext, data.getDetail_url(), getIntent().getBundleExtra("params").getString("title")));
                break;
        }
    }

    @Override
    public void retry() {
        mSeriseListPresenter.getSeriseTypeList();
    }

    /**
     * Type id last restored from the record; getSeriseListSuccess uses it when it has to create a
     * SeriesRecord.
     */
    private Long lastChooseVersion = 0L;
}
