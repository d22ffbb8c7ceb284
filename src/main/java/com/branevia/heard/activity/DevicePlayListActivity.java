/*
 * Shows the current task list of one device, read from the "device" parcelable extra, and keeps it
 * current over MQTT. Task lists arrive on two topics and task-status notices on a third. Both are
 * matched to this device by its server MAC when MqttUtils.isItc holds, and otherwise by its zone.
 * A matching status triggers a fresh "curr" list request. updateTaskList rebuilds the shown rows
 * without stopped tasks, offers admins a clear-all action and tags each row with currentResId,
 * which ChangeRes events replace through EventBus. Leaving the screen returns RESULT_OK unless an
 * adapter exists and holds no rows.
 */
package com.branevia.heard.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.MyAdapter;
import com.branevia.heard.eventbus.ChangeRes;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetTaskListRespBean;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.RecycleItemDeleteListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备播放列表
 */
public class DevicePlayListActivity extends AActivity implements RecycleItemDeleteListener {


    @BindView(R.id.rc_device_list)
    RecyclerView mRcDeviceList;
    MyAdapter mMyAdapter;
    /**
     * Rows handed to the adapter. updateTaskList refills it with tasks that are not stopped, and
     * onDeleteClick removes single entries.
     */
    private ArrayList<GetTaskListRespBean.TaskListBean> taskLists = new ArrayList<>();
    private String currentResId;
    /**
     * Shared by both task-list topics. A null payload shows the empty view. Otherwise the list is
     * applied only when its MAC matches this device. For an isItc device a list from its server
     * MAC is accepted. Failing that, a list whose MAC equals the device's zone is accepted.
     */
    private Observer<GetTaskListRespBean> getTaskListObserver = taskList -> {
        if (taskList == null) {
            emptyLayout.showNoData("当前没有任务");
        } else {

            emptyLayout.show();
            String mac = taskList.getMac();

            if (MqttUtils.isItc(getDevice()) && mac.equals(getDevice().getServerMac())) {
                updateTaskList(taskList);
            } else if (mac.equals(MqttUtils.getZone(getDevice()))) {
                updateTaskList(taskList);
            }
        }
    };
    /**
     * The status payload is compared like a MAC. Null or empty payloads are ignored. When the
     * payload names this device by the same matching rule as lists, the current task list is
     * requested again.
     */
    private Observer<String> getTaskStatusObserver = status -> {
        if (status == null || status.isEmpty()) {
            return;
        }
        if (MqttUtils.isItc(getDevice()) && status.equals(
                getDevice().getServerMac())) {
            Speaker.with(getDevice()).getTaskList("curr");
        } else if (status.equals(MqttUtils.getZone(getDevice()))) {
            Speaker.with(getDevice()).getTaskList("curr");
        }
    };

    public static Intent initIntent(Context context, DevicesBean device, String currentResId) {
        Intent intent = new Intent(context, DevicePlayListActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("currentResId", currentResId);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_playlist);
        // Registered here and unregistered in onDestroy, so ChangeRes events reach changeRes only
        // while the screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(DevicePlayListActivity.this);
        // Each observe call takes this activity as its lifecycle owner.
        Speaker.<GetTaskListRespBean>observed("/task/list/put", GetTaskListRespBean.class).observe(this,
                getTaskListObserver);
        Speaker.<GetTaskListRespBean>observed("/status/task/list", GetTaskListRespBean.class).observe(this,
                getTaskListObserver);
        Speaker.<String>observed("/status/task", String.class).observe(this, getTaskStatusObserver);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {


        currentResId = getIntent().getStringExtra("currentResId");
        // Initial request for the current task list; the rows fill once a matching list reaches
        // one of the observers.
        Speaker.with(getDevice()).getTaskList("curr");
        initDefaultTitleBar(R.string.title_play_list);

        mRcDeviceList.addItemDecoration(new DiverDecoration(mContext, LinearLayoutManager.VERTICAL));

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeRes(ChangeRes res) {
        // The new id is stored even when it is empty, but rows are re-tagged only for a non-empty
        // id, so an empty id keeps the previous tags.
        currentResId = res.currentResId;
        if (!TextUtils.isEmpty(currentResId)) {
//如果是当前播放的资源就高亮，否则为非高亮
            for (GetTaskListRespBean.TaskListBean item : taskLists) {
                item.setCurrentResId(currentResId);
            }
        }
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDeleteClick(Object object) {
        // Only task rows are handled; the screen finishes once the last row is removed.
        if (object instanceof GetTaskListRespBean.TaskListBean) {
            GetTaskListRespBean.TaskListBean tasksBean = (GetTaskListRespBean.TaskListBean) object;


            taskLists.remove(tasksBean);
            mMyAdapter.notifyDataSetChanged();
            if (taskLists.size() <= 0) {
                finish();
            }
        }
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    /**
     * Rebuilds the rows from a received list. Stopped tasks are dropped, but any task with a
     * non-zero type, stopped or not, still enables the admin clear action. For example, a running
     * type-0 task plus a stopped type-2 task give one row and still offer clearing.
     */
    public void updateTaskList(GetTaskListRespBean taskList) {
        List<GetTaskListRespBean.TaskListBean> taskListBeans = taskList.getTaskList();
        taskLists.clear();
        boolean finalHasNonZeroType = false;
        for (int i = 0; i < taskListBeans.size(); i++) {
            GetTaskListRespBean.TaskListBean task = taskListBeans.get(i);
            if (!MqttUtils.isStopped(task)) {
                taskLists.add(task);
            }
            if (task.getType() != 0) {
                finalHasNonZeroType = true;
            }
        }

        // For admins, the right-side title text becomes the clear-tasks label and the right view
        // is hidden; for everyone else the right text is blanked.
        if (finalHasNonZeroType && User.isAdmin()) {
            mTitleBar.setRightText("清空任务");
            mTitleBar.findViewById(R.id.view_right).setVisibility(View.GONE);
        } else {
            mTitleBar.setRightText("");
        }
        DevicePlayListActivity self = this;
        // A separate local is needed because the lambda can only capture an effectively final
        // variable, and the flag above is reassigned in the loop.
        boolean finalFinalHasNonZeroType = finalHasNonZeroType;
        // Both title-bar callbacks are set again on each update. The first shows a confirm dialog
        // before sending delete-all. The second sets the result and finishes. Each returns Unit
        // because the title bar takes Kotlin function types.
        mTitleBar.onClick(() -> {
            if (finalFinalHasNonZeroType && User.isAdmin()) {
                new AlertDialog.Builder(self).setTitle("清空任务列表").setMessage("确定要清空任务列表吗?").setNegativeButton(
                        "取消", (dialog, which) -> {


                            dialog.dismiss();
                        }).setPositiveButton("清空", (dialog, which) -> {


                    // Only the delete command is sent; the rows stay as they are until
                    // updateTaskList runs again.
                    Speaker.with(getDevice()).delAllTask();
                }).show();
            }


            return Unit.INSTANCE;
        }, () -> {
            setResult();
            return Unit.INSTANCE;
        });

        // With no rows, the empty view is shown and an existing adapter is refreshed so it
        // reflects the cleared list. Highlighting and adapter setup are skipped.
        if (taskLists.isEmpty()) {
            emptyLayout.showNoData("当前没有任务");
            if (mMyAdapter != null) {
                mMyAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            // The highlight id starts from the intent and is then kept up to date by changeRes.
            if (!TextUtils.isEmpty(currentResId)) {
//如果是当前播放的资源就高亮，否则为非高亮
                for (GetTaskListRespBean.TaskListBean item : taskLists) {
                    item.setCurrentResId(currentResId);
                }
            }
            emptyLayout.show();
            // A new adapter is built and set on every non-empty update, and this activity is
            // reattached as its delete listener.
            mMyAdapter = new MyAdapter(mContext, getDevice(), taskLists);
            mMyAdapter.setmRecycleItemDeleteListener(this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mRcDeviceList.setLayoutManager(linearLayoutManager);
            mRcDeviceList.setAdapter(mMyAdapter);
            mMyAdapter.notifyDataSetChanged();

        }



    }

    /**
     * Read from the intent on every call rather than cached; every MAC check and device command
     * goes through it.
     */
    public DevicesBean getDevice() {
        return getIntent().getParcelableExtra("device");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the empty view whenever the parcelled device carries no task list.
        if (getDevice().getTaskList() == null) {
            emptyLayout.showNoData("当前没有任务");

        }
    }

    /**
     * Returns RESULT_CANCELED only when an adapter exists with zero items. Before any list has
     * arrived, the adapter is null and the result is RESULT_OK.
     */
    private void setResult() {
        if (mMyAdapter != null && mMyAdapter.getItemCount() == 0) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }


}
