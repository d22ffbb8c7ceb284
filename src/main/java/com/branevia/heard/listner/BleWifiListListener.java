/*
 * Callback delivering a single String result through its wifiList method.
 */
package com.branevia.heard.listner;

public interface BleWifiListListener {
    void wifiList(String result);
}
