/*
 * Lets the user send one or more audio resources to selected speaker devices, either right away or
 * as a timed or repeating task. The launching intent carries the resources under one of the extras
 * "resId", "res", "date" or "resList"; initData copies them into resListAll and into the
 * presenter's task list, and in edit mode whenIsEdit restores a saved task's settings. resListAll
 * is the ordered master list, and resList is the adapter's view of it: only the first item when
 * collapsed, all of them when expanded. A tap on an already-checked mode radio button calls
 * push(), which validates the form and calls the presenter, and the PushDeviceView getters expose
 * the form's state.
 */
package com.branevia.heard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.branevia.heard.R;
import com.branevia.heard.adapter.AlreadyAddAudioAdapter;
import com.branevia.heard.eventbus.DeleteRes;
import com.branevia.heard.eventbus.PushToListen;
import com.branevia.heard.listner.GetHourAndMinute;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.presenter.PushDeviceSelectPresenter;
import com.branevia.heard.utils.NetStateUtil;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.DialogUtil;
import com.branevia.heard.utils.shared.MqttShared;
import com.branevia.heard.utils.shared.SpeakerShared;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.PushDeviceView;
import com.branevia.heard.widget.NetTipView;
import com.branevia.heard.widget.TitleBar;
import com.branevia.heard.widget.scrollview.StickyScrollView;
import com.branevia.heard.widget.speaker.PlayModeChooseView;
import com.branevia.heard.widget.speaker.PlayTimeChooseView;
import com.branevia.heard.widget.speaker.PlayVolumChooseView;
import com.branevia.heard.widget.speaker.SpeakerSelectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 推送界面
 */

public class PushToAudioActivity extends AppCompatActivity implements PushDeviceView {

    private static final String TAG = "PushToAudioActivity";

    @BindView(R.id.rg_push_audio_to_speaker)
    RadioGroup rgPush;
    @BindView(R.id.rb_push_audio_imme)
    RadioButton rbPushImme;
    @BindView(R.id.rb_push_audio_timing)
    RadioButton rbPushTiming;
    @BindView(R.id.tv_play_time_long)
    TextView tvPlayTimeLong;
    @BindView(R.id.tv_play_times)
    TextView tvPlayTimes;
    @BindView(R.id.tv_already_added)
    TextView tvAlreadyAdded;
    @BindView(R.id.rv_added_res)
    RecyclerView resRecycler;

    /**
     * Hidden while the resource list is expanded, and scrolled to the bottom shortly after start
     * when the screen is opened in timed mode.
     */
    @BindView(com.lxj.xpopup.R.id.scrollView)
    StickyScrollView scrollView;
    @BindView(R.id.pmcv_play_order)
    PlayModeChooseView playOrderChooser;
    /**
     * llRes is moved between llContent and llTop by onResMoreClick, so the list stays visible
     * while scrollView is hidden.
     */
    @BindView(R.id.ll_res)
    LinearLayout llRes;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ps_speaker_selector)
    SpeakerSelectView speakerSelector;
    @BindView(R.id.psv_play_time_chooser)
    PlayTimeChooseView playTimeChooser;
    @BindView(R.id.pvv_volume)
    PlayVolumChooseView playVolumeView;
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.ntv_push_audio_net_tip) NetTipView netTipView;

    private AlreadyAddAudioAdapter addResAdapter;

    /**
     * Toggled by onResMoreClick; onBackPressed and openOrFold branch on it.
     */
    private boolean resListOpen = false;
    /**
     * 0表示即时播放;1表示定时一天;2表示重复播放;
     */
    private int playType = 0;
    /**
     * Only filled in edit mode from intent extras; whenIsEdit uses them to preset the time
     * chooser.
     */
    private String playTime, playDay, taskWeek;
    /**
     * 0表示默认播放一次(即无循环,播放完就结束,0也表示默认，即无循环);1表示循环无限次;>=2表示循环N次
     */
    private int loopType = 0;
    /**
     * Play duration in minutes, where 0 means no limit; choosePlayTimeLong builds it as hours * 60
     * + minutes, e.g. 1 h 30 min gives 90.
     */
    private int playTimeLong;
    private int totalCount;
    private String taskName = "";
    /**
     * Master ordered list: drags swap its entries, deleteRes removes from it, and openOrFold and
     * getTaskName read it.
     */
    private List<ResBean.ItemsBean> resListAll = new ArrayList<>();
    /**
     * Adapter data, created lazily in initResRecycler; openOrFold refills it from resListAll
     * instead of replacing it.
     */
    private List<ResBean.ItemsBean> resList;

    /**
     * 音频推送和获取设备列表presenter
     */
    private PushDeviceSelectPresenter mPushDeviceSelectPresenter;

    /**
     * Set from the "on_time" extra inside initData; onCreate reads it afterwards to scroll down.
     */
    private boolean onTimePlay;

    /**
     * Only set in edit mode; getCurrentTaskId turns null into an empty string before it is passed
     * to pushTask.
     */
    private String currentTaskId;
    /**
     * None of the initIntent factories in this class put "isEdit", so they all open the screen in
     * create mode.
     */
    private boolean isEdit;
    private Handler handler = new Handler();
    /**
     * Started with listen in onCreate and released with clear in onDestroy.
     */
    private NetStateUtil netStateUtil = new NetStateUtil();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets these factories be started from a non-activity context. With no
     * extras, resListAll stays empty, and push stops at the "resources loading" toast because
     * getTaskList returns an empty list.
     */
    public static Intent initIntent(Context context) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent initIntent(Context context, List<ResBean.ItemsBean> res, int resCount, int resDuration) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        // The cast requires the caller's list to be a Serializable implementation such as
        // ArrayList, otherwise it throws ClassCastException. Of the extras put here, only "date"
        // is read by this class.
        intent.putExtra("date", (Serializable) res);
        intent.putExtra("resCount", resCount);
        intent.putExtra("resDuration", resDuration);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 传递单个资源
     */
    public static Intent initIntent(Context context, ResBean.ItemsBean res) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("res", res);
        return intent;
    }


    /**
     * 列表传递
     *
     * @param context  上下文
     * @param taskList 推送列表
     */
    public static Intent initIntent(Context context, List<ResBean.ItemsBean> taskList) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // initData shows a toast and finishes the activity if this list is empty.
        intent.putExtra("resList", (Serializable) taskList);
        return intent;
    }

    public static Intent initIntent(Context context, List<ResBean.ItemsBean> taskList, boolean onTimePlay) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        intent.putExtra("resList", (Serializable) taskList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the screen with the time chooser preset to mode 1 and unfolded.
        intent.putExtra("on_time", onTimePlay);
        return intent;
    }

    public static Intent initIntent(Context context, List<ResBean.ItemsBean> taskList, int orderMode) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        intent.putExtra("resList", (Serializable) taskList);
        // Read by whenIsEdit whether or not the screen is in edit mode, and used to preset the
        // play-order chooser.
        intent.putExtra("order", orderMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 传递单个资源id
     */
    public static Intent initIntent(Context context, String resId) {
        Intent intent = new Intent(context, PushToAudioActivity.class);
        // Takes precedence over every other resource extra; the resource is fetched through the
        // presenter and arrives in getResSuccess.
        intent.putExtra("resId", resId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_to_audio);
        ButterKnife.bind(this);
        // Registers for DeleteRes events; onDestroy unregisters, and it also runs on the early
        // finish below.
        EventBus.getDefault().register(this);
        netStateUtil.listen(netTipView, this);
        netStateUtil.setShowNetState(true);
        // Without cached devices the screen closes before the presenter exists. When the user
        // belongs to more than one organization, the warning also suggests switching organization.
        if(!DeviceCache.hasDevice()){
            if (User.numOfOrgs()>1){
                ToastUtil.warn("暂无听学机，请在“管理—切换组织”中切换到其他组织");
            }else {
                ToastUtil.warn("暂无听学机");
            }
            finish();
            return;
        }
        // The presenter is a fragment added by tag. It must exist before initData, which calls
        // getResDetail and getMListTask on it.
        mPushDeviceSelectPresenter = PushDeviceSelectPresenter.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(mPushDeviceSelectPresenter,"PushDeviceSelectPresenter").commit();
        mPushDeviceSelectPresenter.setmContext(this);
        initData();
        setStatusBarColor();
        initTitleBar();
        // This check must follow initData, which sets onTimePlay. The 100 ms delay gives the
        // layout time to be measured before scrolling.
        if (onTimePlay) {
            handler.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 100);
        }

        // Android changes a radio button's checked state before its click listener runs, so this
        // sets isCheckEvent first. onViewClicked then treats the tap as a mode switch only. A tap
        // on the already-checked button changes nothing here, so the flag stays false and that tap
        // pushes.
        rgPush.setOnCheckedChangeListener((radioGroup, checkId) -> {
            isCheckEvent = true;
            switch (checkId) {
                case R.id.rb_push_audio_timing:
                    tvAttr(true);
                    break;

                case R.id.rb_push_audio_imme:
                    tvAttr(false);
                    break;
            }
        });
    }

    private void initData() {

        // Extras are checked in the order resId, res, date, resList, and only the first one
        // present is used; getTaskList uses the same order.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("resId"))) {

            mPushDeviceSelectPresenter.getResDetail();

        } else {

            if (getIntent().getSerializableExtra("res") != null) {
                ResBean.ItemsBean res = (ResBean.ItemsBean) getIntent().getSerializableExtra("res");
                resListAll.add(res);
                mPushDeviceSelectPresenter.getMListTask().add(res);
            } else if (getIntent().getSerializableExtra("date") != null) {

                // Replaces resListAll with the intent's own list object rather than copying into
                // the existing one.
                resListAll = (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("date");
                mPushDeviceSelectPresenter.getMListTask().addAll(resListAll);
            } else if (getIntent().getSerializableExtra("resList") != null) {
                resListAll = (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("resList");
                if (resListAll.isEmpty()) {
                    ToastUtil.show("没有推送内容");
                    finish();
                    return;
                }
                mPushDeviceSelectPresenter.getMListTask().addAll(resListAll);
            }
        }

        isEdit = getIntent().getBooleanExtra("isEdit", false);

        // Reset to immediate play, so only the saved "task_type" read in whenIsEdit can start the
        // screen in timed mode.
        playType = 0;

        whenIsEdit();

        // The play-order choice is only offered for three or more resources, e.g. two resources
        // keep it hidden.
        if (resListAll != null && resListAll.size() < 3) {
            playOrderChooser.setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra("on_time", false)) {
            onTimePlay = true;
            playTimeChooser.setDefault(1);
            playTimeChooser.fold(false);
        }

        // In resId mode the list is still empty here, and getResSuccess builds the recycler later.
        if (resListAll.size() > 0) {

            try {

                totalCount = resListAll.size();

                initResRecycler(totalCount);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void whenIsEdit() {
        // Every extra falls back to the field's current value. A volume of -1 falls back to the
        // stored speaker volume, and missing "macs" falls back to the last pushed devices, split
        // on commas.
        if (isEdit) {
            playTimeLong = getIntent().getIntExtra("playTimeLong", playTimeLong);
            loopType = getIntent().getIntExtra("loopType", loopType);
            taskName = getIntent().getStringExtra("task_name");
            playType = getIntent().getIntExtra("task_type", playType);
            playTime = getIntent().getStringExtra("play_time");
            playDay = getIntent().getStringExtra("play_day");
            int defaultVolume = getIntent().getIntExtra("volume", SpeakerShared.getVolume());
            if (defaultVolume == -1) {
                defaultVolume = SpeakerShared.getVolume();
            }
            taskWeek = getIntent().getStringExtra("task_week");
            currentTaskId = getIntent().getStringExtra("currentTaskId");
            String macs = getIntent().getStringExtra("macs");
            if (macs == null) {
                macs = MqttShared.lastPushedDevice();
            }
            speakerSelector.setDefaultChooseSpeakerIds(Arrays.asList(macs.split(",")));
            int finalDefaultVolume = defaultVolume;
            // Delayed 200 ms so the views are ready. Because rgPush.check fires the change
            // listener and sets isCheckEvent, the block clears the flag at its end; otherwise the
            // next real tap would be swallowed.
            handler.postDelayed(() -> runOnUiThread(() -> {
                if (playTimeLong != 0) tvPlayTimeLong.setText(playTimeLong + "分钟");
                // loopType maps to labels as 0 → "1遍", 1 → "无限", and n ≥ 2 → "n遍", e.g. 3 shows
                // "3遍".
                if (loopType == 1) tvPlayTimes.setText("无限");
                else if (loopType > 1) tvPlayTimes.setText(loopType + "遍");
                else if (loopType == 0) tvPlayTimes.setText("1遍");
                DateTime date = DateTime.now();
                try {
                    // playDay and playTime joined by a space must match "YYYY-MM-dd HH:mm:ss"; on
                    // a parse failure the current time is used to preset the chooser.
                    date = DateTime.parse(playDay + " " + playTime, DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (date == null) date = DateTime.now();
                if (playType != 0) {
                    rgPush.check(R.id.rb_push_audio_timing);
                    playTimeChooser.setDefault(playType, taskWeek, date, date.hourOfDay().get(), date.minuteOfHour().get());
                } else {
                    rgPush.check(R.id.rb_push_audio_imme);
                }
                playVolumeView.setDefault(finalDefaultVolume);
                isCheckEvent = false;
            }), 200);
        }

        int orderMode = getIntent().getIntExtra("order", 0);
        playOrderChooser.setDefault(orderMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreates and attaches the presenter the same way onCreate does if none exists.
        if (mPushDeviceSelectPresenter == null) {
            mPushDeviceSelectPresenter = PushDeviceSelectPresenter.newInstance(this);
            getSupportFragmentManager().beginTransaction().add(mPushDeviceSelectPresenter,"PushDeviceSelectPresenter").commit();
            mPushDeviceSelectPresenter.setmContext(this);
        }
    }

    public void initTitleBar() {
        mTitleBar.setTitle("推送到听学机");
        mTitleBar.setBackgroundC(R.drawable.bg_white);
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black);
        mTitleBar.setLeftClickBack(true);
        // Routes the back icon through onBackPressed, so an expanded list collapses before the
        // screen closes.
        mTitleBar.findViewById(R.id.iv_left)
                .setOnClickListener(v -> onBackPressed());
    }

    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 21 and 22 the status bar gets a solid color; on other versions from 19 up it
            // is made translucent instead.
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(getResources().getColor(R.color.statubar_color));
                }
            } else {
                WindowManager.LayoutParams winParams = getWindow().getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initResRecycler(int total) {
        // Created only once and starts in the collapsed state holding the first resource, so
        // resListAll must not be empty here.
        if (resList == null) {
            resList = new ArrayList<>();
            resList.add(resListAll.get(0));
        }
        resRecycler.setLayoutManager(new LinearLayoutManager(this));
        resRecycler.setHasFixedSize(true);
        resRecycler.setNestedScrollingEnabled(false);
        addResAdapter = new AlreadyAddAudioAdapter(R.layout.adapter_already_push_item, resList);
        resRecycler.setAdapter(addResAdapter);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(addResAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(resRecycler);
        // Drags start only from the item's drag handle view.
        addResAdapter.enableDragItem(itemTouchHelper, R.id.iv_item_already_push_drag, true);

        addResAdapter.setOnItemDragListener(new OnItemDragListener() {

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // The adapter reorders resList itself. Swapping the same positions in resListAll
                // keeps the master order in step, which is valid because dragging happens only
                // while expanded, when both lists match.
                Collections.swap(resListAll, from, to);

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebuilds resList from resListAll after the drop, so both lists end in the same
                // order.
                openOrFold();
            }
        });

        tvAlreadyAdded.setText("已添加音频(" + total + "首)");
        notifyResSizeChange();
    }

    /**
     * 设置展开/收起按钮的点击事件
     */
    private void notifyResSizeChange() {
        LinearLayout llResClos = findViewById(R.id.ll_res_clos);
        // Reattaches the expand/collapse handler each time the count changes.
        findViewById(R.id.ll_title_add_res).setOnClickListener(onResMoreClick);
    }

    private View.OnClickListener onResMoreClick = v -> {

        resListOpen = !resListOpen;

        if (resListOpen) {
            // When expanded, llRes is moved to the top container so it stays visible after
            // scrollView is hidden. Collapsing puts it back as the first child of llContent.
            llContent.removeView(llRes);
            llTop.addView(llRes);
        } else {
            llTop.removeView(llRes);
            llContent.addView(llRes, 0);
        }

        scrollView.setVisibility(resListOpen ? View.GONE : View.VISIBLE);
        rgPush.setVisibility(resListOpen ? View.GONE : View.VISIBLE);
        openOrFold();
    };

    @Override
    public void onBackPressed() {
        if (resListOpen) {
            // Simulates a tap on the toggle so an expanded list collapses instead of leaving the
            // screen.
            this.findViewById(R.id.ll_title_add_res).performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRes(DeleteRes deleteRes) {

        if (resListAll.size() == 1) {
            ToastUtil.warn("只有一首音频，无法删除");
            return;
        }

        resListAll.remove(deleteRes.pos);

        openOrFold();

        // Falling below three resources folds and hides the order chooser; otherwise it is shown
        // again only in timed mode.
        if (resListAll.size() < 3) {
            playOrderChooser.fold(true);
            playOrderChooser.setVisibility(View.GONE);
        } else if (playType != 0) {
            playOrderChooser.setVisibility(View.VISIBLE);
        }
    }

    private String getCurrentTaskId(){
        String taskId = currentTaskId ;
        if (currentTaskId == null){
            taskId = "";
        }
        return taskId;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    private void openOrFold() {
        ImageView fold = findViewById(R.id.iv_collapse_already_add_audio);
        fold.setVisibility(View.VISIBLE);
        TextView tv = findViewById(R.id.tv_fold_hint);
        try {
            if (resListOpen) {
                if (resListAll.size() >= 1) {
                    tv.setText("长按拖动，调整播放顺序");
                    resList.clear();
                    resList.addAll(resListAll);
                    Glide.with(getApplicationContext()).load(R.drawable.icon_unfold).into(fold);
                    addResAdapter.setNewData(resList);
                }
            } else {
                tv.setText("展开并调整");
                resList.clear();
                resList.add(resListAll.get(0));
                Glide.with(getApplicationContext()).load(R.drawable.icon_collapse).into(fold);
                addResAdapter.setNewData(resList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvAlreadyAdded.setText("已添加音频(" + resListAll.size() + "首)");

        notifyResSizeChange();
    }

    @OnClick({R.id.ll_choose_play_times, R.id.rl_play_time_long})
    public void onPlayModeClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_play_times://播放遍数 - 设置播放遍数
                // The dialog's index maps to loopType as 1 → 0 (play once), 11 → 1 (endless), and
                // any other i → i loops, e.g. 3 gives 3. The label comes straight from the dialog.
                DialogUtil.dialogChooseTimes(this, loopType, (int i, String realTime) -> {
                    tvPlayTimes.setText(realTime);
                    if (i == 1) loopType = 0;
                    else if (i == 11) loopType = 1;
                    else {
                        loopType = i;
                    }
                });
                break;
            case R.id.rl_play_time_long://播放时间 - 设置播放时间
                choosePlayTimeLong();
                break;

        }

    }


    /**
     * Set by the radio group's change listener and cleared by onViewClicked or by the edit-mode
     * preset.
     */
    private boolean isCheckEvent = false;

    @OnClick({R.id.rb_push_audio_imme, R.id.rb_push_audio_timing})
    public void onViewClicked(View v) {
        // Ignores the tap when AntiShake.check reports true for this view id.
        if (AntiShake.instance().check(v.getId())) return;
        switch (v.getId()) {

            case R.id.rb_push_audio_imme:
                if (!rbPushImme.isChecked()||isCheckEvent) {
                    isCheckEvent = false;
                    return;
                }
                isCheckEvent = false;

                playType = 0;

                push();

                break;

            case R.id.rb_push_audio_timing:
                // Timed mode takes its play type from the time chooser's mode rather than a fixed
                // value.
                if (!rbPushTiming.isChecked()||isCheckEvent) {
                    isCheckEvent = false;
                    return;
                }
                isCheckEvent = false;

                playType = playTimeChooser.getChooseMode();

                push();

                break;
        }
    }

    /**
     * 定时播放需要另设时间
     */
    private void showAboutOntime(boolean show) {
        // The duration row and time chooser appear only in timed mode, and the order chooser also
        // needs at least three resources.
        findViewById(R.id.rl_play_time_long).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.psv_play_time_chooser).setVisibility(show ? View.VISIBLE : View.GONE);
        playOrderChooser.setVisibility(show && resListAll.size() >= 3 ? View.VISIBLE : View.GONE);
    }

    private void tvAttr(boolean show) {
        showAboutOntime(show);
        // Weights give the selected mode's button 3 parts and the other 2, so the chosen option is
        // wider.
        LinearLayout.LayoutParams immeLL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, show ? 2f : 3f);
        rbPushImme.setLayoutParams(immeLL);
        LinearLayout.LayoutParams tmLL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, show ? 3f : 2f);
        rbPushTiming.setLayoutParams(tmLL);
    }

    /**
     * 校验后推送到选中的听学机
     */
    private void push() {

        // An endless loop in timed mode needs a duration. A duration set to "不开启" leaves
        // playTimeLong at 0 and is rejected here too.
        if (loopType == 1 && playTimeLong == 0 && getPlayType() != 0) {
            Toast.makeText(PushToAudioActivity.this, "循环任务必须选择播放时长", Toast.LENGTH_SHORT).show();
            return;
        }

        List<Long> allSelectedSpeakerIds = speakerSelector.getSelectedSpeakerIds();
        List<DevicesBean> selectedSpeakers = DeviceCache.getDevices(bean -> allSelectedSpeakerIds.contains(bean.getId()));
        if (selectedSpeakers.size() <= 0) {
            ToastUtil.show("请选择听学机");
            return;
        }

        // In resId mode the list stays empty until getResSuccess has run, hence the "loading"
        // message.
        if (getTaskList() == null || getTaskList().isEmpty()) {
            ToastUtil.show("资源加载中,请稍后");
            return;
        }

        for (DevicesBean item : selectedSpeakers) {
            // Every selected device gets the chosen volume before any confirmation dialog is
            // shown.
            item.setVol(playVolumeView.getVolum());
        }

        if (selectedSpeakers.size() == 1) {
            int volum = selectedSpeakers.get(0).getVolume();
            // The warning only applies to a single device, using its getVolume value. A value from
            // 0 to 9 warns "低于10" and one above 90 warns "超过90"; negative values skip the dialog.
            if (volum >= 0 && volum < 10 || volum > 90) {
                String prompt = "当前听学机的音量" + (volum < 10 ? "低于10" : "超过90") + ",请注意调节音量";
                new AlertDialog.Builder(this)
                        .setTitle("注意")
                        .setMessage(prompt)
                        .setPositiveButton("继续推送", (dialog, which) -> push(selectedSpeakers))
                        .setNegativeButton("放弃推送", (dialog, which) -> dialog.dismiss())
                        .create().show();
            } else {
                push(selectedSpeakers);
            }
        } else {
            // Pushing to several devices always asks for confirmation and shows the count.
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("当前选中了" + selectedSpeakers.size() + "台听学机,确认推送?")
                    .setPositiveButton("继续推送", (dialog, which) -> push(selectedSpeakers))
                    .setNegativeButton("放弃推送", (dialog, which) -> dialog.dismiss())
                    .create().show();
        }

    }

    /**
     * @param selectedSpeakerDevices 需要推送的音箱
     */
    private void push(List<DevicesBean> selectedSpeakerDevices) {
        // A duration label containing "不限制" sends a duration of 0.
        boolean isLimitless = tvPlayTimeLong.getText().toString().contains("不限制");

        if (playType == 0) {
            // Immediate play always sends order 0 and duration 0.
            mPushDeviceSelectPresenter.pushTask(getCurrentTaskId(),0,0);
        } else {
            mPushDeviceSelectPresenter.pushTask(getCurrentTaskId(),playOrderChooser.getChooseOrder(), isLimitless ? 0 : playTimeLong);
        }

        // The ids saved here are the fallback selection that whenIsEdit uses when no "macs" extra
        // is given.
        MqttShared.editLastDevice(MqttUtils.getIds(selectedSpeakerDevices));

        EventBus.getDefault().post(new PushToListen());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        netStateUtil.setShowNetState(false);
        netStateUtil.clear();
    }

    private void choosePlayTimeLong() {
        DialogUtil.dialogChooseHourAndMinute(this, new GetHourAndMinute() {

            @Override
            public void setHour(int hour) {
                playTimeLong = 0;
                playTimeLong += hour * 60;
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void setMinute(int minute) {
                playTimeLong += minute;
                if (playTimeLong == 0) {
                    tvPlayTimeLong.setText("不开启");
                } else {
                    tvPlayTimeLong.setText(playTimeLong + "分钟");
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getResId() {
        return getIntent().getStringExtra("resId");
    }

    @Override
    public void getResSuccess(ResBean.ItemsBean response) {

        if (response.getDescr() == null) {
            response.setDescr("  ");
        }

        totalCount = 1;

        resListAll.clear();

        resListAll.add(response);

        try {

            initResRecycler(totalCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mPushDeviceSelectPresenter.getMListTask().add(response);

    }

    @Override
    public void pushDeviceFail(String msg) {

    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadView() {

    }

    @Override
    public List<ResBean.ItemsBean> getTaskList() {
        List<ResBean.ItemsBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("resId"))) {
            list = mPushDeviceSelectPresenter.getMListTask();
        } else {
            if (getIntent().getSerializableExtra("res") != null) {
                list.add((ResBean.ItemsBean) getIntent().getSerializableExtra("res"));
            } else if (getIntent().getSerializableExtra("date") != null) {
                list = (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("date");
            } else if (getIntent().getSerializableExtra("resList") != null) {
                list = (List<ResBean.ItemsBean>) getIntent().getSerializableExtra("resList");
            }
        }
        return list;
    }

    @Override
    public List<DevicesBean> getSelectDevice() {
        List<Long> allSelectedSpeakerIds = speakerSelector.getSelectedSpeakerIds();
        List<DevicesBean> selectedSpeakers = DeviceCache.getDevices(bean -> allSelectedSpeakerIds.contains(bean.getId()));
        return  selectedSpeakers;
    }
    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public int getLoopMode() {
        return loopType;
    }

    @Override
    public int getOrder() {
        int order ;
        // Immediate play always reports order 0.
        if (getPlayType() == 0) {
            order = 0;
        } else {
            order = playOrderChooser.getChooseOrder();
        }
        return order ;
    }
    @Override
    public String getPlayTime() {
        String stringPlayTime = "" ;
        // Mode 1 reads the one-time timing value and mode 2 the repeat time; any other mode
        // returns an empty string.
        if (getPlayType() == 1) {
            stringPlayTime = playTimeChooser.getChooseTimingTime();
        } else if (getPlayType() == 2) {
            stringPlayTime = playTimeChooser.getChooseRepeatTime();
        }
        return stringPlayTime ;
    }
    @Override
    public String getPlayDate() {
        return playTimeChooser.getChooseDay();
    }
    @Override
    public String getPlayWeek() {
        return playTimeChooser.getChooseWeeks();
    }

    @Override
    public String getTaskName() {
        // Built from the first resource's name, e.g. three resources starting with "A" give
        // "A等3首资源". A single resource gets "一首音频" if its name contains "信息推送" and "一首资源"
        // otherwise. An empty resListAll throws.
        int size = resListAll.size();
        String name = resListAll.get(0).getName();
        if (size == 1) {
            if (name.contains("信息推送")) {
                name += "一首音频";
            } else {
                name += "一首资源";
            }
        } else {
            name += "等" + size + "首资源";
        }

        return name;
    }

    @Override
    public int getVolume() {
        return playVolumeView.getVolum();
    }

}
