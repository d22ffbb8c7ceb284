/*
 * Shows an AI-recommended audio list: initData sets up the title bar and an initially empty
 * adapter, then asks PushGettingPresenter, which is attached to this activity as a fragment, for
 * the list. The presenter reports back through the PushGettingView callbacks, which fill the
 * adapter and replace the loading text with a count. The boolean extra isForDevice, true unless
 * passed as false, decides what the title bar click does with the loaded items: send them to
 * PushToAudioActivity, or play them in AudioPlayActivity and pass them to sendMsg.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.AiPushingAdapter;
import com.branevia.heard.model.bean.AiPushListBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.PushGettingPresenter;
import com.branevia.heard.view.PushGettingView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * desc:Ai推送进行时
 */
public class AiPushingActivity extends AActivity implements PushGettingView {

    @BindView(R.id.tv_getting_tips)
    TextView mTvGettingTips;
    @BindView(R.id.iv_getting_img)
    ImageView mIvGettingImg;
    @BindView(R.id.rc_push_getting)
    RecyclerView mRcPushGetting;
    PushGettingPresenter mPushGettingPresenter;

    AiPushingAdapter mAiPushingAdapter;

    /**
     * Without the isForDevice extra the screen runs in device mode, since every read of that extra
     * defaults to true.
     */
    public static Intent initIntent(Context context, int duration) {
        Intent intent = new Intent(context, AiPushingActivity.class);
        intent.putExtra("duration", duration);
        return intent;
    }

    /**
     * 随身听
     */
    public static Intent initIntent(Context context, int duration, boolean isForDevice) {
        // Passing false selects the portable-player mode: the title, the right-hand label and the
        // title bar click target all change.
        Intent intent = new Intent(context, AiPushingActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("isForDevice", isForDevice);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomPlayView.setResume();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_getting_recommend);
        setStatuBarTran();
        ButterKnife.bind(this);
        mPushGettingPresenter = PushGettingPresenter.newInstance(this);
        mPushGettingPresenter.setmContext(this);
        // Added under a tag and without a container, the presenter is a non-visual fragment tied
        // to this activity's fragment manager.
        getSupportFragmentManager().beginTransaction().add(mPushGettingPresenter, "PushGettingPresenter").commit();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initTransparentTitleBar(R.string.title_ai_push);
        mTitleBar.setTitleTextC(R.color.white);
        // The lambda returns Unit because the title bar callback is a Kotlin function type. In
        // device mode a missing list still opens PushToAudioActivity without items; in portable
        // mode a missing list does nothing.
        mTitleBar.onClick(() -> {
            if(getIntent().getBooleanExtra("isForDevice", true)) {
                if (mAiPushingAdapter != null && mAiPushingAdapter.getmItemList() != null) {
                    List<ResBean.ItemsBean> list = new ArrayList<>();
                    for (ResBean.ItemsBean itemsBean : mAiPushingAdapter.getmItemList()) {
                        list.add(itemsBean);
                    }
                    startActivity(PushToAudioActivity.initIntent(mContext, list));
                } else {
                    startActivity(PushToAudioActivity.initIntent(mContext));
                }
            }else {
                if (mAiPushingAdapter.getmItemList() == null) {
                    return Unit.INSTANCE;
                }
                List<ResBean.ItemsBean> list = new ArrayList<>();
                for (ResBean.ItemsBean itemsBean : mAiPushingAdapter.getmItemList()) {
                    list.add(itemsBean);
                }
                startActivity(AudioPlayActivity.initIntentRandom(mContext, list));
                sendMsg(list);
            }
            return Unit.INSTANCE;
        });
        mTitleBar.setLeftClickBack(true);
        // Left empty until hideLoadView sets the mode's action label, so no action text shows
        // while the list loads.
        mTitleBar.setRightText("");
        mTitleBar.setRightTextC(R.color.white);
        mTitleBar.setBackgroundC(R.color.colorPrimary2);

        // Starts with a null list; getmItemList() stays null until getPushListSuccess fills it,
        // which is why the click paths check it.
        mAiPushingAdapter = new AiPushingAdapter(mContext, null);
        mRcPushGetting.setLayoutManager(new LinearLayoutManager(mContext));
        mRcPushGetting.setAdapter(mAiPushingAdapter);

        if (!getIntent().getBooleanExtra("isForDevice", true)) {
            mTitleBar.setTitle("随身听");
        }

        mPushGettingPresenter.getPushList();
    }

    @Override
    public void showLoadView() {
        mTvGettingTips.setText("正在根据您的喜好推荐音频");
    }

    @Override
    public void hideLoadView() {
        mTvGettingTips.setText("已经为您推荐" + mAiPushingAdapter.getItemCount() + "条音频");
        if (getIntent().getBooleanExtra("isForDevice", true)) {
            mTitleBar.setRightText(R.string.btn_push_immedate);

        } else {
            mTitleBar.setRightText(R.string.btn_play_ime);
        }
        mIvGettingImg.setVisibility(View.GONE);
        mIvGettingImg.clearAnimation();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the bottom player view first; returning super's result leaves normal
        // event handling unchanged.
        bottomPlayView.setTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bound to tv_title_right by the generated binding; unlike the title bar callback, it opens
     * PushToAudioActivity in either mode.
     */
    @OnClick(R.id.tv_title_right)
    public void onViewClicked() {//点击推送到音频
        if (mAiPushingAdapter == null) {
            return;
        }
        if (mAiPushingAdapter.getmItemList() == null) {
            startActivity(PushToAudioActivity.initIntent(mContext));
            return;
        }
        ArrayList<ResBean.ItemsBean> list = new ArrayList<>(mAiPushingAdapter.getmItemList());
        startActivity(PushToAudioActivity.initIntent(mContext, list));
    }

    @Override
    public void getPushListSuccess(AiPushListBean aiPushListBean) {

        if (mAiPushingAdapter == null) {
            return;
        }
        // Replaces the adapter's list wholesale, then redraws every row.
        mAiPushingAdapter.setResList(aiPushListBean.getItems());
        mAiPushingAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPushListFail(String message) {
        showTip(message, false);
    }

    @Override
    public int getPushDuration() {
        // Returns 0 when the intent carries no duration extra.
        return getIntent().getIntExtra("duration", 0);
    }
}
