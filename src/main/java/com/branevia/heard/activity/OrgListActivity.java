/*
 * Hosts the "apply to join" screen. It searches organizations by keyword, shows the results in a
 * list with a loading footer, and sends a join request for a chosen result, or opens a QR scanner
 * that hands a scanned code to ApplyQRActivity. The activity acts as the view for
 * SearchOrgPresenter, which is attached as a tagged fragment. The presenter reads the keyword and
 * the application message back through getKeyWrods and getApplyWrods, and reports results through
 * searchListSuccess and the loading callbacks.
 */
package com.branevia.heard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.OrgSearchListAdapter;
import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.presenter.SearchOrgPresenter;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.zxing.activity.CaptureActivity;
import com.branevia.heard.view.SearchOrgView;
import com.branevia.heard.widget.recycleview.DiverDecoration;
import com.branevia.heard.widget.recycleview.FooterRecyclerAdapter;
import com.branevia.heard.widget.recycleview.LoadingFooter;
import com.branevia.heard.widget.recycleview.RecycleItemMoreListener;
import com.branevia.heard.widget.recycleview.RecyclerViewStateUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class OrgListActivity extends AActivity implements SearchOrgView, RecycleItemMoreListener<OrgSearchBean>, View.OnKeyListener {
    
    /**
     * Request code that lets onActivityResult tell the scanner's result apart from other results.
     */
    private static final int SCAN_CODE = 3122;
    @BindView(R.id.et_serach)
    EditText mEtSearch;
    @BindView(R.id.rc_join_org)
    RecyclerView mRcJoinOrg;
    private OrgSearchListAdapter mOrgListAdapter;
    private FooterRecyclerAdapter mFooterRecyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private EditText etMsg;
    private SearchOrgPresenter mSearchOrgPresenter;
    private String orgType;
    
    public static Intent initIntent(Context context) {
        return new Intent(context, OrgListActivity.class);
    }
    
    /**
     * The type travels as the "org_type" extra, which is read again on every search. The
     * one-argument overload leaves that extra absent.
     */
    public static Intent initIntent(Context context, String type) {
        Intent intent = new Intent(context, OrgListActivity.class);
        intent.putExtra("org_type", type);
        return intent;
    }
    
    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_join);
        setStatuBarTran();
        ButterKnife.bind(this);
        mSearchOrgPresenter = SearchOrgPresenter.newInstance(this);
        // The presenter lives as a tagged fragment of this activity, so it follows the activity's
        // lifecycle. commit() is asynchronous, so the fragment is only attached once the
        // transaction runs.
        getSupportFragmentManager().beginTransaction().add(mSearchOrgPresenter, "SearchOrgPresenter").commit();
    }
    
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar("申请加入");
        mTitleBar.setRightText(R.string.tv_scan_apply);
        mTitleBar.setLeftClickBack(true);
        final Activity activity = this;
        // The title bar's right-hand "scan" action first asks for camera permission. Only on
        // success does it start CaptureActivity for a result under SCAN_CODE. On refusal it shows
        // a tip instead. The callback returns Unit.INSTANCE because the title bar takes a Kotlin
        // function.
        mTitleBar.onClick(() -> {
            try {
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        intent.putExtra("from", "");
                        activity.startActivityForResult(intent, SCAN_CODE);
                    }
                    
                    @Override
                    public void onRequestPermissionFailure() {
                        showTipDialog("请确认已打开摄像头权限！");
                    }
                    
                }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
        mEtSearch.setOnKeyListener(this);
        mOrgListAdapter = new OrgSearchListAdapter(mContext, new ArrayList<>());
        mOrgListAdapter.setmRecycleItemMoreListener(this);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRcJoinOrg.setLayoutManager(mLinearLayoutManager);
        mRcJoinOrg.addItemDecoration(new DiverDecoration(mContext, 1));
        // The result adapter is wrapped so a loading footer can follow the rows. The wrapper is
        // what the RecyclerView holds, so change notifications must go to the wrapper.
        mFooterRecyclerAdapter = new FooterRecyclerAdapter(mOrgListAdapter);
        mRcJoinOrg.setAdapter(mFooterRecyclerAdapter);
        RecyclerViewStateUtils.setFooterViewState(mRcJoinOrg, LoadingFooter.State.Normal);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and so is any request code other than
        // SCAN_CODE.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_CODE:
                    String qcrContent = data.getStringExtra("result");
                    // A non-empty scan text is forwarded as "org_info". An empty or missing one
                    // shows the QR error tip.
                    if (!TextUtils.isEmpty(qcrContent)) {
                        startActivity(new Intent(this, ApplyQRActivity.class).putExtra("org_info", qcrContent));
                    } else {
                        showTipDialog(R.string.tips_qcr_error);
                    }
                    break;
            }
        }
    }
    
    
    @OnClick(R.id.iv_search_org)
    public void onViewClicked() {
        // The type is re-read from the launching intent on each search. It can be null when the
        // screen was opened without a type.
        orgType = getIntent().getStringExtra("org_type");
        mSearchOrgPresenter.searchOrg(orgType);
    }
    
    @Override
    public void OnItemMoreClick(OrgSearchBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.tv_fill_validate_msg);
        
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_apply_msg,
                null);
        etMsg = view.findViewById(R.id.et_apply_msg);
        builder.setView(view);
        builder.setPositiveButton(R.string.cancel, (dialog, id) -> {
            dialog.cancel();
        });
        // The "send" action is registered as the negative button. It passes the selected
        // organization's id to joinOrg. The "cancel" action, on the positive button, only closes
        // the dialog.
        builder.setNegativeButton(R.string.tv_send, (dialog, id) -> {
            mSearchOrgPresenter.joinOrg(Long.valueOf(bean.getId()));
        });
        AlertDialog dialog = builder.create();
        // The keyboard is shown once the dialog is on screen, so the message field is ready for
        // typing.
        dialog.setOnShowListener(dialog1 -> {
            DeviceUtils.showSoftKeyboard(mContext, etMsg);
        });
        dialog.show();
    }
    
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Filtering to ACTION_DOWN makes one Enter press trigger a single search, not one for the
        // press and one for the release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            orgType = getIntent().getStringExtra("org_type");
            mSearchOrgPresenter.searchOrg(orgType);
        }
        // Returning false lets the key event continue to the EditText's normal handling.
        return false;
    }
    
    @Override
    public void hideLoadView() {
        RecyclerViewStateUtils.setFooterViewState(mRcJoinOrg, LoadingFooter.State.Normal);
    }
    
    @Override
    public void searchListSuccess(List<OrgSearchBean> beanList) {
        mOrgListAdapter.setmOrgList(beanList);
        // The wrapper is notified, not the inner adapter, because the wrapper is the adapter
        // attached to the list.
        mFooterRecyclerAdapter.notifyDataSetChanged();
    }
    
    @Override
    public String getKeyWrods() {
        return mEtSearch.getText().toString();
    }
    
    @Override
    public String getApplyWrods() {
        // Prefers the dialog message when it has text and falls back to the search keyword
        // otherwise. etMsg keeps the last dialog's field after that dialog closes.
        if (etMsg != null && !TextUtils.isEmpty(etMsg.getText().toString())) {
            return etMsg.getText().toString();
        } else {
            return mEtSearch.getText().toString();
        }
    }
    
    
    @Override
    public void showErrorMsg(String msg) {
        showTip(msg, false);
    }
    
    @Override
    public void showLoadView() {
        RecyclerViewStateUtils.setFooterViewState(mRcJoinOrg, LoadingFooter.State.Loading);
    }
    
    @Override
    public void getTagsListSuccess(List<ResTopicBean> beanList) {
    
    }
    
    @Override
    public void getUserTagsListSuccess(List<ResTopicBean> beanList) {
    
    }
}
