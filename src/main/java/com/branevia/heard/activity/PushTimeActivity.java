/*
 * Offers four fixed choices for an AI push and opens AiPushingActivity with the chosen value. The
 * PlayTimeMenuView reports which of its four buttons was pressed. Each handler then passes 600,
 * 1800, 3600 or 7200, together with the isForDevice flag from the intent.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.widget.PlayTimeMenuView;

public class PushTimeActivity extends AActivity implements PlayTimeMenuView.OnTimeMenuClickListener {
  @BindView(R.id.ptm_time_select)
  PlayTimeMenuView mPtmTimeSelect;

  public static Intent initIntent(Context context) {
    return new Intent(context, PushTimeActivity.class);
  }

  /**
   * isForDevice must not be null, because it is unboxed for putExtra's boolean parameter.
   */
  public static Intent initIntent(Context context, Boolean isForDevice) {
    Intent intent = new Intent(context, PushTimeActivity.class);
    intent.putExtra("isForDevice", isForDevice);
    return intent;
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_ai_push);
    ButterKnife.bind(this);
    mPtmTimeSelect.setmOnTimeMenuClickListener(this);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // A missing extra reads as true, so initIntent(context) gives the same screen as
    // initIntent(context, true).
    if (getIntent().getBooleanExtra("isForDevice", true)) {
      initDefaultTitleBar(R.string.title_ai_push);
    } else {
      initDefaultTitleBar("手机随心听");
    }
    mTitleBar.setLeftTextC(R.color.tv_tips_common);
  }

  @Override
  public void onLeftUpClick() {
    startActivity(AiPushingActivity.initIntent(mContext, 600, isForDevice()));
  }

  @Override
  public void onRightUpClick() {
    startActivity(AiPushingActivity.initIntent(mContext, 1800, isForDevice()));
  }

  @Override
  public void onLeftDownClick() {
    startActivity(AiPushingActivity.initIntent(mContext, 3600, isForDevice()));
  }

  @Override
  public void onRightDownClick() {
    startActivity(AiPushingActivity.initIntent(mContext, 7200, isForDevice()));
  }

  /**
   * The flag is read from the intent on each call with the same default of true as initData, so
   * the title and the launched screen agree on it.
   */
  private boolean isForDevice() {
    return getIntent().getBooleanExtra("isForDevice", true);
  }

}
