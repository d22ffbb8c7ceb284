/*
 * Sends a request to join the organisation named by the "org_info" extra, along with the note
 * typed on this screen. A SearchOrgPresenter, added as a fragment, makes the request and asks this
 * screen for the note through getApplyWrods. Its errors come back through showErrorMsg as a toast.
 */
package com.branevia.heard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.presenter.SearchOrgPresenter;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.view.SearchOrgView;

import java.util.List;

/**
 * Applies to join the organisation whose QR code was scanned ("org_info"), with a note for its
 * managers.
 */
public class ApplyQRActivity extends AActivity implements SearchOrgView {
    private SearchOrgPresenter mPresenter;
    private EditText mEtApply;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_apply_qr);
        initTitleBar("申请加入");
        mEtApply = findViewById(R.id.et_apply_msg);
        // The presenter is looked up only on click, so initData must have created it by then.
        findViewById(R.id.bt_apply_send).setOnClickListener(v ->
                mPresenter.joinOrg(null, getIntent().getStringExtra("org_info")));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter = SearchOrgPresenter.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(mPresenter, "SearchOrgPresenter").commit();
        mPresenter.setmContext(this);
    }

    @Override
    public String getKeyWrods() {
        // This screen searches nothing, so the keyword is always empty.
        return "";
    }

    @Override
    public String getApplyWrods() {
        // Trimmed, so a note of only spaces reaches the presenter as empty.
        return mEtApply.getText().toString().trim();
    }

    @Override
    public void searchListSuccess(List<OrgSearchBean> beanList) {
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void getTagsListSuccess(List<ResTopicBean> beanList) {
    }

    @Override
    public void getUserTagsListSuccess(List<ResTopicBean> beanList) {
    }
}
