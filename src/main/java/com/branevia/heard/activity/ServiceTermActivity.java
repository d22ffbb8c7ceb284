/*
 * Shows the service terms: the activity sets a default title bar and loads the
 * URLHelper.USER_TERMS page into its WebView.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.http.URLHelper;

/**
 * 服务条款
 */

public class ServiceTermActivity extends AActivity {
    /**
     * Takes no extras; the page address is fixed by URLHelper.
     */
    public static Intent initIntent(Context context){
        return new Intent(context,ServiceTermActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_service_term);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initDefaultTitleBar("服务条款");
        ((WebView) findViewById(R.id.wv_service_term)).loadUrl(URLHelper.USER_TERMS);
    }
}
