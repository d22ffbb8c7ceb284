/*
 * Shows a single web page in a WebView. initIntent packs the URL and title into the extras "path"
 * and "title", and initData reads them back to set the title bar and load the page. initData
 * depends on initView having already bound mWbAudioDetail.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;

public class WebActivity extends AActivity {
    @BindView(R.id.wb_audio_detail)
    WebView mWbAudioDetail;

    private String mPath, mTitle;

    /**
     * These extra keys must match the ones initData reads; a caller that builds its own Intent
     * needs the same keys.
     */
    public static Intent initIntent(Context context, String path, String title) {
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("path",path);
        intent.putExtra("title",title);
        return intent;
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable final Bundle savedInstanceState) {
        mPath = getIntent().getStringExtra("path");
        mTitle = getIntent().getStringExtra("title");
        initTitleBar(mTitle);
        mWbAudioDetail.loadUrl(mPath);
        setWebViewLongClick(mWbAudioDetail);
    }

}
