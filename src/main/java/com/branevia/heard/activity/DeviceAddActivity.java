/*
 * Shows a screen with two device rows for adding a device. Tapping the family row requests camera
 * permission through PermissionUtil with RxPermissions. Once the permission is granted, it starts
 * CaptureActivity for a result under DEVICE_CODE, with a "from" extra set to "device". ButterKnife
 * binds the rows in initView. initData sets the title and makes the left title-bar button go back.
 * The loading hooks open and close the shared loading dialog.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.zxing.activity.CaptureActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class DeviceAddActivity extends AActivity {


	@BindView(R.id.ll_device_school)
	LinearLayout mLlDeviceSchool;
	@BindView(R.id.ll_device_family)
	LinearLayout mLlDeviceFamily;
	/**
	 * Request code under which the scanner screen is started for a result.
	 */
	private static final int DEVICE_CODE = 3103;


	public static Intent initIntent(Context context) {

		Intent intent = new Intent(context, DeviceAddActivity.class);
		return intent;
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_device_add);

		// Binding has to follow setContentView, because binding looks up both row ids in the
		// inflated layout and fails when one is missing.
		ButterKnife.bind(DeviceAddActivity.this);


	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		initDefaultTitleBar(R.string.device_device_add);
		mTitleBar.setLeftClickBack(true);
	}

	@Override
	public void showLoadView() {
		showLoadingDialog();
	}

	@Override
	public void hideLoadView() {
		hideLoadingDialog();
	}


	@OnClick({R.id.ll_device_school, R.id.ll_device_family})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_device_family:
				try {

					// Only a granted permission opens the scanner; a denial does nothing.
					// Permission errors go to a handler built from ResponseErroListener.EMPTY.
					PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
						@Override
						public void onRequestPermissionSuccess() {
							Intent intent = new Intent(mContext, CaptureActivity.class);
							intent.putExtra("from", "device");
							DeviceAddActivity.this.startActivityForResult(intent, DEVICE_CODE);
						}

						@Override
						public void onRequestPermissionFailure() {

						}
					}, RxPermissions.getInstance(mContext),
							PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));

				} catch (Exception e) {
					// Any exception from the permission request is only printed, so the tap has no
					// visible effect.
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}


}
