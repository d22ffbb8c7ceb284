/*
 * Single-method callback handing its implementer one String result value.
 */
package com.branevia.heard.listner;

public interface BleIpListener {
    void result(String result);
}
