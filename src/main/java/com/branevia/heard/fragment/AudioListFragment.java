/*
 * Shows an audio item list with pull-to-refresh and endless scrolling, ordered by the integer
 * "type" argument and filtered by the "topic_name" and "classify" arguments. initData wires the
 * RecyclerView, wrapping AudioListAdapter in FooterRecyclerAdapter so a loading footer can follow
 * the items, then sends the first request. refreshData re-reads the arguments when the user pulls
 * to refresh, and the scroll listener asks the presenter for further pages with the current
 * filter. The presenter answers through the AudioListView callbacks, which fill the adapter and
 * put the refresh spinner and footer back to rest.
 */
package com.branevia.heard.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.branevia.heard.AFragment;
import com.branevia.heard.R;
import com.branevia.heard.adapter.AudioListAdapter;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.AudioListPresenter;
import com.branevia.heard.view.AudioListView;
import com.branevia.heard.view.SendMessageCommunitor;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.EndlessRecyclerOnScrollListener;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;

import java.util.List;

public class AudioListFragment extends AFragment implements AudioListView {
    @BindView(R.id.rc_audio_list)
    RecyclerView mRcAudioList;
    @BindView(R.id.spl_refresh)
    SwipeRefreshLayout mSplRefresh;

    private AudioListPresenter audioListPresenter;

    private LinearLayoutManager mLinearLayoutManager;
    private AudioListAdapter audioListAdapter;
    private FooterRecyclerAdapter mFooterRecyclerAdapter;

    private SendMessageCommunitor sendMessage;
    //0:推荐，1:热度，2:时长
    private int mType =0;

    /**
     * Current topic filter, sent with every list, refresh and next-page request.
     */
    private String topic_name="";

    /**
     * Current category filter, sent along with topic_name on every request.
     */
    private String classify="";

    private boolean isMutiSelect;

    private ResBean.ItemsBean currectItme;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_audio_list,container,false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The host context is cast to SendMessageCommunitor, so a host that does not implement it
        // fails here with ClassCastException.
        sendMessage= (SendMessageCommunitor) mContext;
        mSplRefresh.setOnRefreshListener(() -> refreshData());
        audioListPresenter=AudioListPresenter.newInstance(this);
        audioListPresenter.setmContext(mContext);

        // Starts with no items; getAudioListSuccess supplies the list later.
        audioListAdapter=new AudioListAdapter(mContext,null);

        mLinearLayoutManager=new LinearLayoutManager(mContext);
        mRcAudioList.setLayoutManager(mLinearLayoutManager);
        mRcAudioList.addOnScrollListener(mOnScrollListener);
        // The footer adapter wraps the item adapter, so the footer state calls below act on the
        // row after the items.
        mFooterRecyclerAdapter=new FooterRecyclerAdapter(audioListAdapter);
        mRcAudioList.setAdapter(mFooterRecyclerAdapter);
        mRcAudioList.addItemDecoration(new DiverDecoration(getActivity(), 1));
        RecyclerViewStateUtils.setFooterViewState(mRcAudioList, LoadingFooter.State.Normal);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // getInt returns 0 for a missing key, so no "type" means the recommended list.
            mType=bundle.getInt("type");
            // Both filters are taken as given here, null included, unlike refreshData which turns
            // null into "".
            topic_name=bundle.getString("topic_name");
            classify=bundle.getString("classify");
            // Any type other than 0, 1 or 2 sends no request, and the list stays empty.
            switch (mType){
                case 0:
                    //推荐
                    audioListPresenter.getAudioRecommendList(topic_name,classify);
                    break;
                case 1:
                    //热度
                    audioListPresenter.getAudioPopularList(topic_name,classify);

                    break;
                case 2:
                    //时长
                    audioListPresenter.getAudioTimesList(topic_name,classify);

                    break;
            }
        }


    }
    /**
     * Run by the swipe-refresh listener. Unlike initData, it joins "topic" with "topic_name" and
     * stores the result as the topic filter used by later next-page requests.
     */
    public void refreshData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            mType=bundle.getInt("type");
            // Gives "topic,topic_name", e.g. "A" and "B" make "A,B". A missing topic or
            // topic_name is left out, and if both are missing the result is "".
            String topic=bundle.getString("topic");
            String topicName=bundle.getString("topic_name");
            String name=topic==null?topicName:(topicName==null?topic:topic+","+topicName);
            topic_name=name==null?"":name;

            classify=bundle.getString("classify")==null?"":bundle.getString("classify");
            // Called with the new filter before the type-specific request below.
            audioListPresenter.reFreshRes(topic_name,classify);
            switch (mType){
                case 0:
                    //推荐
                    audioListPresenter.getAudioRecommendList(topic_name,classify);
                    break;
                case 1:
                    //热度
                    audioListPresenter.getAudioPopularList(topic_name,classify);

                    break;
                case 2:
                    //时长
                    audioListPresenter.getAudioTimesList(topic_name,classify);

                    break;
            }
        }
    }

    /**
     * Runs when the list is scrolled to its end and asks for the next page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener=new EndlessRecyclerOnScrollListener(){
        @Override
        public void onLoadNextPage(View currentView) {
            super.onLoadNextPage(currentView);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRcAudioList);
            // A footer already in Loading means a page request is in flight, so returning here
            // stops duplicate requests while the user keeps scrolling.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // If the presenter reports more data, the footer shows Loading while the next page is
            // fetched; otherwise it shows TheEnd and no request is sent.
            if(audioListPresenter.isMoreable()){
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRcAudioList, audioListPresenter.getLimit(), LoadingFooter.State.Loading, null);
                audioListPresenter.getResMore(topic_name,classify);
            }else{
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRcAudioList, audioListPresenter.getLimit(), LoadingFooter.State.TheEnd, null);
            }
        }
    };


    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    /**
     * Also stops the refresh spinner and resets the footer, so a later scroll to the end can
     * request again.
     */
    @Override
    public void hideLoadView() {
        hideLoadingDialog();
        mSplRefresh.setRefreshing(false);
        RecyclerViewStateUtils.setFooterViewState(mRcAudioList, LoadingFooter.State.Normal);
    }

    /**
     * Replaces the adapter's whole list and redraws every row. The footer goes back to Normal, so
     * the next scroll to the end can load more.
     */
    @Override
    public void getAudioListSuccess(List<ResBean.ItemsBean> itemsBeanList) {
        audioListAdapter.setmItemsList(itemsBeanList);
        audioListAdapter.notifyDataSetChanged();
        RecyclerViewStateUtils.setFooterViewState(mRcAudioList, LoadingFooter.State.Normal);
        mSplRefresh.setRefreshing(false);
    }

    /**
     * Shows the message, then resets the footer and spinner as on success, so the user can retry
     * by pulling or scrolling.
     */
    @Override
    public void getAudioListFaile(String msg) {
        showTipDialog(msg);
        RecyclerViewStateUtils.setFooterViewState(mRcAudioList, LoadingFooter.State.Normal);
        mSplRefresh.setRefreshing(false);
    }

}
