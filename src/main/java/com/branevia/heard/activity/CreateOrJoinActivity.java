/*
 * Screen that offers two choices, joining an existing organisation or creating a new one, and
 * opens the matching activity. An optional org_type extra given to initIntent is passed on to the
 * join list when present. Any key press finishes the screen.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;

public class CreateOrJoinActivity extends AActivity {



  public static Intent initIntent(Context context) {

    return new Intent(context, CreateOrJoinActivity.class);
  }
  /**
   * Variant that carries org_type. onViewClicked forwards it to OrgListActivity when the join row
   * is tapped.
   */
  public static Intent initIntent(Context context,String org_type) {

    Intent intent = new Intent(context, CreateOrJoinActivity.class);
    intent.putExtra("org_type",org_type);
    return intent;
  }

  @Override protected void initView() {
    setContentView(R.layout.activity_create_orjoin);
    ButterKnife.bind(this);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    initDefaultTitleBar(R.string.title_join_create_family);
    mTitleBar.setLeftClickBack(true);
  }

  @OnClick({R.id.ll_join_org, R.id.ll_create_org}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_join_org://加入组织
        // The extra is read on each tap rather than stored. Without it, the join list opens
        // through its initIntent that takes no type.
        String org_type=getIntent().getStringExtra("org_type");
        if(org_type != null){
          startActivity(OrgListActivity.initIntent(mContext,org_type));
        }else {
          startActivity(OrgListActivity.initIntent(mContext));
        }
        break;
      case R.id.ll_create_org://创建组织
        startActivity(CreateOrgActivity.initIntent(mContext));
        break;
      default:
        break;
    }
  }


  /**
   * Finishes on the down event of every key, not only back, and then still lets the base class
   * handle the key.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    finish();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The back key's up event is consumed, so the base class does not act on it after the screen
    // has already finished.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

}
