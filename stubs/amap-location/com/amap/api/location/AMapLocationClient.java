// Stand-in for AMap's AMapLocationClient (com.amap.api.location), a location service not rebuilt: reports one fixed city (Beijing, Dongcheng), or a permission error without location permission.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Each startLocation gives one fix, on the main thread; the fixed place does not move, so no
 * further fixes follow.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = () -> {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored but never read. startLocation gives one fix whatever the interval or
     * once-location setting. The SDK's client keeps reporting at the interval unless once-location
     * is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        location.setLatitude(39.9288);
        location.setLongitude(116.4164);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        location.setProvince("北京市");
        location.setCity("北京市");
        location.setDistrict("东城区");
        location.setAdCode("110101");
        return location;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
