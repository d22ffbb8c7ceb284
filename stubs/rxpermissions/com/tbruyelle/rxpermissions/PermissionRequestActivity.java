// Stand-in for RxPermissions' request screen (com.tbruyelle.rxpermissions), not served by any registry: an invisible activity that asks the system for permissions. Register it in the manifest.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_ID = "request_id";

    private int requestId;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            answer(new int[0]);
            return;
        }
        // A recreated screen keeps waiting for the request already made.
        if (savedInstanceState == null) {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        answer(grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !answered) {
            answer(new int[0]);
        }
    }

    private void answer(int[] grantResults) {
        if (!answered) {
            answered = true;
            RxPermissions.getInstance(this).onRequestPermissionsResult(requestId, grantResults);
        }
        if (!isFinishing()) {
            finish();
        }
    }
}
