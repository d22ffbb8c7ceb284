// Stand-in for AMap's AMapLocationListener (com.amap.api.location), a location service not rebuilt: receives each fix on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
