// Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions), not served by any registry: asks Android for permissions and reports the grant through rx.Observable.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * One instance per process, bound to the application context. A request for permissions not yet
 * granted opens {@link PermissionRequestActivity}, which asks the system and hands the answer
 * back here.
 */
public class RxPermissions {

    private static RxPermissions instance;

    private final Context context;
    private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
    private int nextRequestId = 1;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context.getApplicationContext());
        }
        return instance;
    }

    /** Always true before Android 6, where permissions are granted at install. */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once, on subscription: true when every permission is granted, else false. Only the
     * permissions not granted yet are asked for.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= isGranted(permission);
            }
            if (all) {
                return Observable.just(true);
            }
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int requestId;
            synchronized (pending) {
                requestId = nextRequestId++;
                pending.put(requestId, subject);
            }
            Intent intent = new Intent(context, PermissionRequestActivity.class)
                    .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions)
                    .putExtra(PermissionRequestActivity.EXTRA_REQUEST_ID, requestId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return subject;
        });
    }

    /** Called by PermissionRequestActivity with the system's answer; empty results count as denied. */
    void onRequestPermissionsResult(int requestId, int[] grantResults) {
        AsyncSubject<Boolean> subject;
        synchronized (pending) {
            subject = pending.remove(requestId);
        }
        if (subject == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        subject.onNext(granted);
        subject.onCompleted();
    }
}
